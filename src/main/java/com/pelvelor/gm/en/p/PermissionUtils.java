/*
 * Checks a list of permissions against the SDK's current Activity and sorts them into granted,
 * denied with a rationale, and the rest. It then reports through FullCallback, first consulting
 * the OnRationaleListener when one applies. Calls go permission(...), then rationale(...) and
 * callback(...), then request(). callback must be set before request(), because every path calls
 * it.
 */
package com.pelvelor.gm.en.p;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.core.sdk.SdkFacade;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission request for a permission group; results come from the current Activity's state. */
public final class PermissionUtils {
    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final String[] permissions;
    private OnRationaleListener rationale;
    private FullCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        List<String> expanded = new ArrayList<>();
        for (String p : permissions) {
            // Only the storage group is expanded: permission("android.permission-group.STORAGE",
            // "android.permission.CAMERA") yields three permissions, and any other group string
            // passes through unchanged.
            if (p.equals("android.permission-group.STORAGE")) {
                expanded.add("android.permission.READ_EXTERNAL_STORAGE");
                expanded.add("android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                expanded.add(p);
            }
        }
        return new PermissionUtils(expanded.toArray(new String[0]));
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationale = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        // Needs SdkFacade to hold an Activity; with none, the first permission check throws
        // NullPointerException.
        final Activity activity = SdkFacade.getActivity();
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        final List<String> forever = new ArrayList<>();
        boolean explain = false;
        for (String p : permissions) {
            // A permission that is not granted goes to denied when the system says to show a
            // rationale and to forever otherwise; below API level M every such permission goes to
            // forever.
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(p)) {
                denied.add(p);
                explain = true;
            } else {
                forever.add(p);
            }
        }
        // An empty permission list leaves both lists empty, so onGranted is called with an empty
        // list.
        if (denied.isEmpty() && forever.isEmpty()) {
            callback.onGranted(granted);
        } else if (explain && rationale != null) {
            rationale.rationale(new OnRationaleListener.ShouldRequest() {
                @Override
                public void again(boolean again) {
                    if (again) {
                        // Request code 0; the system's answer goes to the Activity's
                        // onRequestPermissionsResult, not to this class.
                        activity.requestPermissions(permissions, 0);
                    }
                    // onDenied runs whether or not the request is repeated, with the lists as they
                    // were before the request.
                    callback.onDenied(forever, denied);
                }
            });
        } else {
            // The whole original list is requested here, including the permissions already
            // granted.
            activity.requestPermissions(permissions, 0);
            callback.onDenied(forever, denied);
        }
    }
}

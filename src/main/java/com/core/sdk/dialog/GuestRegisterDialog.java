/*
 * Shows a non-cancelable dialog with a title, a message and one confirm button. Pressing confirm
 * reports an event to the main SDK singleton and then, below Android 13, asks for storage
 * permission before saving an image of the dialog's root layout. complete is the single exit: it
 * saves and shows a toast only on a granted result, then runs the FinishListener and dismisses.
 * setupViews and complete rely on the view fields that createView assigns.
 */
package com.core.sdk.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.sdk.user.LoginStateChecker;
import com.core.sdk.view.common.CommonDialogs;
import com.core.sdk.view.common.DialogCallbacks;
import com.core.sdk.view.dialog.BaseDialog;
import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.p.PermissionUtils;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.ToastUtils;
import com.pelvelor.gm.en.x.utils.Utils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import animation.DialogAnimation;
import config.DialogConfig;

public class GuestRegisterDialog extends BaseDialog<GuestRegisterDialog> {


    /**
     * Root view that complete saves as an image; it is assigned in createView.
     */
    private RelativeLayout rootLayout;
    private TextView titleView;

    private TextView messageView;


    private Button confirmButton;

    /**
     * May be null; complete checks it before calling.
     */
    private FinishListener callback;

    private String title;

    private String message;

    private Activity activity;

    /**
     * Private, so dialogs are built only through showDialog, which sets config, animation and
     * dimming before showing.
     */
    private GuestRegisterDialog(Activity context, String title, String message, FinishListener callback) {
        super(context, false);
        this.activity = context;
        this.callback = callback;
        this.title = title;
        this.message = message;
    }

    /**
     * Asks for the storage group and calls complete(true) once it is granted. A plain denial asks
     * again at once. A permanent denial calls complete(false): no save, but the listener runs and
     * the dialog is dismissed.
     */
    private void requestStoragePermission() {
        // From Android 13 (TIRAMISU) the storage group is not requested at all, and the save runs
        // at once as if permission were granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            complete(true);
            return;
        }
        PermissionUtils.permission(Manifest.permission_group.STORAGE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // The rationale prompt uses a resource string; confirm passes true and
                        // cancel passes false to shouldRequest.again.
                        CommonDialogs.showConfirm(activity, Utils.getContext().getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_12"), Utils.getContext())), false, new DialogCallbacks.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                shouldRequest.again(true);
                            }

                            @Override
                            public void onCancel() {
                                shouldRequest.again(false);
                            }
                        });
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        complete(true);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        if (permissionsDeniedForever.isEmpty()) {
                            // This recursion only runs while nothing is denied forever, so the
                            // loop ends either on a grant or on a permanent denial.
                            requestStoragePermission();
                        } else {
                            complete(false);
                        }
                    }
                })
                .request();
    }


    @Override
    public View createView() {
        // Layout and view IDs are looked up by name at runtime through ResUtils and ResUtil rather
        // than through generated R constants.
        View inflate = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_8"), context), null);
        rootLayout = inflate.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_57"), context));
        titleView = inflate.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_58"), context));
        messageView = inflate.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_59"), context));
        confirmButton = inflate.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_61"), context));
        return inflate;
    }

    @Override
    public void setupViews() {
        // Both outside-touch and back cancellation are off, so complete, reached from the confirm
        // button, is the only exit shown here.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes out before the permission flow starts, so it is sent on every
                // press, whatever the permission outcome.
                submitGuestRegister("游客注册");
                requestStoragePermission();

            }
        });
        // An empty or null title or message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public static void showDialog(Activity activity, String title, String message, FinishListener callback) {
        new GuestRegisterDialog(activity, title, message, callback)
                .setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();
    }

    /**
     * Sends {"loading5": action} under the key "loading5"; a JSONException is only logged, so
     * nothing is sent and the dialog flow carries on.
     */
    private void submitGuestRegister(String action) {
        try {
            ThreeGmEnFlMainSDK.getInstance().submitRBIThreeGmEnFl(activity, "loading5", new JSONObject().put("loading5", action).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With result false the save and toast are skipped. In both cases the listener runs and the
     * dialog is dismissed. The toast uses str_3 when saveViewImage reports success and str_4
     * otherwise.
     */
    private void complete(boolean result) {
        if (result) {
            if (LoginStateChecker.saveViewImage(rootLayout, activity)) {
                ToastUtils.showShort(context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_3"), context)));
            } else {
                ToastUtils.showShort(context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_4"), context)));
            }
        }
        if (callback != null) {
            callback.onFinished();
        }
        dismiss();
    }


    /**
     * Called once the dialog finishes, whether or not the image was saved.
     */
    public interface FinishListener {
        void onFinished();
    }
}

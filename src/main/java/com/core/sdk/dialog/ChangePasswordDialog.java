/*
 * A dialog for changing an account password. createView inflates the layout and finds its views by
 * resource names resolved at run time. setupViews pre-fills the account and old password from the
 * given user and wires the buttons. A submit validates the three fields and posts a
 * ModifyPasswordParams request through x.http(). On success it updates the locally stored account
 * when the edited account is the held user, then closes and notifies the listener; on failure it
 * only shows a toast and stays open.
 */
package com.core.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.core.sdk.net.params.ModifyPasswordParams;
import com.core.sdk.user.AccountStore;
import com.core.sdk.user.UserAccount;
import com.core.sdk.view.dialog.BaseDialog;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.ToastUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;
import com.pelvelor.gm.en.x.x;

import response.ResponseData;
import exceptions.ApiException;
import config.DialogConfig;
import animation.DialogAnimation;

public class ChangePasswordDialog extends BaseDialog<ChangePasswordDialog> {
    /**
     * May be null; finish checks it before calling onClosed.
     */
    private OnClosedListener callback;

    private EditText accountEdit;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private Button confirmButton;
    private RelativeLayout closeLayout;
    /**
     * May be null. The fields then start empty, and a successful change updates no local record.
     */
    private UserAccount user;

    private ChangePasswordDialog(Activity activity, UserAccount user, OnClosedListener callback) {
        super(activity, false);
        this.callback = callback;
        this.user = user;
    }

    @Override
    public View createView() {
        // setupViews dereferences the views found here, so createView has to run before
        // setupViews.
        View v = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_21"),context), null);
        accountEdit = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_110"),context));
        oldPasswordEdit = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_111"),context));
        newPasswordEdit = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_112"),context));
        confirmButton = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_113"),context));
        closeLayout = v.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_114"),context));
        return v;
    }

    @Override
    public void setupViews() {
        // Back and outside touches do not close the dialog. It closes only through the close area
        // or after a successful change.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        if (user != null) {
            accountEdit.setText(user.getUsername());
            // The old-password field is filled from the stored account, so the user usually needs
            // to type only the new password.
            oldPasswordEdit.setText(user.getPassword());
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordChange();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void submitPasswordChange() {
        // Values are trimmed, so " abc " and "abc" count as the same password and a
        // whitespace-only entry counts as empty.
        String account = accountEdit.getText().toString().trim();
        final String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();

        // Checks run in order (account, old, new, then equality). The first failure shows its own
        // message and returns before any request is sent.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_25"),context)));
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showShort(context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_26"),context)));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showShort(context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_27"),context)));
            return;
        }
        // The second field holds the current password, so both must differ
        if (oldPassword.equals(newPassword)) {
            ToastUtils.showShort(context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_28"),context)));
            return;
        }
        ModifyPasswordParams params = new ModifyPasswordParams(account, oldPassword, newPassword);
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // The typed account can differ from the pre-filled one. Example: the held user is
                // "alice" but the field is edited to "bob"; the server changes bob's password and
                // alice's stored record is left as it was.
                if (user != null && user.getUsername().equals(account)){
                    user.setPassword(newPassword);
                    // The new password is written both to the account store and to the saved
                    // current-user JSON, so later logins that read either copy see it.
                    AccountStore.saveAccount(user);
                    UserAccount.saveCurrentUser(user.toJsonString());
                }
                ToastUtils.showShort(context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_29"),context)));
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An ApiException supplies its own error message; any other failure is shown as
                // its toString text. The dialog stays open, so the user can correct the input and
                // try again.
                if (ex instanceof ApiException) {
                    ToastUtils.showShort(((ApiException) ex).getErrorMessage());
                } else {
                    ToastUtils.showShort(ex.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public static void show(Activity activity, UserAccount accountUser, OnClosedListener  callback) {
        new ChangePasswordDialog(activity, accountUser, callback)
                .setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();
    }

    /**
     * Notifies the listener before dismissing, and only after a successful change; the close area
     * calls dismiss directly and skips the listener.
     */
    private void finish() {
        if (callback != null) {
            callback.onClosed();
        }
        dismiss();
    }

    public interface OnClosedListener {
        void onClosed();
    }
}

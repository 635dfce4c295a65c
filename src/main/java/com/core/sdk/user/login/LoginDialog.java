/*
 * Runs the SDK login dialog: it builds one view holding login, register and account-list panels,
 * prefills the login form from the stored account list, and turns button presses into account
 * login, registration, guest login or third-party provider logins. Account and register requests
 * are posted through x.http(), and a parsed UserAccount is handed to
 * LoginController.onLoginSuccess. Provider logins first post a bind-init request; on success they
 * call the matching controller method, and on an API error they fall back to cached provider
 * credentials. Provider, guest and register actions pass loginWithType's one-second debounce and
 * agreement check, and if an agreement is not accepted the protocol WebViewDialog runs the action
 * after confirmation. createView must fill the view fields before setupViews uses them, and
 * dismiss drops the controller.
 */
package com.core.sdk.user.login;

import events.SdkErrorFactory;
import events.ThreeGmErrorFactory;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.core.sdk.SdkStore;
import com.core.sdk.dialog.ChangePasswordDialog;
import com.core.sdk.net.params.BindInitParams;
import com.core.sdk.net.params.LoginParams;
import com.core.sdk.net.params.RegisterParams;
import com.core.sdk.user.AccountPopup;
import com.core.sdk.user.AccountStore;
import com.core.sdk.user.UserAccount;
import com.core.sdk.view.EditText.ClearEditText;
import com.core.sdk.view.common.CommonDialogs;
import com.core.sdk.view.dialog.BaseDialog;
import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.x.common.Callback;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;
import com.pelvelor.gm.en.x.x;

import response.ResponseData;
import exceptions.ApiException;
import config.DialogConfig;
import animation.DialogAnimation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most buttons share this class as their click listener, and onClick tells them apart by comparing
 * view ids, so each branch needs the field bound in createView.
 */
public class LoginDialog extends BaseDialog<LoginDialog> implements View.OnClickListener {

    /**
     * Internal action codes used by loginWithType, confirmAgreementThen and dispatchLogin. They
     * are not the type strings sent to the server: dispatchLogin translates them, for example
     * LOGIN_LINE (5) becomes thirdPartyLogin("7") and LOGIN_FB (1) becomes "2".
     */
    private static final int LOGIN_FB = 1;
    private static final int LOGIN_GOOGLE = 2;
    private static final int LOGIN_GUEST = 3;
    private static final int LOGIN_SHOW_LOGIN_PANEL = 4;
    private static final int LOGIN_LINE = 5;
    private static final int LOGIN_KAKAO = 6;
    private static final int LOGIN_NAVER = 8;
    private static final int LOGIN_REGISTER = 9;

    /**
     * Used for permission requests, event reporting, the change-password dialog and protocol
     * dialogs, which all take an Activity rather than the plain context.
     */
    Activity activity;
    /**
     * Receives login results and provider hand-offs; it is set to null in dismiss, and most
     * branches check it before acting.
     */
    private LoginController listener;

    // ========== 面板切换 ==========
    private LinearLayout loginPanel;
    private LinearLayout registerPanel;
    private LinearLayout accountListPanel;
    private RelativeLayout backLayout;
    private RelativeLayout closeLayout;

    // ========== 登录面板组件 ==========
    private ClearEditText loginAccountInput;
    private ClearEditText loginPasswordInput;
    private ImageView loginPasswordEyeIcon;
    private ImageView accountDropdownIcon;
    private CheckBox loginAgreeCheck;
    private TextView loginProtocolLink;
    private TextView startGameText;
    private TextView jumpToRegisterText;
    private TextView deleteAccountText;
    private TextView changePasswordText;

    // ========== 账号注册按钮 ==========
    private TextView accountRegisterButton;

    // ========== 游戏登录盒子 ==========
    private TextView guestLoginText;
    private TextView googleLoginText;
    private TextView facebookLoginText;
    private TextView lineLoginText;
    private TextView kakaoLoginText;
    private TextView naverLoginText;
    private  FrameLayout guestLoginBox;
    private  FrameLayout googleLoginBox;
    private  FrameLayout facebookLoginBox;
    private  FrameLayout lineLoginBox;
    private FrameLayout kakaoLoginBox;
    private FrameLayout naverLoginBox;

    // ========== 注册面板 - 协议与按钮 ==========
    private TextView registerProtocolLink;
    private CheckBox registerAgreeCheck;
    private TextView signUpButton;

    // ========== 注册面板组件 ==========
    private ClearEditText registerAccountInput;
    private ClearEditText registerPasswordInput;
    private ImageView registerPasswordEyeIcon;

    // ========== 状态 ==========
    private boolean loginPasswordVisible = false;
    /**
     * These flags hold the state the next tap on the eye icon will move away from: true means the
     * next tap reveals the password, false means it hides it again.
     */
    private boolean registerPasswordVisible = false;
    private AccountPopup accountPopup;
    private WebViewDialog protocolDialog;
    /**
     * Account whose fields were last put into the login inputs, either by fillLastAccount or by
     * the dropdown; it stays null when the store holds no accounts.
     */
    private UserAccount selectedAccount;
    /**
     * Both agreement flags start true, so the first login or register tap goes straight through
     * unless the user unchecks a box or cancels a protocol dialog.
     */
    private boolean loginAgreed = true;
    private boolean registerAgreed = true;
    private ImageView closeIcon;

    /**
     * Timestamp in milliseconds of the last tap accepted by loginWithType, which uses it to drop
     * taps that come less than one second apart.
     */
    private long lastClickTime = 0L;

    public LoginDialog(Activity context, LoginController listener) {
        super(context, false);
        this.activity = context;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // With the controller cleared, success callbacks from requests still in flight see null
        // and stop instead of reporting a login for a dialog that is gone.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // Provider and guest taps are ignored once the dialog has been dismissed, because
        // loginWithType may end in a call on the controller.
        if (v.getId() == lineLoginText.getId()) {
            if (listener != null) {
                loginWithType(LOGIN_LINE);
            }
        } else if (v.getId() == kakaoLoginText.getId()) {
            if (listener != null) {
                loginWithType(LOGIN_KAKAO);
            }
        } else if (v.getId() == naverLoginText.getId()) {
            if (listener != null) {
                loginWithType(LOGIN_NAVER);
            }
        } else if (v.getId() == facebookLoginText.getId()) {
            if (listener != null) {
                loginWithType(LOGIN_FB);
            }
        } else if (v.getId() == googleLoginText.getId()) {
            if (listener != null) {
                loginWithType(LOGIN_GOOGLE);
            }
        } else if (v.getId() == guestLoginText.getId()) {
            if (listener != null) {
                loginWithType(LOGIN_GUEST);
            }
        } else if (v.getId() == closeLayout.getId()) {
            // Closing is reported as a cancellation before the dialog goes away, so whoever waits
            // on login gets a result even though no account was chosen.
            reportEvent("loading4","close 关闭按钮");
            if (listener != null) {
                // The cancel result goes through the event bus in one of two error formats, chosen
                // by LoginController.isSdkCall; both carry code 10006 and the text "user cancel.".
                if (!LoginController.isSdkCall) {
                    Bus.getDefault().post(SdkErrorFactory.failure(10006, "user cancel."));
                } else {
                    Bus.getDefault().post(ThreeGmErrorFactory.fail(10006, "user cancel."));
                }
                LoginDialog.this.dismiss();
            }

        } else if (v.getId() == loginProtocolLink.getId()) {
            reportEvent("loading4","登录界面协议地址按钮");
            showProtocolDialog(1, new WebViewDialog.DialogCallback() {
                @Override
                public void onCancel() {
                    // Unchecking registerAgreeCheck here fires its change listener from
                    // setupViews, so registerAgreed also becomes false even though only
                    // loginAgreed is set directly.
                    loginAgreed = false;
                    loginAgreeCheck.setChecked(false);
                    registerAgreeCheck.setChecked(false);
                }

                @Override
                public void onConfirm() {
                    loginAgreed = true;
                    loginAgreeCheck.setChecked(true);
                    registerAgreeCheck.setChecked(true);
                }
            });
        } else if (v.getId() == registerProtocolLink.getId()) {
            reportEvent("loading4","账号注册界面协议地址按钮");
            showProtocolDialog(1, new WebViewDialog.DialogCallback() {
                @Override
                public void onCancel() {
                    registerAgreed = false;
                    registerAgreeCheck.setChecked(false);
                }

                @Override
                public void onConfirm() {
                    registerAgreed = true;
                    registerAgreeCheck.setChecked(true);
                }
            });
        } else if (v.getId() == deleteAccountText.getId()) {
            reportEvent("loading4","删除账号按钮");
            // The account list replaces the login panel; the back button set up in setupViews
            // returns to the login panel.
            showAccountListPanel();
        } else if (v.getId() == changePasswordText.getId()) {
            reportEvent("loading4","修改密码按钮");
            // selectedAccount is passed as it stands and can be null when no stored account was
            // filled in; after the dialog closes the login inputs are filled again from the store.
            ChangePasswordDialog.show(activity, selectedAccount, new ChangePasswordDialog.OnClosedListener() {
                @Override
                public void onClosed() {
                    // 重新填充最近登录的账号
                    fillLastAccount();
                }
            });
        } else if (v.getId() == accountRegisterButton.getId()) {
            reportEvent("loading5","账号注册");
            // The register action runs right after the permission request is issued;
            // requestStoragePermission calls this callback without waiting for the user's answer.
            requestStoragePermission(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        loginWithType(LOGIN_REGISTER);
                    }
                }
            });
        }
    }

    private void doLogin() {
        // Both values are trimmed, so input made only of spaces counts as empty, and a password
        // with leading or trailing spaces is sent without them.
        String account = loginAccountInput.getText().toString().trim();
        String password = loginPasswordInput.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_14"), context)));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_15"), context)));
            return;
        }

        // The request is posted asynchronously; nothing here disables the button, so each accepted
        // tap sends a new request.
        LoginParams params = new LoginParams(account, password);
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // A response whose data does not parse into a UserAccount is reported to the user
                // instead of being passed on as a login.
                UserAccount user = UserAccount.parse(result.data);
                if (user != null) {
                    if (listener != null) {
                        listener.onLoginSuccess(result.data, user);
                    }
                } else {
                    CommonDialogs.showMessage(context, "user data parse error, please try again.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // ApiException carries a server message, which is shown as it is; any other
                // failure, such as a network error, shows a localized fallback string.
                if (ex instanceof ApiException) {
                    CommonDialogs.showMessage(context, ((ApiException) ex).getErrorMessage());
                } else {
                    CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_16"), context)));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void doRegister() {
        String account = registerAccountInput.getText().toString().trim();
        String password = registerPasswordInput.getText().toString().trim();

         if (TextUtils.isEmpty(account)) {
            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_14"), context)));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_15"), context)));
            return;
        }

        // Unlike the other actions, registration has no agreement check of its own here; it relies
        // on loginWithType having checked both flags before dispatchLogin called it.
        RegisterParams params = new RegisterParams(account, password);
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // A successful registration is reported through onLoginSuccess, so a new account
                // signs in straight away without a separate login step.
                UserAccount user = UserAccount.parse(result.data);
                if (user != null) {
                    if (listener != null) {
                        listener.onLoginSuccess(result.data, user);
                    }
                } else {
                    CommonDialogs.showMessage(context, "user data parse error, please try again.");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof ApiException) {
                    CommonDialogs.showMessage(context, ((ApiException) ex).getErrorMessage());
                } else {
                    CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_16"), context)));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // ========== 面板切换 ==========

    private void showAccountListPanel() {
        // The three panel methods each show exactly one of the login, register and account-list
        // panels; the back button shows with the two secondary panels and the close button only
        // with the login panel.
        loginPanel.setVisibility(View.GONE);
        registerPanel.setVisibility(View.GONE);
        accountListPanel.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.GONE);
    }

    private void showRegisterPanel() {
        loginPanel.setVisibility(View.GONE);
        registerPanel.setVisibility(View.VISIBLE);
        accountListPanel.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.GONE);
    }

    /**
     * Also used as the fallback view when a provider or cached-credential login fails, so the user
     * can type an account instead.
     */
    private void showLoginPanel() {
        loginPanel.setVisibility(View.VISIBLE);
        registerPanel.setVisibility(View.GONE);
        accountListPanel.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
    }

    private void fillLastAccount() {
        // The head of the stored list is taken as the account to prefill.
        LinkedList<UserAccount> accounts = AccountStore.getAccounts();
        // With no stored accounts the inputs and selectedAccount are left as they are.
        if (accounts == null || accounts.isEmpty()) return;
        selectedAccount = accounts.getFirst();
        loginAccountInput.setText(accounts.getFirst().getUsername());
        loginPasswordInput.setText(accounts.getFirst().getPassword());
        // The cursor goes to the end of each field so that typing or deleting acts on the end of
        // the filled-in text.
        loginAccountInput.setSelection(loginAccountInput.getText().length());
        loginPasswordInput.setSelection(loginPasswordInput.getText().length());
    }

    @Override
    public void setupViews() {
        // The dialog can only be left through the close button, which reports a cancel; tapping
        // outside or pressing back does nothing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 初始显示登录面板，隐藏注册面板
        loginPanel.setVisibility(View.VISIBLE);
        registerPanel.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);

        // 绑定事件
        closeLayout.setOnClickListener(this);
        loginProtocolLink.setOnClickListener(this);
        registerProtocolLink.setOnClickListener(this);
        jumpToRegisterText.setOnClickListener(this);
        deleteAccountText.setOnClickListener(this);
        changePasswordText.setOnClickListener(this);
        accountRegisterButton.setOnClickListener(this);
        guestLoginText.setOnClickListener(this);
        googleLoginText.setOnClickListener(this);
        facebookLoginText.setOnClickListener(this);
        lineLoginText.setOnClickListener(this);
        kakaoLoginText.setOnClickListener(this);
        naverLoginText.setOnClickListener(this);
        // Each provider box is shown only when its SdkStore flag is on; a hidden box still has its
        // click listener, but the user cannot reach it.
        guestLoginBox.setVisibility(SdkStore.isGuestLoginShown() ? View.VISIBLE : View.GONE);
        facebookLoginBox.setVisibility(SdkStore.isFbLoginEnabled() ? View.VISIBLE : View.GONE);
        lineLoginBox.setVisibility(SdkStore.isLineLoginEnabled() ? View.VISIBLE : View.GONE);
        kakaoLoginBox.setVisibility(SdkStore.isKakaoLoginEnabled() ? View.VISIBLE : View.GONE);
        googleLoginBox.setVisibility(SdkStore.isGoogleLoginEnabled() ? View.VISIBLE : View.GONE);
        naverLoginBox.setVisibility(SdkStore.isNaverLoginEnabled() ? View.VISIBLE : View.GONE);

        // 填充最近登录的账号
        fillLastAccount();

        // 下拉箭头 -> 账号下拉选择
        accountDropdownIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap, sized to the account input's current width, so
                // it needs the input to have been laid out; with no stored accounts the tap does
                // nothing.
                if (AccountStore.getAccounts() == null || AccountStore.getAccounts().isEmpty()) {
                    return;
                }
                // 点击下拉箭头显示账号下拉选择
                accountPopup = new AccountPopup(context, loginAccountInput.getWidth(), AccountStore.getAccounts(), new AccountPopup.OnAccountSelectListener() {

                    @Override
                    public void onAccountSelected(UserAccount account) {
                        // 用户点击了某个账号 -> 填充输入框
                        selectedAccount = account;
                        loginAccountInput.setText(account.getUsername());
                        loginPasswordInput.setText(account.getPassword());
                        loginAccountInput.setSelection(loginAccountInput.getText().length());
                        loginPasswordInput.setSelection(loginPasswordInput.getText().length());
                    }

                    @Override
                    public void onDismiss() {
                        // 如果账号列表已经为空了，清空输入框
                        if (AccountStore.getAccounts()!=null&& AccountStore.getAccounts().isEmpty()){
                            // When the popup closes and the store is empty, the inputs are
                            // cleared, but selectedAccount keeps its last value.
                            loginAccountInput.getText().clear();
                            loginPasswordInput.getText().clear();
                        }
                    }
                });
                accountPopup.show(loginAccountInput);
            }
        });

        // 登录面板协议勾选
        loginAgreeCheck.setChecked(loginAgreed);
        // setChecked runs before the listener is attached, so setting the initial state does not
        // feed back into loginAgreed.
        loginAgreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginAgreed = isChecked;
            }
        });

        // 注册面板协议勾选
        registerAgreeCheck.setChecked(registerAgreed);
        registerAgreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registerAgreed = isChecked;
            }
        });

        // 返回按钮 -> 返回登录面板
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back always returns to the login panel, whichever secondary panel was open.
                showLoginPanel();
            }
        });

        // 转到注册按钮 -> 切换到注册面板
        jumpToRegisterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent("loading4","跳转注册界面按钮");
                showRegisterPanel();
            }
        });

        // 登录面板 - 密码可见性切换
        loginPasswordVisible = true;
        loginPasswordEyeIcon.setImageResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("icon_e_open"), context));
        // Tracing from the initial true: the first tap sets the visible-password input type and
        // the close icon and flips the flag to false; the second tap sets the password type and
        // the open icon and flips it back to true.
        loginPasswordEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loginPasswordVisible) {
                    // 隐藏密码
                    loginPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    loginPasswordEyeIcon.setImageResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("icon_e_open"), context));
                } else {
                    // 显示密码
                    loginPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    loginPasswordEyeIcon.setImageResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("icon_e_close"), context));
                }
                // The cursor is moved back to the end after the input type changes; an empty field
                // is skipped.
                if (!TextUtils.isEmpty(loginPasswordInput.getText())) {
                    loginPasswordInput.setSelection(loginPasswordInput.getText().length());
                }
                if (loginPasswordVisible) {
                    loginPasswordVisible = false;
                } else {
                    loginPasswordVisible = true;
                }
            }
        });

        // 注册面板 - 密码可见性切换
        registerPasswordVisible = true;
        // Same toggle as the login panel, kept separately so each panel remembers its own
        // visibility state.
        registerPasswordEyeIcon.setImageResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("icon_e_open"), context));
        registerPasswordEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!registerPasswordVisible) {
                    registerPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    registerPasswordEyeIcon.setImageResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("icon_e_open"), context));
                } else {
                    registerPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    registerPasswordEyeIcon.setImageResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("icon_e_close"), context));
                }
                if (!TextUtils.isEmpty(registerPasswordInput.getText())) {
                    registerPasswordInput.setSelection(registerPasswordInput.getText().length());
                }
                if (registerPasswordVisible) {
                    registerPasswordVisible = false;
                } else {
                    registerPasswordVisible = true;
                }
            }
        });

        // 开始游戏按钮 -> 登录
        startGameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start game checks only loginAgreed and skips the debounce in loginWithType; it
                // calls doLogin directly.
                if (loginAgreed) {
                    reportEvent("loading4","开始游戏");
                    doLogin();
                } else {
                    // With -1, confirming the protocol only sets the agreement flags, so the user
                    // must tap start game again to log in.
                    confirmAgreementThen(-1);
                }
            }
        });

        // 注册按钮 -> 注册
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-up goes through loginWithType, so it is debounced and needs both agreement
                // flags before doRegister runs.
                if (listener!=null){
                    loginWithType(LOGIN_REGISTER);
                }
            }
        });

    }

    /**
     * 弹出协议框，同意后执行操作
     *
     * @param action 要执行的操作类型，-1 表示不执行
     */
    private void confirmAgreementThen(int action) {
        // Protocol type 1 is shown for every agreement prompt here. Its answer sets both agreement
        // flags and both checkboxes together.
        showProtocolDialog(1, new WebViewDialog.DialogCallback() {
            @Override
            public void onCancel() {
                // Cancelling records that neither agreement was accepted, so the next guarded
                // action shows the protocol again.
                loginAgreed = false;
                registerAgreed = false;
                loginAgreeCheck.setChecked(false);
                registerAgreeCheck.setChecked(false);
            }

            @Override
            public void onConfirm() {
                loginAgreed = true;
                registerAgreed = true;
                loginAgreeCheck.setChecked(true);
                registerAgreeCheck.setChecked(true);
                // When an action code other than -1 was passed, it runs right after confirmation,
                // for example LOGIN_GOOGLE (2) goes on to thirdPartyLogin("1").
                if (action != -1) {
                    dispatchLogin(action);
                }
            }
        });
    }

    @Override
    public View createView() {
        // The layout and every view id are looked up by resource name at runtime through ResUtils
        // and ResUtil rather than through generated R constants.
        View view = View.inflate(context, ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_1"), context), null);

        // 三个面板
        loginPanel = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_4"), context));
        // The fields assigned from here on are used by setupViews and onClick, which expect them
        // to be non-null; only closeIcon is checked for null.
        registerPanel = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_5"), context));
        accountListPanel = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_6"), context));

        // 顶部导航
        backLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_7"), context));
        closeLayout = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_8"), context));

        // === 登录面板 ===
        loginAccountInput = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_9"), context));
        loginPasswordInput = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_10"), context));
        loginPasswordEyeIcon = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_11"), context));
        accountDropdownIcon = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_11_1"), context));
        loginAgreeCheck = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_12"), context));
        loginProtocolLink = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_13"), context));
        startGameText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_14"), context));
        jumpToRegisterText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_15"), context));
        deleteAccountText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_16"), context));
        changePasswordText = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_17"), context));
        guestLoginBox =view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_18"), context));
        guestLoginText =view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_21"), context));
        closeIcon = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_116"), context));
        // closeIcon may be missing from the layout, so it is null-checked; when present it is
        // hidden and its click does nothing.
        if (closeIcon != null) {
            closeIcon.setVisibility(View.GONE);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Input visual effects
        setHintOnFocus(loginAccountInput);
        // Hint handling is added per input, and setHintOnFocus stores the hint in each input's
        // tag.
        setHintOnFocus(loginPasswordInput);

        registerAccountInput = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_24"), context));
        registerPasswordInput = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_25"), context));
        registerPasswordEyeIcon = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_26"), context));
        registerAgreeCheck = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_27"), context));
        registerProtocolLink = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_28"), context));
        signUpButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_29"), context));

        // The register button, the provider boxes and their labels are looked up here as well;
        // setupViews sets each box's visibility and binds each label's click.
        accountRegisterButton = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_30"), context));
        googleLoginBox = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_19"), context));
        googleLoginText =view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_22"), context));
        facebookLoginBox = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_20"), context));
        facebookLoginText =view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_23"), context));
        lineLoginBox = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_120"), context));
        lineLoginText =view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_121"), context));
        kakaoLoginBox = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_122"), context));
        kakaoLoginText =view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_123"), context));
        naverLoginBox = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_124"), context));
        naverLoginText= view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_125"), context));

        setHintOnFocus(registerAccountInput);
        setHintOnFocus(registerPasswordInput);

        return view;
    }

    /**
     * 点击防抖的登录
     */
    private void loginWithType(int type) {
        // 使用 if 语句进行防抖
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        // A tap is accepted only if at least 1000 ms have passed since the last accepted one: with
        // lastClickTime 5000, a tap at 5600 returns early and a tap at 6100 goes on. The time is
        // recorded even when the agreement dialog is shown instead.
        lastClickTime = System.currentTimeMillis();
        // Both agreements are required here, so a login action waits for confirmation even when
        // only the register agreement was declined.
        if (loginAgreed && registerAgreed) {
            dispatchLogin(type);
        } else {
            confirmAgreementThen(type);
        }

    }

    /**
     * The hint is hidden while the input has focus and put back when focus leaves, using the
     * view's tag as storage, so nothing else should set a tag on these inputs.
     */
    private void setHintOnFocus(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                if (!hasFocus) {
                    // This branch reads back the tag written when focus was gained, so the input
                    // must gain focus before it can lose it.
                    et.setHint(et.getTag().toString());
                } else {
                    // The current hint is saved before it is cleared; it is read back when focus
                    // leaves.
                    et.setTag(et.getHint().toString());
                    et.setHint("");
                }
            }
        });
    }

    /**
     * Only storage permissions not yet granted are requested, with request code 2; the platform
     * delivers the user's answer to the Activity's onRequestPermissionsResult, not to this method.
     */
    public void requestStoragePermission(Activity activity, View.OnClickListener callback) {
        // 需要请求的权限列表
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,  // 读取存储卡权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE // 写入存储卡权限
        };
        List<String> mPermissionsToRequest=new ArrayList<>();
        // 清空列表
        mPermissionsToRequest.clear();

        // 检查权限是否被授予
        for (String permission : permissions) {
            // Each permission is checked on its own, so a partly granted pair asks only for the
            // missing one.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionsToRequest.add(permission);
                // 权限没有被授予，则添加到列表中
            }
        }

        // 如果列表不为空，则请求权限
        if (!mPermissionsToRequest.isEmpty()) {
            // Nothing is requested when both are already granted.
            ActivityCompat.requestPermissions(activity,
                    mPermissionsToRequest.toArray(new String[mPermissionsToRequest.size()]), 2);
        }
        // The callback runs at once with a null view, after the request is issued or skipped, so
        // the action does not depend on the user's answer.
        callback.onClick(null);
    }

    // 上报埋点事件
    private void reportEvent(String key, String des) {
        try {
            // The event payload is a one-entry JSON object mapping the key to the description, and
            // the key is also passed as the event name; a JSONException from put is printed and
            // the event is skipped.
            ThreeGmEnFlMainSDK.getInstance().submitRBIThreeGmEnFl(activity, key, new JSONObject().put(key, des).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The type string is the provider code sent to the server ("1", "2", "7", "8" or "10" as
     * dispatchLogin passes them), and the same string decides which controller method, cached user
     * list and error message are used.
     */
    private void thirdPartyLogin(String type) {
        BindInitParams bind = new BindInitParams(type);
        x.http().post(bind, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                if (listener == null) {
                    return;
                }
                // A successful bind-init hands off to the provider login in the controller; a type
                // not listed is ignored, so nothing further happens for it.
                switch (type) {
                    case "1":
                        listener.googleLogin();
                        break;
                    case "2":
                        listener.fbLogin();
                        break;
                    case "7":
                        listener.lineLogin();
                        break;
                    case "8":
                        listener.kakaoLogin();
                        break;
                    case "10":
                        listener.naverLogin();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An API error falls back to the account cached for that provider in SdkStore; for
                // example, for type "7" the cached list parses into an account, and that username
                // and password go to loginWithCredentials.
                if (ex instanceof ApiException) {
                    UserAccount last = null;
                    if (type.equals("2")) {
                        last = UserAccount.parse(SdkStore.getFbUserList());
                    }
                    if (type.equals("1")) {
                        last = UserAccount.parse(SdkStore.getGpUserList());
                    }
                    if (type.equals("7")) {
                        last = UserAccount.parse(SdkStore.getLineUserList());
                    }
                    if (type.equals("8")) {
                        last = UserAccount.parse(SdkStore.getKakaoUserList());
                    }
                    if (type.equals("10")) {
                        last = UserAccount.parse(SdkStore.getNaverUserList());
                    }
                    // With no cached account the login panel is shown along with a message chosen
                    // by provider code; an unknown code gets the generic fallback string.
                    if (last == null) {
                        showLoginPanel();
                        if (type.equals("2")) {
                            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_18"), context)));
                        } else if(type.equals("1")){
                            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_17"), context)));
                        }else if(type.equals("7")){
                            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_21"), context)));
                        }else if(type.equals("8")){
                            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_20"), context)));
                        }else if(type.equals("10")){
                            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_22"), context)));
                        }else{
                            CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_16"), context)));
                        }
                    } else {
                        // Retries with the cached username and password through the normal account
                        // login endpoint.
                        loginWithCredentials(last.getUsername(), last.getPassword());
                    }
                } else {
                    // Errors other than ApiException do not try cached credentials; they only show
                    // the provider's message.
                    if (type.equals("2")) {
                        CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_18"), context)));
                    } else if(type.equals("1")){
                        CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_17"), context)));
                    }else if(type.equals("7")){
                        CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_21"), context)));
                    }else if(type.equals("8")){
                        CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_20"), context)));
                    }else if(type.equals("10")){
                        CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_22"), context)));
                    }else{
                        CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_16"), context)));
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 执行登录（用于第三方登录失败后使用缓存账号重试）。
     */
    private void loginWithCredentials(String account, String password) {
        // The cached-credential retry has no input validation of its own and reports failures more
        // quietly than doLogin.
        LoginParams params = new LoginParams(account, password);
        x.http().post(params, new Callback.CommonCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // If parsing fails, the login panel is shown without a message, unlike doLogin,
                // which shows a parse error.
                UserAccount user = UserAccount.parse(result.data);
                if (user != null) {
                    if (listener != null) {
                        listener.onLoginSuccess(result.data, user);
                    }
                } else {
                    // 登录数据解析失败，回到默认登录面板
                    showLoginPanel();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An API error goes back to the login panel without a message; other failures show
                // the generic fallback string.
                if (ex instanceof ApiException) {
                    // 业务错误时回到登录面板
                    showLoginPanel();
                } else {
                    CommonDialogs.showMessage(context, context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_16"), context)));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showProtocolDialog(int protocolType, WebViewDialog.DialogCallback callback) {
        // An open protocol dialog is dismissed before a new one is built, so at most one is shown
        // and the latest callback is the one that sets the agreement state.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.dismiss();
        }
        protocolDialog = null;
        // Each call makes a new WebViewDialog with default config, the dialog animation and a
        // dimmed background.
        protocolDialog = new WebViewDialog(activity, protocolType , callback);
        protocolDialog.setConfig(new DialogConfig())
                .setAnimation(new DialogAnimation())
                .setDimmed(true)
                .show();
    }

    private void openProtocol(int protocolType) {
        showProtocolDialog(protocolType, null);
    }

    /**
     * Turns an internal action code into its flow; a code not listed falls through the switch and
     * does nothing.
     */
    private void dispatchLogin(int action) {
        switch (action) {
            case LOGIN_FB:
                reportEvent("loading4","触发FB登录按钮");
                thirdPartyLogin("2");
                break;
            case LOGIN_GOOGLE:
                reportEvent("loading4","触发GG登录按钮");
                thirdPartyLogin("1");
                break;
            case LOGIN_LINE:
                reportEvent("loading4","触发Line登录按钮");
                thirdPartyLogin("7");
                break;
            case LOGIN_KAKAO:
                reportEvent("loading4","触发KaKao登录按钮");
                thirdPartyLogin("8");
                break;
            case LOGIN_NAVER:
                reportEvent("loading4","触发Naver登录按钮");
                thirdPartyLogin("10");
                break;
            case LOGIN_GUEST:
                reportEvent("loading4","触发游客登录按钮");
                // Guest login calls the controller directly without a null check; callers check
                // the listener before calling loginWithType.
                listener.tryAutoLogin();
                break;
            case LOGIN_SHOW_LOGIN_PANEL:
                showLoginPanel();
                break;
            // Registration is reached only through this case, so it shares the debounce and
            // agreement checks with the other actions.
            case LOGIN_REGISTER:
                reportEvent("loading5","账号注册");
                doRegister();
                break;
        }
    }
}

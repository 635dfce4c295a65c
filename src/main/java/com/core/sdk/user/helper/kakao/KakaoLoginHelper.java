/*
 * Runs Kakao login and posts a KakaoLoginResult on the event bus. init stores the app key and
 * initializes the Kakao SDK; login refuses with a toast while the key is empty, otherwise it logs
 * in through the KakaoTalk app when available or through a Kakao account otherwise. Once a token
 * arrives, requestUserInfo loads the user, asks for consent on any scopes the account still flags,
 * queries again, and posts a success whose profile holds only the uid. Errors whose message
 * contains "cancelled" become ACTION_CANCELLED and all others ACTION_FAILED; the instance is a
 * lazily created singleton.
 */
package com.core.sdk.user.helper.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.KakaoSdk;
import com.kakao.sdk.common.util.Utility;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.x.utils.LogUtils;
import com.pelvelor.gm.en.x.utils.ToastUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class KakaoLoginHelper {
    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance
     * written by another thread.
     */
    private static volatile KakaoLoginHelper instance;
    /**
     * Written by init and checked by login.
     */
    private String appKey;

    private KakaoLoginHelper() {
    }

    /**
     * The fast path skips the lock once the instance exists; only the first calls go through
     * createInstance.
     */
    public static KakaoLoginHelper getInstance() {
        if (instance == null) {
            return createInstance();
        }
        return instance;
    }

    /**
     * Requires init with a non-empty key. Success is not posted here, only after requestUserInfo;
     * a callback with neither error nor token posts nothing.
     */
    public void login(final Activity activity) {

        if (TextUtils.isEmpty(appKey)) {
            // The toast text is "KaKao " followed by a string resource looked up by name.
            ToastUtils.showLong("KaKao " + activity.getString(ResUtil.getStringID("kor_two_str_toast_third_login_app_id_null", activity)));
            return;
        }

        // Kakao Talk 통해 로그인 설치 또는 로그인 여부 확인
        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(activity)) {
            // Kakao Talk 통해 로그인
                    UserApiClient.getInstance().loginWithKakaoTalk(activity, new Function2<OAuthToken, Throwable, Unit>() {
                        @Override
                        public Unit invoke(OAuthToken oAuthToken, Throwable error) {
                            if (error != null) {
                                LogUtils.e("KakaoLogin", "KakaoTalk 失败", error);
                                // Classification is by substring: a message containing "cancelled"
                                // posts ACTION_CANCELLED (1), any other posts ACTION_FAILED (2).
                                if (Objects.requireNonNull(error.getMessage()).contains("cancelled")) {
                                    Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_CANCELLED, error.toString()));
                                } else {
                                    Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_FAILED, error.toString()));
                                }
                            } else if (oAuthToken != null) {
                                LogUtils.i("KakaoLogin", "KakaoTalk 成功");
                                requestUserInfo(activity);
                            }
                            return null;
                        }
                    });
        } else {
            // Kakao Account 통해 로그인
            UserApiClient.getInstance().loginWithKakaoAccount(activity, (token, error) -> {
                // Same error handling as the KakaoTalk branch, so both login routes report alike.
                if (error != null) {
                    LogUtils.e("KakaoLogin", "Kakao 失败", error);
                    if (Objects.requireNonNull(error.getMessage()).contains("cancelled")) {
                        Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_CANCELLED, error.toString()));
                    } else {
                        Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_FAILED, error.toString()));
                    }
                } else if (token != null) {
                    LogUtils.i("KakaoLogin", "Kakao 成功");
                    requestUserInfo(activity);
                }
                return null;
            });
        }

    }

    /**
     * Re-checks under the class lock so two threads that both saw null still create only one
     * instance.
     */
    private static KakaoLoginHelper createInstance() {
        synchronized (KakaoLoginHelper.class) {
            if (instance == null) {
                instance = new KakaoLoginHelper();
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param appKey 应用 id
     */
    public void init(Context context, String appKey) throws PackageManager.NameNotFoundException, NoSuchAlgorithmException {
        // The key is stored before the hash and SDK steps, so if getKeyHash throws, login passes
        // its key check even though KakaoSdk.init never ran.
        this.appKey = appKey;

        // getKeyHash can throw the two declared exceptions; the hash is only written to the log.
        String keyHash = Utility.INSTANCE.getKeyHash(context);
        LogUtils.e("KakaoLogin","KakaoTalk keyHash",keyHash);
// Kakao SDK 초기화
        KakaoSdk.init(context, appKey);
    }

    /**
     * 获取Kakao用戶信息
     */
    private void requestUserInfo(final Activity activity) {

        // Loads the logged-in user. If any scope still needs consent, it requests those scopes and
        // queries the user again. Either way it then posts ACTION_SUCCEEDED with a profile carrying
        // only the uid, or a failure when the query fails.
        UserApiClient.getInstance().me(new Function2<User, Throwable, Unit>() {
            @Override
            public Unit invoke(User user, Throwable error) {
                // Cancellation is split out as in login, and the error is logged after the result
                // is posted.
                if (error != null) {
                    if (Objects.requireNonNull(error.getMessage()).contains("cancelled")) {
                        Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_CANCELLED, error.toString()));
                    } else {
                        Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_FAILED, error.toString()));
                    }
                    LogUtils.e("KakaoLogin", "Failed to retrieve user information.", error);
                } else if (user != null) {
                    // The list is empty when the user has no Kakao account data or when no field
                    // is flagged as needing agreement.
                    List<String> scopes = collectRequiredScopes(user);
                    LogUtils.i("KakaoLogin", "kakaoAccount" + user.toString());
                    if (!scopes.isEmpty()) {
                        LogUtils.i("KakaoLogin", "Need to obtain consent from user.");
                        UserApiClient.getInstance().loginWithNewScopes(activity, scopes, "", new Function2<OAuthToken, Throwable, Unit>() {
                            @Override
                            public Unit invoke(OAuthToken oAuthToken, Throwable error) {
                                // The consent outcome is not branched on: the token only feeds the
                                // log, and the user is queried again whether consent was granted,
                                // failed or declined.
                                if (oAuthToken != null) {
                                    LogUtils.i("KakaoLogin", "allowed scopes: " + oAuthToken.getScopes());
                                }
                                UserApiClient.getInstance().me(new Function2<User, Throwable, Unit>() {
                                    @Override
                                    public Unit invoke(User user, Throwable error) {
                                        // In this second query every error, including a
                                        // cancellation, posts ACTION_FAILED.
                                        if (error != null) {
                                            LogUtils.e("KakaoLogin", "Failed to retrieve user information.", error);
                                            Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_FAILED, error.toString()));
                                        } else if (user != null) {
                                            LogUtils.i("KakaoLogin", "Succeeded in retrieving user information.");
                                            // The numeric id becomes the uid by string
                                            // concatenation, so id 12345 gives uid "12345";
                                            // nickname and email stay null.
                                            KakaoProfile kakaoProfile = new KakaoProfile.Builder()
                                                    .setUid(user.getId() + "")
                                                    .build();
                                            Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_SUCCEEDED, kakaoProfile));
                                        }
                                        return null;
                                    }
                                });
                                return null;
                            }
                        });
                    } else {
                        // No consent is pending, so the profile is built straight from this first
                        // query.
                        LogUtils.i("KakaoLogin", "kakaoAccount uid" + user.getId());
                        KakaoProfile kakaoProfile = new KakaoProfile.Builder()
                                .setUid(user.getId() + "")
                                .build();
                        Bus.getDefault().post(new KakaoLoginResult(KakaoLoginResult.ACTION_SUCCEEDED, kakaoProfile));
                    }
                }
                return null;
            }
        });
    }

    /**
     * Maps each field flagged as needing agreement to a scope name, in fixed order; for example,
     * flagged email and gender give ["account_email", "gender"]. Boolean.TRUE.equals treats a null
     * flag as not needed.
     */
    private static List<String> collectRequiredScopes(User user) {
        List<String> scopes = new ArrayList<>();
        Account kakaoAccount = user.getKakaoAccount();
        if (kakaoAccount != null) {
            if (Boolean.TRUE.equals(kakaoAccount.getEmailNeedsAgreement())) {
                scopes.add("account_email");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getBirthdayNeedsAgreement())) {
                scopes.add("birthday");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getBirthyearNeedsAgreement())) {
                scopes.add("birthyear");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getGenderNeedsAgreement())) {
                scopes.add("gender");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getPhoneNumberNeedsAgreement())) {
                scopes.add("phone_number");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getProfileNeedsAgreement())) {
                scopes.add("profile");
            }
            if (Boolean.TRUE.equals(kakaoAccount.getAgeRangeNeedsAgreement())) {
                scopes.add("age_range");
            }
        }
        return scopes;
    }

}

/*
 * Singleton entry point for LINE login: setChannelId stores the channel id in SdkStore, and login
 * starts LineAuthActivity only when that stored id is non-empty, otherwise it shows a toast built
 * from a string resource. The outcome arrives later as a LineAuthEvent on Bus, not as a return
 * value of login.
 */
package com.core.sdk.user.helper.line;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.core.sdk.SdkStore;
import com.pelvelor.gm.en.x.utils.ToastUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

public class LineHelper {
    private static volatile LineHelper instance;

    private LineHelper() {
    }

    /**
     * Double-checked creation: the lock plus the second null test stop two threads from both
     * constructing, and the volatile field publishes the finished instance to the unlocked read in
     * getInstance.
     */
    private static LineHelper createInstance() {
        synchronized (LineHelper.class) {
            if(instance == null) {
                instance = new LineHelper();
            }
        }
        return instance;
    }

    public static LineHelper getInstance() {
        if(instance == null) {
            createInstance();
        }

        return instance;
    }

    /**
     * The LINE channel id is stored in SdkStore, and LineAuthActivity reads it back
     * from there.
     */
    public void setChannelId(String channelId) {
        SdkStore.setLineChannelId(channelId);
    }

    public void login(Activity activity) {
        if(!TextUtils.isEmpty(SdkStore.getLineChannelId())) {
            activity.startActivity(new Intent(activity,LineAuthActivity.class));
        } else {
            ToastUtils.showLong("Line " + activity.getString(ResUtil.getStringID("kor_two_str_toast_third_login_app_id_null",activity)));
        }
    }


}

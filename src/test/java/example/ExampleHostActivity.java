/*
 * A minimal host activity that calls the SDK's onCreate hook and then init in landscape. Only
 * after init succeeds does it start login, and it prints every callback result to standard output.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.pelvelor.gm.en.ThreeGmEnFlMainSDK;
import com.pelvelor.gm.en.main.ThreeGmEnFlCallBack;

/**
 * The shortest game: init the SDK, then log in, printing what reaches the callbacks.
 */
public class ExampleHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lifecycle hook is called in onCreate, before init.
        ThreeGmEnFlMainSDK.getInstance().onCreateThreeGmEnFl(this);
        ThreeGmEnFlMainSDK.getInstance().initThreeGmEnFl(this, "landscape", new ThreeGmEnFlCallBack() {
            @Override
            public void onSuccess(String data) {
                System.out.println("init ok: " + data);
                // Login starts inside init's success callback, so it never runs before init has
                // answered; ExampleHostActivity.this is needed because this here is the callback.
                ThreeGmEnFlMainSDK.getInstance().loginThreeGmEnFl(ExampleHostActivity.this, new ThreeGmEnFlCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        System.out.println("login ok: " + data);
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        System.out.println("login failed: " + code + " " + desc);
                    }
                });
            }

            @Override
            public void onFail(int code, String desc) {
                System.out.println("init failed: " + code + " " + desc);
            }
        });
    }
}

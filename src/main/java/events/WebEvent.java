/*
 * Bundles one activity result, its request code, result code and returned Intent, with the
 * activity it arrived on. Each value is set once in the constructor and read through the getters.
 */
package events;

import android.app.Activity;
import android.content.Intent;

/**
 * An activity result handed on by SdkFacade.onActivityResultThreeGmEnFl to the open web dialogs.
 */
public class WebEvent {
    private final int requestCode;
    private final int resultCode;
    /**
     * May be null, as Android passes no Intent with some activity results.
     */
    private final Intent data;
    private final Activity activity;

    public WebEvent(int requestCode, int resultCode, Intent data, Activity activity) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.activity = activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}

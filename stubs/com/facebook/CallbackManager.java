// Stand-in for the Facebook SDK's CallbackManager: the handle a FacebookCallback is registered
// under. The login stand-in answers through the registered callback directly, so no activity
// result is pending here and onActivityResult handles nothing.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

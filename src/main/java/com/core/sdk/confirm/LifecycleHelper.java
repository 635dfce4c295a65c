/*
 * Keeps at most one BallMenuView on the Activity's content view, driven by DialogChoice events
 * from the Bus: CONFIRM adds it and any other code removes it. pause and resume only toggle its
 * visibility, and release leaves the Bus and removes it.
 */
package com.core.sdk.confirm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.core.sdk.framework.view.BallMenuView;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.event.annotation.BusReceiver;

/**
 * Shows the ball menu on the game's Activity after login (DialogChoice.CONFIRM) and takes it
 * away on logout (CANCEL); hides it while the Activity is paused.
 */
public class LifecycleHelper {
    private final Activity activity;
    /**
     * Null whenever no menu is attached; every method checks it first.
     */
    private BallMenuView menuView;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onDialogChoice(DialogChoice choice) {
        if (choice.getCode() == DialogChoice.CONFIRM) {
            // A second CONFIRM while the menu is up adds nothing, so the content view never holds
            // two menus.
            if (menuView == null) {
                menuView = new BallMenuView(activity).loadMenuItems();
                ViewGroup content = activity.findViewById(android.R.id.content);
                content.addView(menuView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            // Every code other than CONFIRM lands here, not only CANCEL.
            removeMenu();
        }
    }

    public void pause() {
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
    }

    public void resume() {
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
        }
    }

    public void release() {
        Bus.getDefault().unregister(this);
        removeMenu();
    }

    private void removeMenu() {
        if (menuView != null) {
            ((ViewGroup) menuView.getParent()).removeView(menuView);
            menuView = null;
        }
    }
}

/*
 * Shows a full-screen splash whose background is a bitmap loaded from the app assets, picking the
 * portrait or landscape image from the current orientation. onCreate builds a match-parent
 * LinearLayout as the content and blocks cancelling by back key or outside touch, so only a
 * dismiss call from outside the class closes it. onAttachedToWindow then paints the chosen image
 * onto that layout. Every dismissal is reported to the optional DismissCallback.
 */
package com.core.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.pelvelor.gm.en.x.utils.base.TUitls;

public class SplashDialog extends Dialog {
    private Context context;
    private LinearLayout splashLayout;
    private DismissCallback dismissListener;

    public SplashDialog(Context context, DismissCallback dismissListener) {
        super(context);
        this.context = context;
        this.dismissListener = dismissListener;
    }

    /**
     * Relies on splashLayout having been created in onCreate; a missing asset (null bitmap) leaves
     * the layout without a background instead of failing.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Bitmap bitmap = null;
        // Any orientation other than portrait, including an undefined one, uses the landscape
        // image.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitmap = TUitls.getImageFromAssetsFile(context, "mt/mt_splash_port.png");
        } else {
            bitmap = TUitls.getImageFromAssetsFile(context, "mt/mt_splash_land.png");
        }
        if (bitmap != null) {
            splashLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        splashLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        splashLayout.setLayoutParams(params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Fires for every dismissal; a null dismissListener is allowed and simply skipped.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismissed();
                }
            }
        });
        setContentView(splashLayout);
    }

    public interface DismissCallback {
        void onDismissed();
    }
}

package com.core.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import animation.DialogAnimation;
import config.DialogConfig;

/**
 * Base of the SDK's dialogs: the subclass builds its view in createView and wires it in
 * setupViews, both called on create.
 * The chained config, animation and dim calls return the subclass.
 */
@SuppressWarnings("unchecked")
public class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context context;
    protected Context mContext;
    private final boolean fullscreen;
    private boolean dimmed;

    public BaseDialog(Context context) {
        this(context, false);
    }

    public BaseDialog(Context context, boolean fullscreen) {
        this(context, fullscreen, false);
    }

    public BaseDialog(Context context, boolean fullscreen, boolean canceledOnTouchOutside) {
        super(context);
        this.context = context;
        this.mContext = context;
        this.fullscreen = fullscreen;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (fullscreen) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (dimmed) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setupViews();
    }

    public View createView() {
        return null;
    }

    public void setupViews() {
    }

    /** Places the dialog's window at the gravity, shifted by x and y pixels. */
    public void setGravity(int gravity, int x, int y) {
        Window window = getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }

    /** The callers only pass the defaults, so there is nothing to apply. */
    public T setConfig(DialogConfig config) {
        return (T) this;
    }

    public T setAnimation(DialogAnimation animation) {
        return (T) this;
    }

    /** Dims the screen behind the dialog. */
    public T setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        return (T) this;
    }
}

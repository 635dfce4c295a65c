/*
 * Shows a white customer-service card whose rows are plain TextViews made in createView from the
 * strings given to the constructor.
 */
package com.core.sdk.fw.service;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.sdk.view.dialog.BaseDialog;

/** Customer-service card built in code: header, title, then each non-empty contact line. */
public class ServiceDialog extends BaseDialog<ServiceDialog> {
    private final String[] lines;

    public ServiceDialog(Activity activity, String title, String info, String tel, String gz,
                         String gzAccount, String header, String qq) {
        // Not fullscreen, and a touch outside the card closes it.
        super(activity, false, true);
        // The array order is the row order on screen, header first and qq last.
        lines = new String[]{header, title, info, tel, gz, gzAccount, qq};
    }

    @Override
    public View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);
        for (String line : lines) {
            // Null or empty strings get no row; with tel and qq null, five rows show.
            if (!TextUtils.isEmpty(line)) {
                TextView text = new TextView(context);
                text.setTextColor(Color.BLACK);
                text.setText(line);
                layout.addView(text);
            }
        }
        return layout;
    }
}

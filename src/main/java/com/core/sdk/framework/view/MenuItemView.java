/*
 * Renders one menu row from an inflated layout with an icon, a scrolling title and a red-dot
 * marker. One of three setters fills in the row: setItem loads a remote icon and shows the dot on
 * request, while the switch and customer-center setters use fixed local strings and icons and
 * always hide the dot. Every setter puts the click listener on the inner container.
 */
package com.core.sdk.framework.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.core.sdk.view.common.MarqueeTextView;
import com.pelvelor.gm.en.x.image.ImageOptions;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;
import com.pelvelor.gm.en.x.x;

public class MenuItemView extends FrameLayout {
    private Activity activity;
    private ImageView icon;
    private MarqueeTextView title;
    private View redDot;
    private RelativeLayout container;

    public MenuItemView(Activity activity) {
        this(activity, null);
    }

    /**
     * Only this constructor inflates the layout and looks up the child views. The three-argument
     * constructor used alone leaves every field null.
     */
    public MenuItemView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
        View view = View.inflate(activity, ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_0"), activity), this);
        this.activity = activity;
        container = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_0"), activity));
        icon = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_1"), activity));
        title = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_2"), activity));
        redDot = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_3"), activity));
    }

    public MenuItemView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
    }

    /**
     * The listener goes on the inner container, so taps register there rather than on this
     * FrameLayout.
     */
    public MenuItemView setItem(String title, String iconUrl, boolean isRedVisible, OnClickListener onClickListener) {
        this.title.setText(title);
        container.setOnClickListener(onClickListener);
        // GONE rather than INVISIBLE, so a hidden dot takes no space in the row.
        if (isRedVisible) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        loadIcon(iconUrl);
        return this;
    }

    /**
     * The icon comes from a local drawable resource, so unlike setItem no remote load starts.
     */
    public MenuItemView setSwitchButton(OnClickListener onClickListener) {
        this.title.setText(activity.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_0"), activity)));
        container.setOnClickListener(onClickListener);
        this.redDot.setVisibility(View.GONE);
        this.icon.setImageResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("icon_switch"), activity));
        return this;
    }

    public MenuItemView setCustomerCenterButton(OnClickListener onClickListener) {
        this.title.setText(activity.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_30"), activity)));
        container.setOnClickListener(onClickListener);
        this.redDot.setVisibility(View.GONE);
        this.icon.setImageResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("d_3"), activity));
        return this;
    }

    /**
     * Sets the drawable looked up by name as the loading image in the options, then passes the
     * icon view, the URL and those options to x.image().
     */
    private void loadIcon(String iconUrl) {
        ImageOptions imageOptions = (new ImageOptions.Builder()).setLoadingDrawableId(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("icon_clear"), activity)).build();
        x.image().bind(this.icon, iconUrl, imageOptions);
    }

}

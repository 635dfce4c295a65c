/*
 * Builds a floating menu panel by reading the ball-menu JSON array from SdkStore and appending one
 * MenuItemView row per entry to a container found in the inflated layout. An optional
 * customer-center row is added after those rows, and the switch row always comes last. Each row's
 * click listener is chosen by the entry's "key" field; it opens a web dialog, a service dialog, a
 * view intent or a confirm dialog. The service dialog and the web dialog are each held in a field,
 * so at most one of each is open, and a new one replaces the old.
 */
package com.core.sdk.framework.view;

import events.LogoutEvent;
import config.DialogConfig;
import animation.DialogAnimation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.core.sdk.SdkStore;
import com.core.sdk.fw.service.ServiceDialog;
import com.core.sdk.dialog.MessageDialog;
import com.core.sdk.dialog.WebViewDialog;
import com.core.sdk.net.params.RequestUrlUtils;
import com.core.sdk.user.UserManager;
import com.core.sdk.view.common.CommonDialogCallbacks;
import com.core.sdk.view.common.CommonDialogs;
import com.core.sdk.web.WebActivity;
import com.pelvelor.gm.en.event.Bus;
import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Floating menu panel: one row per configured item, then an optional row when
 * isCustomerCenterEnabled is set, then a switch row that is always last.
 */
public class BallMenuView extends FrameLayout {
    /**
     * Set only by the two-argument constructor, and used by every row and dialog as the context to
     * build with.
     */
    private Activity activity;
    private LinearLayout menuContainer;
    /**
     * Holds the service dialog from the last "kf" click; a later click dismisses it before
     * building a new one.
     */
    private ServiceDialog serviceDialog;
    /**
     * The single web dialog shared by showDialog; any earlier instance is dismissed and dropped
     * before a new one is made.
     */
    private WebViewDialog dialog;

    public BallMenuView(Activity activity) {
        this(activity, null);
    }

    /**
     * Only this path inflates the layout and sets activity and menuContainer. Building through the
     * three-argument constructor directly leaves both null, so loadMenuItems would fail.
     */
    public BallMenuView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
        View view = View.inflate(activity, ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_16"), activity), this);
        this.activity = activity;
        menuContainer = view.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_93"), activity));
    }

    public BallMenuView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
    }

    //页面加载
    public BallMenuView loadMenuItems() {
        // The ball menu items are parsed as a JSON array of item objects. When they are null or
        // empty, no configured rows are added.
        if (!TextUtils.isEmpty(SdkStore.getBallMenuItems())) {
            // A malformed array stops parsing at the bad point. Rows already added stay, and the
            // customer-center and switch rows are still appended.
            try {
                JSONArray array = new JSONArray(SdkStore.getBallMenuItems());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    addMenuItem(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Rows are only appended, never cleared, so calling loadMenuItems twice on the same view
        // shows every row twice.
        if (SdkStore.isCustomerCenterEnabled()) {
            MenuItemView customerCenterItem = new MenuItemView(activity);
            customerCenterItem.setCustomerCenterButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = SdkStore.getCustomerCenterUrl();
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("webUrl", url);
                    activity.startActivity(intent);
                }
            });
            menuContainer.addView(customerCenterItem);
        }
        MenuItemView switchItem = new MenuItemView(activity);
        switchItem.setSwitchButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = activity.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_7"), activity));
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                SpannableString span = new SpannableString(message);
                // The grey colour spans the whole message from 0 to its length; an empty message
                // gets a zero-length span.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), 0, message.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannable.append(span);
                MessageDialog.show(activity, spannable, new MessageDialog.Listener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        // The flag is cleared before the event is posted, so bus subscribers
                        // already see the user as logged out. Cancel does nothing.
                        UserManager.setLoggedIn(false);
                        Bus.getDefault().post(new LogoutEvent());
                    }
                });
            }
        });
        menuContainer.addView(switchItem);
        return this;
    }

    //按钮生成
    private void addMenuItem(final JSONObject item) {
        // "key", "title" and "drawable" are required. If any of them is missing, getString throws,
        // the outer catch swallows the error, and no row is added for that entry.
        try {
            final String key = item.getString("key");
            final String title = item.getString("title");
            String drawable = item.getString("drawable");
            MenuItemView menuItemView;
            // Each case reads its own optional fields only when clicked, so a missing field shows
            // up on click, not when the row is built.
            switch (key) {
                case "kf":
                    menuItemView = new MenuItemView(activity);
                    menuItemView.setItem(title, drawable, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String header = item.getString("header");
                                String gzAccount = item.getString("gzaccount");
                                String gz = item.getString("gz");
                                String info = item.getString("info");
                                String qq = item.getString("qq");
                                String tel = item.getString("tel");
                                // The six fields are read before this dismissal. If one is
                                // missing, the JSONException skips everything below, and any
                                // dialog already open stays as it is.
                                if (serviceDialog != null && serviceDialog.isShowing()) {
                                    serviceDialog.dismiss();
                                }
                                serviceDialog = null;
                                serviceDialog = new ServiceDialog(activity, title, info, tel, gz, gzAccount, header, qq);
                                serviceDialog.setConfig(new DialogConfig()).setAnimation(new DialogAnimation()).setDimmed(true).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "hongbao":
                case "jijin":
                    menuItemView = new MenuItemView(activity);
                    // The red dot shows only when "red" reads as true; an absent or false value
                    // hides it.
                    menuItemView.setItem(title, drawable, item.optBoolean("red") ? item.getBoolean("red") : false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (item.has("url")) {
                                    String url = item.getString("url");
                                    // These two keys pass the url through buildUrl, while the
                                    // default case uses buildSignedUrl. Entries without "url" do
                                    // nothing on click.
                                    showDialog(title, RequestUrlUtils.buildUrl(url, true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case "lianshu": // 点击跳转，fb://
                    menuItemView = new MenuItemView(activity);
                    menuItemView.setItem(title, drawable, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String fb_url = null;
                            try {
                                if (item.has("url")) {
                                    fb_url = item.getString("url");
                                    // The page id is whatever follows the fixed site prefix. For
                                    // example, a url ending in "/mygamepage" gives the id
                                    // "mygamepage" for the native page URI.
                                    String page_id = fb_url.replace("https://www.facebook.com/", "");
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + page_id)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the native page URI cannot be opened, the stored url itself
                                // is opened with a plain view intent instead.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fb_url)));
                            }
                        }
                    });
                    break;
                case "forum":
                    menuItemView = new MenuItemView(activity);
                    menuItemView.setItem(title, drawable, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (item.has("url")) {
                                    String url = item.getString("url");
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                case "gpdownload":
                    menuItemView = new MenuItemView(activity);
                    menuItemView.setItem(title, drawable, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // "pkgName" takes precedence. "pkgUrl" is used only when no package
                            // name is present, and an entry with neither does nothing on click.
                            if (item.has("pkgName")) {
                                try {
                                    final String fanPageName = item.optString("fanPageName");
                                    final String pkgName = item.getString("pkgName");

                                    // The store is opened only after the user confirms the dialog,
                                    // whose text names the current user and the fan page.
                                    CommonDialogs.showConfirmDialog(activity, buildLinkText(activity, fanPageName), new CommonDialogCallbacks.SimpleCallback() {
                                        @Override
                                        public void onConfirm() {
                                            try {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (item.has("pkgUrl")) {
                                try {
                                    // Unlike the other url cases, pkgUrl goes to the web dialog as
                                    // is, without passing through RequestUrlUtils.
                                    String pkgUrl = item.getString("pkgUrl");
                                    showDialog(title, pkgUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    break;
                default:
                    menuItemView = new MenuItemView(activity);
                    menuItemView.setItem(title, drawable, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (item.has("url")) {
                                    String url = item.getString("url");
                                    showDialog(title, RequestUrlUtils.buildSignedUrl(url, true));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
            // Every switch branch assigns menuItemView, so this line adds exactly one row for each
            // entry that reaches it.
            menuContainer.addView(menuItemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog(String title, String url) {
        // Dismissing before replacing keeps only one web dialog on screen. It also drops the old
        // reference, so a dismissed dialog is not reused.
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
        }
        this.dialog = new WebViewDialog(activity, title, url);
        dialog.setConfig(new DialogConfig()).setAnimation(new DialogAnimation()).setDimmed(true).show();
    }

    private SpannableString buildLinkText(Context context, String fanPageName) {
        // The format string receives three arguments in order: the username, the uid and the fan
        // page name.
        String text = String.format(context.getString(ResUtil.getStringID(ResUtils.getInstance().getStr("str_6"), context)), SdkStore.getCurrentUser().getUsername(),
                SdkStore.getCurrentUser().getUid(), fanPageName);
        SpannableString sp = new SpannableString(text);
        // Each of the three values is underlined wherever it appears in the formatted text, not
        // only at the position where the format inserted it.
        sp = underlineMatches(sp, SdkStore.getCurrentUser().getUsername());
        sp = underlineMatches(sp, SdkStore.getCurrentUser().getUid());
        sp = underlineMatches(sp, fanPageName);
        return sp;

    }

    /**
     * Marks every match of regex in text with a custom underline span and returns the same
     * SpannableString it was given. For example, a regex of "42" on "id 42, uid 42" yields two
     * spans, at 3–5 and 11–13.
     */
    public SpannableString underlineMatches(SpannableString text, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        // find() resumes after the previous match, so overlapping occurrences are not marked
        // twice.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            UnderlineSpan span = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setColor(Color.parseColor("#203F91"));
                    tp.setUnderlineText(true);
                }
            };
            // EXCLUSIVE_EXCLUSIVE keeps a span from growing over text later inserted at its edges.
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}

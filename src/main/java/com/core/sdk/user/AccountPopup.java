/*
 * Shows a drop-down list of saved accounts under an anchor view. Tapping or long-pressing a row
 * reports that account to the listener and closes the popup, and any dismissal calls the
 * listener's onDismiss. Each row's icon deletes its account from AccountStore and from the list,
 * and releases the popup once the list is empty. The adapter reads the very list given to the
 * constructor, so deletions also change the caller's list.
 */
package com.core.sdk.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvelor.gm.en.x.utils.ResUtils;
import com.pelvelor.gm.en.x.utils.base.ResUtil;

import java.util.LinkedList;

public class AccountPopup {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView;
    private int width;
    private OnAccountSelectListener listener;
    private AccountAdapter adapter;
    /**
     * Rows index straight into this list, so its order is the display order.
     */
    private LinkedList<UserAccount> accounts;

    public interface OnAccountSelectListener {

        void onAccountSelected(UserAccount account);

        void onDismiss();
    }

    public AccountPopup(Context context, int width, LinkedList<UserAccount> accounts, OnAccountSelectListener listener) {
        this.context = context;
        this.accounts = accounts;
        setup(width, listener);
    }

    private void setup(int width, OnAccountSelectListener listener) {
        this.width = width;
        this.listener = listener;
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(new ColorDrawable(Color.parseColor("#CCCCCC")));
        listView.setDividerHeight(1);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The background drawable is looked up by name at run time instead of through a compiled
        // resource id.
        listView.setBackgroundResource(ResUtil.getDrawableID(ResUtils.getInstance().getIconStr("d_2"), context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AccountPopup.this.listener != null) {
                    // The account is read before dismiss, so the listener receives
                    // onAccountSelected first and then onDismiss from the dismiss listener.
                    AccountPopup.this.listener.onAccountSelected(accounts.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // A long press acts like a tap. Returning true consumes it, so no click follows.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (AccountPopup.this.listener != null) {
                    AccountPopup.this.listener.onAccountSelected(accounts.get(position));
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return true;
            }
        });

        // A focusable popup with a background drawable and outside touch enabled closes on a touch
        // outside it or on back.
        popupWindow = new PopupWindow(listView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        adapter = new AccountAdapter();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (AccountPopup.this.listener != null) {
                    AccountPopup.this.listener.onDismiss();
                }
            }
        });
    }

    /**
     * Acts as a toggle. With a non-empty list and the popup hidden, it opens. Otherwise it closes,
     * so a second call while open hides it, and a null or empty list never shows. After release,
     * it returns at once.
     */
    public void show(View anchor) {
        if (popupWindow == null) {
            return;
        }

        if (accounts != null && accounts.size() != 0 && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Dismissing before the listener is nulled lets onDismiss still reach the listener. A second
     * call only nulls fields that are already null.
     */
    public void release() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        context = null;
        listView = null;
        adapter = null;
        listener = null;
        accounts = null;
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count follows the live list, so notifyDataSetChanged after a removal shrinks the
            // rows.
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up once per inflated row and kept in its tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutID(ResUtils.getInstance().getLayoutStr("l_19"), context), null);
                holder = new ViewHolder();
                /*得到各个控件的对象*/
                holder.nameText = convertView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_102"), context));
                holder.iconView = convertView.findViewById(ResUtil.getID(ResUtils.getInstance().getIdStr("id_103"), context));
                convertView.setTag(holder); //绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag(); //取出ViewHolder对象
            }
            holder.nameText.setText(accounts.get(position).getUsername());
            // The handler is replaced on every bind, so it always uses the row's current position.
            // The account leaves AccountStore before the list. For example, deleting row 0 of two
            // leaves one row, and deleting the last row calls release, which closes the popup.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountStore.remove(accounts.get(position));
                    accounts.remove(position);
                    notifyDataSetChanged();
                    if (accounts.isEmpty()) {
                        release();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView nameText;
            private ImageView iconView;
        }
    }

}

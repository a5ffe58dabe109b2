/*
 * Feeds a GridView with share channels from two parallel arrays of string and drawable resource
 * ids, one cell per index. Each bound cell gets an ItemClickListener that reports the channel
 * through ShareListener and closes the owning dialog. The three-argument constructor leaves dialog
 * null, so cells in a grid embedded directly in a layout only report the choice. toShareType is
 * the single mapping from a menu text id to the channel number that callers receive.
 */
package com.minebex.common.share.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.R;

public final class ShareAdapter extends BaseAdapter {

    Dialog dialog;

    ShareListener shareListener;

    /**
     * Parallel to menuIconIds: index i of both arrays describes the same cell. getCount trusts
     * only this array's length, so the icon array must be at least as long.
     */
    Integer[] menuTextIds;
    private Integer[] menuIconIds;

    public ShareAdapter(Dialog dialog,
                        Integer[] menuTextIds,
                        Integer[] menuIconIds,
                        ShareListener shareListener) {
        this.menuTextIds = menuTextIds;
        this.menuIconIds = menuIconIds;
        this.shareListener = shareListener;
        this.dialog = dialog;
    }

    /**
     * Used for a grid shown inline rather than in a dialog; dialog stays null, so item clicks skip
     * dismissal.
     */
    public ShareAdapter(Integer[] menuTextIds,
                        Integer[] menuIconIds,
                        ShareListener shareListener) {
        this.menuTextIds = menuTextIds;
        this.menuIconIds = menuIconIds;
        this.shareListener = shareListener;
    }

    @Override
    public final int getCount() {
        return menuTextIds == null ? 0 : menuTextIds.length;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    /**
     * convertView is reused when the grid recycles a cell, and its ViewHolder, stored as the tag,
     * avoids repeated findViewById. The click listener is replaced on every bind because a
     * recycled view may now show a different position.
     */
    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_share, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_dialog_share);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_dialog_share);
            viewHolder.itemView = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(menuTextIds[position]);
        viewHolder.icon.setImageResource(menuIconIds[position]);
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));

        return convertView;
    }

    /**
     * 由菜单文字资源id得到分享渠道类型，未知则返回0
     */
    public static int toShareType(final int menuTextId) {
        // For example, share_menu_qq yields 5 and share_menu_timeline yields 3; any id not listed
        // here, such as an unknown resource, falls through to 0.
        int type;
        if (menuTextId == R.string.share_menu_timeline) {
            type = 3;
        } else if (menuTextId == R.string.share_menu_weixin) {
            type = 2;
        } else if (menuTextId == R.string.share_menu_qzone) {
            type = 1;
        } else if (menuTextId == R.string.share_menu_qq) {
            type = 5;
        } else if (menuTextId == R.string.share_menu_weibo) {
            type = 4;
        } else if (menuTextId == R.string.share_menu_copy) {
            type = 6;
        } else if (menuTextId == R.string.share_menu_message) {
            type = 8;
        } else if (menuTextId == R.string.share_menu_home) {
            type = 7;
        } else if (menuTextId == R.string.share_menu_erweima) {
            type = 9;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * 分享渠道选择Listener
     */
    public interface ShareListener {

        /**
         * 点击分享渠道
         *
         * @param type 分享渠道
         */
        void onShareDialogClick(int type);

        /**
         * dialog被dismiss或cancel
         */
        void onShareDialogDismiss();

    }

    private static final class ViewHolder {

        ImageView icon;

        TextView title;

        View itemView;

        private ViewHolder() {
        }

    }

}

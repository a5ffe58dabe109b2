/*
 * Builds the bottom sheet used to pick a share channel. Each entry point first runs loadMenuItems,
 * which turns the from string and ShareConfig.isEnabled() into the parallel text and icon id
 * arrays. show then always opens a Dialog, showWithResult skips the dialog when exactly one
 * channel results, and setupGrid fills a caller's GridView instead. The arrays are fields, so they
 * reflect the most recent call, and ShareConfig.init must have run beforehand or loadMenuItems
 * throws.
 */
package com.minebex.common.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.minebex.common.share.config.ShareConfig;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialog {

    private View customTopView;
    private View customHeaderView;
    private Integer[] menuTextIds;
    private Integer[] menuIconIds;

    /**
     * 显示微信、朋友圈、QZone、QQ、微博、剪切板分享
     *
     * @param from          menuType如下设置，"weixin_timeline_qzone_qq_weibo_copy"，显示顺序按照传入顺序
     */
    public final void show(Context context, String from, ShareAdapter.ShareListener shareListener) {
        // The order matters: showDialog reads the arrays that loadMenuItems writes.
        loadMenuItems(from);
        showDialog(context, shareListener);
    }

    private void showDialog(final Context context, ShareAdapter.ShareListener shareListener) {
        // A fresh Dialog is built on every call, and the menu arrays and listener are wired into
        // it below; only customTopView carries over between dialogs.
        final Dialog dialog = new Dialog(context, R.style.dialog_dim);
        View contentView;
        // The custom layout is inflated only when a top view is set, and ll_top_custom is looked
        // up only in that case.
        if (customTopView != null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_custom, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        }

        LinearLayout llHeader = (LinearLayout) contentView.findViewById(R.id.ll_header);
        if (customTopView != null) {
            LinearLayout llTopCustom = (LinearLayout) contentView.findViewById(R.id.ll_top_custom);
            // Tapping the top area closes the dialog. customTopView is first detached from any
            // earlier dialog's layout, since addView fails while it still has a parent.
            llTopCustom.setOnClickListener(new DismissClickListener(this, dialog));
            if (customTopView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customTopView.getParent()).removeView(customTopView);
            }
            llTopCustom.addView(customTopView);
        }
        // A custom header is added as is; otherwise a default header is inflated anew for each
        // dialog.
        if (customHeaderView != null) {
            llHeader.addView(customHeaderView);
        } else {
            llHeader.addView(LayoutInflater.from(context).inflate(R.layout.header_default_share, null));
        }

        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_dialog_share);
        // The content width is the full screen width in pixels and the height wraps its content,
        // so with bottom gravity the sheet spans the lower edge of the screen.
        dialog.setContentView(contentView, new RelativeLayout.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.WindowDialogAnimation);

        // Passing the dialog lets each cell close it after reporting the chosen channel.
        gridView.setAdapter(new ShareAdapter(
                dialog,
                menuTextIds,
                menuIconIds,
                shareListener));
        tvCancel.setOnClickListener(new CancelClickListener(this, dialog));

        // This is set before show, so every way of closing, including back press, cancel and item
        // taps, reaches onShareDialogDismiss.
        dialog.setOnDismissListener(new DismissCallbackListener(this, shareListener));

        dialog.show();
    }

    /**
     * 自定义Dialog顶部View
     */
    public final void setCustomTopView(View view) {
        // The view is kept across calls and attached to every later dialog; passing null returns
        // to the standard layout.
        customTopView = view;
    }

    /**
     * 若当前分享方式只有1个，则不弹出Dialog，直接返回其分享类型
     *
     * @return 若只有1个分享方式则返回其分享类型，弹出Dialog则返回0
     */
    public final int showWithResult(Context context, String from,
                                    ShareAdapter.ShareListener shareListener) {
        // For example, from "weixin" gives one item, so the method returns 2 and shows no dialog
        // and calls no listener. An empty result, such as "qq" while isEnabled is true, has length
        // 0, so it still opens an empty dialog and returns 0.
        loadMenuItems(from);
        if (menuTextIds.length == 1) {
            return ShareAdapter.toShareType(menuTextIds[0]);
        } else {
            showDialog(context, shareListener);
            return 0;
        }
    }

    public final void setupGrid(GridView gridView, String from,
                                ShareAdapter.ShareListener shareListener) {
        loadMenuItems(from);
        gridView.getContext();
        // Fills an existing GridView with the same menu but without a dialog, so item clicks only
        // call the listener.
        gridView.setAdapter(new ShareAdapter(
                menuTextIds,
                menuIconIds,
                shareListener));
    }

    private void loadMenuItems(String from) {
        // When isEnabled is true, every branch below drops the QZone and QQ entries.
        boolean isEnable = ShareConfig.getInstance().isEnabled();
        // A null or empty from gives the default list: timeline, weixin, qzone and qq if allowed,
        // weibo, then copy.
        if (TextUtils.isEmpty(from)) {
            if (isEnable) {
                menuTextIds = new Integer[]{
                        R.string.share_menu_timeline,
                        R.string.share_menu_weixin,
                        R.string.share_menu_weibo,
                        R.string.share_menu_copy
                };
                menuIconIds = new Integer[]{
                        R.drawable.ic_share_pengyouquan,
                        R.drawable.ic_share_weixin,
                        R.drawable.ic_share_weibo,
                        R.drawable.ic_share_copy
                };
            } else {
                menuTextIds = new Integer[]{
                        R.string.share_menu_timeline,
                        R.string.share_menu_weixin,
                        R.string.share_menu_qzone,
                        R.string.share_menu_qq,
                        R.string.share_menu_weibo,
                        R.string.share_menu_copy
                };
                menuIconIds = new Integer[]{
                        R.drawable.ic_share_pengyouquan,
                        R.drawable.ic_share_weixin,
                        R.drawable.ic_share_kongjian,
                        R.drawable.ic_share_qq,
                        R.drawable.ic_share_weibo,
                        R.drawable.ic_share_copy
                };
            }
        } else if (TextUtils.equals(from, "all")) {
            // "all" gives the default list without copy.
            if (isEnable) {
                menuTextIds = new Integer[]{
                        R.string.share_menu_timeline,
                        R.string.share_menu_weixin,
                        R.string.share_menu_weibo
                };
                menuIconIds = new Integer[]{
                        R.drawable.ic_share_pengyouquan,
                        R.drawable.ic_share_weixin,
                        R.drawable.ic_share_weibo
                };
            } else {
                menuTextIds = new Integer[]{
                        R.string.share_menu_timeline,
                        R.string.share_menu_weixin,
                        R.string.share_menu_qzone,
                        R.string.share_menu_qq,
                        R.string.share_menu_weibo
                };
                menuIconIds = new Integer[]{
                        R.drawable.ic_share_pengyouquan,
                        R.drawable.ic_share_weixin,
                        R.drawable.ic_share_kongjian,
                        R.drawable.ic_share_qq,
                        R.drawable.ic_share_weibo
                };
            }
        } else if (TextUtils.equals(from, "all_home")) {
            // "all_home" gives the default list followed by home.
            if (isEnable) {
                menuTextIds = new Integer[]{
                        R.string.share_menu_timeline,
                        R.string.share_menu_weixin,
                        R.string.share_menu_weibo,
                        R.string.share_menu_copy,
                        R.string.share_menu_home
                };
                menuIconIds = new Integer[]{
                        R.drawable.ic_share_pengyouquan,
                        R.drawable.ic_share_weixin,
                        R.drawable.ic_share_weibo,
                        R.drawable.ic_share_copy,
                        R.drawable.ic_share_home
                };
            } else {
                menuTextIds = new Integer[]{
                        R.string.share_menu_timeline,
                        R.string.share_menu_weixin,
                        R.string.share_menu_qzone,
                        R.string.share_menu_qq,
                        R.string.share_menu_weibo,
                        R.string.share_menu_copy,
                        R.string.share_menu_home
                };
                menuIconIds = new Integer[]{
                        R.drawable.ic_share_pengyouquan,
                        R.drawable.ic_share_weixin,
                        R.drawable.ic_share_kongjian,
                        R.drawable.ic_share_qq,
                        R.drawable.ic_share_weibo,
                        R.drawable.ic_share_copy,
                        R.drawable.ic_share_home
                };
            }
        } else {
            // Any other value is read as channel tokens joined by "_" and kept in the given order.
            // Unknown tokens are ignored, and repeated tokens add repeated cells. For example,
            // "weixin_qq_copy" with isEnabled true gives weixin then copy.
            List<Integer> textIdList = new ArrayList<>();
            List<Integer> iconIdList = new ArrayList<>();
            // split drops trailing empty strings, and an empty token from "__" matches no branch,
            // so stray separators add no cell.
            String[] fromArray = from.split("_");
            for (String ori : fromArray) {
                String curFrom = ori.trim();
                if (curFrom.equals("timeline")) {
                    textIdList.add(R.string.share_menu_timeline);
                    iconIdList.add(R.drawable.ic_share_pengyouquan);
                } else if (curFrom.equals("weixin")) {
                    textIdList.add(R.string.share_menu_weixin);
                    iconIdList.add(R.drawable.ic_share_weixin);
                } else if (curFrom.equals("qzone") && !isEnable) {
                    textIdList.add(R.string.share_menu_qzone);
                    iconIdList.add(R.drawable.ic_share_kongjian);
                } else if (curFrom.equals("qq") && !isEnable) {
                    textIdList.add(R.string.share_menu_qq);
                    iconIdList.add(R.drawable.ic_share_qq);
                } else if (curFrom.equals("weibo")) {
                    textIdList.add(R.string.share_menu_weibo);
                    iconIdList.add(R.drawable.ic_share_weibo);
                } else if (curFrom.equals("copy")) {
                    textIdList.add(R.string.share_menu_copy);
                    iconIdList.add(R.drawable.ic_share_copy);
                } else if (curFrom.equals("home")) {
                    textIdList.add(R.string.share_menu_home);
                    iconIdList.add(R.drawable.ic_share_home);
                } else if (curFrom.equals("sms")) {
                    textIdList.add(R.string.share_menu_message);
                    iconIdList.add(R.drawable.ic_share_message);
                } else if (curFrom.equals("erweima")) {
                    textIdList.add(R.string.share_menu_erweima);
                    iconIdList.add(R.drawable.c2c_ic_share_erweima);
                }
            }

            // Both lists grow in step, so the two arrays keep the equal length that ShareAdapter
            // relies on.
            menuTextIds = textIdList.toArray(new Integer[textIdList.size()]);
            menuIconIds = iconIdList.toArray(new Integer[iconIdList.size()]);
        }
    }

}

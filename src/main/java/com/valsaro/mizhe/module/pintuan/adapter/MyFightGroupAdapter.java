/*
 * Shows the user's own group-buy entries as cards and picks each card's status text and two action
 * buttons from three codes on the item: mBizType, mGroupStatus and mBizStatus.
 * onBindCustomViewHolder fills the image, label badge, status badge, price, group size and
 * labelled title, then walks the type/status branches. Every path goes through setTextViewStyle,
 * where empty text hides a view. Both buttons share one MyFightGroupClickListener, which chooses
 * its action from the button's visible text, so the label strings set here must match the ones it
 * compares against. A tap on the card body goes to MyFightGroupItemClickListener.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.model.MyFightGroupItem;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.module.pintuan.view.TextLayoutWithLabels;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 我的拼团列表适配器
 */
public final class MyFightGroupAdapter extends LoadMoreAdapter<Object> {
    private String source;

    public final void setSource(String source) {
        this.source = source;
    }

    public MyFightGroupAdapter(Fragment fragment) {
        // Starts from an empty ArrayList; getCustomItemCount and onBindCustomViewHolder read mData
        // directly.
        super(fragment, new ArrayList<>());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateCustomViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent so the RecyclerView's layout params apply, with attachToRoot
        // false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.fight_item_my_fight_group, viewGroup, false);
        return new MyFightGroupViewHolder(itemView);
    }

    @Override
    public final int getCustomItemViewType(int position) {
        // Every row uses one layout, so a single view type is enough.
        return 0;
    }

    @Override
    public final long getCustomItemId(int position) {
        // The id is the position, so a row's id changes whenever items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public final int getCustomItemCount() {
        return mData.size();
    }

    @Override
    public final boolean addAll(Collection<?> collection) {
        return super.addAll(collection);
    }

    @Override
    public final void onBindCustomViewHolder(RecyclerView.ViewHolder t, int i) {
        MyFightGroupViewHolder holder = (MyFightGroupViewHolder) t;
        // mData is typed Object, but every element must be a MyFightGroupItem or this cast throws
        // ClassCastException.
        MyFightGroupItem item = (MyFightGroupItem) mData.get(i);
        FrescoHelper.newRequestWrapper().load(item.mBannarImg).asProductImage().into(holder.imageView);
        // Only the first label image is used, and the tag stays hidden when the list is null,
        // empty or starts with an empty string.
        if (item.mLabelImgs != null && item.mLabelImgs.size() > 0
                && !TextUtils.isEmpty(item.mLabelImgs.get(0))) {
            holder.tagView.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().load(item.mLabelImgs.get(0)).into(holder.tagView);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.mStatusImg)) {
            holder.awardStatusView.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().load(item.mStatusImg).withPlaceholder(-1).into(holder.awardStatusView);
        } else {
            holder.awardStatusView.setVisibility(View.GONE);
        }

        holder.priceView.setPrice(item.mGroupPrice);
        // For example, an mGroupNum of 3 gives "3人团".
        holder.descView.setText(item.mGroupNum + "人团");
        // Visible is only the default here; the branches below hide this button by passing null
        // text.
        holder.orderListButton.setVisibility(View.VISIBLE);
        bindTitleWithLabels(item.mTitle, item.mLabels, holder.titleLayout);

        // Type 101 enters this branch only with mBizStatus 1 or 2. Type 101 with any other status
        // skips the 102/2 and 6 branches and lands in the final else, which keys on mGroupStatus.
        // Status 1 offers 查看订单 and status 2 offers 我的现金券.
        if (item.mBizType == 101 && (item.mBizStatus == 1
                || item.mBizStatus == 2)) {
            setTextViewColor(holder.statusDescView, "拼团成功", R.color.mizhe_main_color);
            setTextView(holder.joinDescView, null);
            setTextViewStyle(holder.detailButton, "中奖详情",
                    R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            if (item.mBizStatus == 1) {
                setTextViewStyle(holder.orderListButton, "查看订单",
                        R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mBizStatus == 2) {
                setTextViewStyle(holder.orderListButton, "我的现金券",
                        R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            }
        } else if (item.mBizType == 102
                || item.mBizType == 2) {
            // For types 102 and 2 a successful group shows no status text, and mBizStatus picks
            // the buttons: 0 shows only 拼团详情, 1 shows 中奖详情 plus 查看订单, 2 shows 中奖详情 plus 拼团详情.
            if (item.mGroupStatus == 1) {//拼团成功
                setTextView(holder.statusDescView, null);
                setTextView(holder.joinDescView, null);
                switch (item.mBizStatus) {
                    case 0:
                        setTextView(holder.detailButton, null);
                        setTextViewStyle(holder.orderListButton, "拼团详情",
                                R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        break;
                    case 1:
                        setTextViewStyle(holder.detailButton, "中奖详情",
                                R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        setTextViewStyle(holder.orderListButton, "查看订单",
                                R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        break;
                    case 2:
                        setTextViewStyle(holder.detailButton, "中奖详情",
                                R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        setTextViewStyle(holder.orderListButton, "拼团详情",
                                R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                        break;
                }
            } else if (item.mGroupStatus == 2) {//等待成团
                setTextViewColor(holder.statusDescView, "等待成团", R.color.fight_wait_green);
                // Builds "还差N人成团" with the count in orange; mMemberNumLeft = 2 renders "还差2人成团".
                // This branch greys with #999999, while the others use #8f8f8f. Its only action is
                // the red 喊人参团 button, and the detail button is hidden.
                String text = "<font color=\"#999999\">还差</font>" + "<font color=\"#ff6600\">" + item.mMemberNumLeft + "</font>" + "<font color=\"#999999\">人成团</font>";
                setTextView(holder.joinDescView, Html.fromHtml(text));
                setTextViewStyle(holder.orderListButton, "喊人参团",
                        R.color.white, R.drawable.fight_myfight_tv_red_bg);
                setTextView(holder.detailButton, null);
            } else if (item.mGroupStatus == 3) {//拼团失败
                setTextViewColor(holder.statusDescView, "拼团失败", R.color.color_8f8f8f);
                setTextView(holder.joinDescView, null);
                setTextViewStyle(holder.orderListButton, "拼团详情",
                        R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                setTextView(holder.detailButton, null);
            }
        } else if (item.mBizType == 6) {
            // For type 6 both buttons stay visible in the waiting and failed states. Waiting puts
            // the red 喊人参团 on the detail button with 查看订单 beside it, and failed pairs 拼团详情 with
            // 查看订单. Success splits on mBizStatus the same way as the 102/2 branch.
            if (item.mGroupStatus == 2) {//等待成团
                setTextViewColor(holder.statusDescView, "等待成团", R.color.fight_wait_green);
                String text = "<font color=\"#8f8f8f\">还差</font>" + "<font color=\"#ff6600\">" + item.mMemberNumLeft + "</font>" + "<font color=\"#8f8f8f\">人成团</font>";
                setTextView(holder.joinDescView, Html.fromHtml(text));
                setTextViewStyle(holder.detailButton, "喊人参团", R.color.white, R.drawable.fight_myfight_tv_red_bg);
                setTextViewStyle(holder.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mGroupStatus == 3) {//拼团失败
                setTextViewColor(holder.statusDescView, "拼团失败", R.color.color_8f8f8f);
                setTextView(holder.joinDescView, null);
                setTextViewStyle(holder.detailButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                setTextViewStyle(holder.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mGroupStatus == 1) {//拼团成功
                setTextViewColor(holder.statusDescView, "拼团成功", R.color.mizhe_main_color);
                setTextView(holder.joinDescView, null);
                if (item.mBizStatus == 0) {
                    setTextView(holder.detailButton, null);
                    setTextViewStyle(holder.orderListButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                } else if (item.mBizStatus == 1) {
                    setTextViewStyle(holder.detailButton, "中奖详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                    setTextViewStyle(holder.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                } else if (item.mBizStatus == 2) {
                    setTextViewStyle(holder.detailButton, "中奖详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                    setTextViewStyle(holder.orderListButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                }
            }
        } else {
            // Every other type, including 101 outside status 1 and 2, gets a status line plus a
            // fixed pair of buttons. The detail button reads 拼团详情, or 喊人参团 while waiting, and the
            // order button always reads 查看订单.
            if (item.mGroupStatus == 1) {//拼团成功
                setTextViewColor(holder.statusDescView, "拼团成功", R.color.mizhe_main_color);
                setTextView(holder.joinDescView, null);
                setTextViewStyle(holder.detailButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                setTextViewStyle(holder.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mGroupStatus == 2) {//等待成团
                setTextViewColor(holder.statusDescView, "等待成团", R.color.fight_wait_green);
                String text = "<font color=\"#8f8f8f\">还差</font>" + "<font color=\"#ff6600\">" + item.mMemberNumLeft + "</font>" + "<font color=\"#8f8f8f\">人成团</font>";
                setTextView(holder.joinDescView, Html.fromHtml(text));
                setTextViewStyle(holder.detailButton, "喊人参团", R.color.white, R.drawable.fight_myfight_tv_red_bg);
                setTextViewStyle(holder.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            } else if (item.mGroupStatus == 3) {//拼团失败
                setTextViewColor(holder.statusDescView, "拼团失败", R.color.color_8f8f8f);
                setTextView(holder.joinDescView, null);
                setTextViewStyle(holder.detailButton, "拼团详情", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
                setTextViewStyle(holder.orderListButton, "查看订单", R.color.color_3d3d3d, R.drawable.fight_myfight_tv_gray_bg);
            }
        }

        // A new listener is built on each bind so it captures this row's item. The same instance
        // serves both buttons and decides by their current text.
        MyFightGroupClickListener clickListener = new MyFightGroupClickListener(this, item, i, holder);
        holder.orderListButton.setOnClickListener(clickListener);
        holder.detailButton.setOnClickListener(clickListener);
        holder.containerLayout.setOnClickListener(new MyFightGroupItemClickListener(this, item, i));
    }

    /**
     * Sets the title text, then adds a freshly created label view for each label string: 11sp,
     * orange #ff6600, 3dp horizontal and 1dp vertical padding, and an outlined background.
     * layoutLabels runs whether or not any labels were added.
     */
    private void bindTitleWithLabels(String title, List<String> labels, TextLayoutWithLabels titleLayout) {
        titleLayout.setLabelText(title);
        if (ObjectUtils.isEmpty(labels)) {
            titleLayout.layoutLabels();
            return;
        }

        for (String label : labels) {
            TextView labelView = new TextView(mContext);
            labelView.setTextSize(11);
            labelView.setTextColor(Color.parseColor("#ff6600"));
            int paddingH = FightTextUtils.dpToPx(3);
            int paddingV = FightTextUtils.dpToPx(1);
            labelView.setPadding(paddingH, paddingV, paddingH, paddingV);
            labelView.setBackgroundResource(R.drawable.fight_bg_r3_stroke1_fill_ff6600);
            labelView.setTypeface(FontManager.getTypeface());
            labelView.setText(label);
            titleLayout.addLabel(labelView);
        }
        titleLayout.layoutLabels();
    }

    private void setTextView(TextView view, CharSequence text) {
        setTextViewStyle(view, text, 0, 0);
    }

    private void setTextViewColor(TextView view, CharSequence text, final int color) {
        setTextViewStyle(view, text, color, 0);
    }

    /**
     * Shared by setTextView and setTextViewColor. A null view is ignored and null or empty text
     * hides the view. Otherwise the view is shown with the text and with the colour resource,
     * where 0 falls back to color_3d3d3d. The background resource is applied too, and 0 removes
     * any background left from a recycled row.
     */
    private void setTextViewStyle(TextView view, CharSequence text,
                                  final int color, int bgResId) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
            if (color == 0) {
                view.setTextColor(mContext.getResources().getColor(R.color.color_3d3d3d));
            } else {
                view.setTextColor(mContext.getResources().getColor(color));
            }
            view.setBackgroundResource(bgResId);
        }
    }

    /**
     * Caches the views of fight_item_my_fight_group so binding needs no lookups.
     */
    final class MyFightGroupViewHolder extends RecyclerView.ViewHolder {
        CustomDraweeView imageView, tagView;
        TextLayoutWithLabels titleLayout;
        PriceTextView priceView;
        TextView descView;

        TextView statusDescView;
        TextView joinDescView;
        TextView orderListButton;
        TextView detailButton;
        LinearLayout containerLayout;
        CustomDraweeView awardStatusView;

        public MyFightGroupViewHolder(View view) {
            super(view);
            imageView = (CustomDraweeView) view.findViewById(R.id.iv_fight_img);
            tagView = (CustomDraweeView) view.findViewById(R.id.iv_fight_tag);
            titleLayout = (TextLayoutWithLabels) view.findViewById(R.id.tlwl_fight_title);
            priceView = (PriceTextView) view.findViewById(R.id.tv_price);
            descView = (TextView) view.findViewById(R.id.tv_fight_desc);
            statusDescView = (TextView) view.findViewById(R.id.tv_fight_status_desc);
            awardStatusView = (CustomDraweeView) view.findViewById(R.id.iv_fight_award_status);
            joinDescView = (TextView) view.findViewById(R.id.tv_join_desc);
            orderListButton = (TextView) view.findViewById(R.id.tv_goto_order_list);
            detailButton = (TextView) view.findViewById(R.id.tv_goto_fight_detail);
            containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        }
    }
}

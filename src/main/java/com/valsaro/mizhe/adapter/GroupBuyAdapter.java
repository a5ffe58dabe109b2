/*
 * Recycler adapter for group-buy product cards, each bound from a TuanItem. onCreateViewHolder
 * inflates a GroupBuyHolder, which looks up every child view once. onBindViewHolder then fills the
 * image, prices, title labels, stock state, sales tips and tuan label, and attaches a click
 * listener. The item list comes from LoadMoreAdapter and starts empty. Every entry is cast to
 * TuanItem when bound.
 */
package com.valsaro.mizhe.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.TextLayoutWithLabels;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are stored as plain Objects, but binding casts each one to TuanItem, so any other type in
 * the list throws ClassCastException.
 */
public final class GroupBuyAdapter extends LoadMoreAdapter<Object> {

    public GroupBuyAdapter(Fragment fragment) {
        super(fragment, new ArrayList<>());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout, matching the single view type 0 returned below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_nine_free, parent, false);
        return new GroupBuyHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupBuyHolder groupBuyHolder = (GroupBuyHolder) holder;
        // The position indexes the items list directly; this adapter adds no header or footer
        // offset.
        TuanItem item = (TuanItem) items.get(position);
        FrescoHelper
                .newRequestWrapper()
                .setUrl(item.mImage)
                .setSize320()
                .into(groupBuyHolder.image);

        String price = MizheUtils.formatNumber(item.mPrice, 100);
        groupBuyHolder.priceText.setText(price);
        groupBuyHolder.originPriceText.setText("\uffe5" + MizheUtils.formatNumber(item.mPriceOri, 100));
        // Strike-through is added to the paint's flags on every bind, so recycled rows keep it.
        groupBuyHolder.originPriceText.getPaint().setFlags(groupBuyHolder.originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中横线
        // At most one label is collected, and only when the item has non-empty tag text.
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(item.mTagTxt)) {
            tags.add(item.mTagTxt);
        }
        bindTitle(item.mTitle, tags, groupBuyHolder.titleLabels);
        //库存不足时为抢光状态
        if (item.mSurplusStock <= 0) {
            groupBuyHolder.buyButton.setText("已抢光");
            // Both stock branches set the button text, the button background and the sold-out
            // image, so a recycled holder never keeps the previous card's state.
            groupBuyHolder.buyButton.setBackgroundResource(R.drawable.btn_xlg_grey);
            groupBuyHolder.selloutImage.setVisibility(View.VISIBLE);
        } else {
            groupBuyHolder.buyButton.setText("立即抢");
            groupBuyHolder.buyButton.setBackgroundResource(R.drawable.btn_add_cart_selector);
            groupBuyHolder.selloutImage.setVisibility(View.GONE);
        }

        // Tuan type 4 shows the group size and the joined count; every other type shows the sold
        // quantity.
        if (item.mTuanType == 4) {
            groupBuyHolder.tipsFirst.setText(item.mRequireNum + "人团|");
            // Counts under 10000 are shown whole, and larger ones in units of 10000 with one
            // decimal; for example, 12345 becomes 12345 / 10000f = 1.2345, which is shown as
            // "1.2万".
            groupBuyHolder.tipsSecond.setText(item.mSoldNum < 10000 ? String.valueOf(item.mSoldNum) : String.format("%.1f万", item.mSoldNum / 10000f));
            groupBuyHolder.tipsThird.setText("人已团");
        } else {
            groupBuyHolder.tipsFirst.setText("已售");
            groupBuyHolder.tipsSecond.setText(String.valueOf(item.mSaleNumber));
            groupBuyHolder.tipsThird.setText("件");
        }

        // The label view is hidden whenever the URL is empty, so a recycled card never shows a
        // stale label image.
        if (!TextUtils.isEmpty(item.mTuanLabel)) {
            groupBuyHolder.tuanLabel.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().setUrl(item.mTuanLabel).setSmallImageType().setPlaceholderResId(-1).into(groupBuyHolder.tuanLabel);
        } else {
            groupBuyHolder.tuanLabel.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time, so it refers to where the card was when
        // it was last bound.
        groupBuyHolder.container.setOnClickListener(new TuanItemClickListener(this, position));
    }

    /**
     * Sets the title text and then builds one small orange bordered TextView per label, adding
     * each to the layout before a single layoutLabels call; when there are no labels, only the
     * title is laid out.
     */
    private void bindTitle(String title, List<String> labels, TextLayoutWithLabels textLayoutWithLabels) {
        textLayoutWithLabels.setLabelText(title);
        if (ObjectUtils.isEmpty3(labels)) {
            textLayoutWithLabels.layoutLabels();
            return;
        }
        for (String label : labels) {
            TextView tv = new TextView(context);
            // setTextSize(float) uses sp units, so labels are 9sp; padding is 3dp horizontally and
            // 1.5dp vertically, both converted to pixels.
            tv.setTextSize(9);
            tv.setTextColor(Color.parseColor("#ff6600"));
            int horizontalPadding = FightTextUtils.dpToPx(3);
            int verticalPadding = FightTextUtils.dpToPx(1.5f);
            tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            tv.setBackgroundResource(R.drawable.fight_bg_r3_stroke1_fill_ff6600);
            tv.setTypeface(FontManager.getTypeface());
            tv.setText(label);
            textLayoutWithLabels.addLabel(tv);
        }
        textLayoutWithLabels.layoutLabels();
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // The position is used as the stable id, so ids move with items when the list shifts.
        return position;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Holds the card's child views, found once per inflated view so that binding avoids repeated
     * findViewById calls.
     */
    final class GroupBuyHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        CustomDraweeView image;
        TextLayoutWithLabels titleLabels;
        TextView tipsFirst;
        TextView tipsSecond;
        TextView tipsThird;
        TextView priceText;
        TextView originPriceText;
        ImageView selloutImage;
        Button buyButton;
        CustomDraweeView tuanLabel;

        public GroupBuyHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_nine_item_container);
            image = (CustomDraweeView) itemView.findViewById(R.id.iv_product);
            titleLabels = (TextLayoutWithLabels) itemView.findViewById(R.id.tlwl_fight_title);
            tipsFirst = (TextView) itemView.findViewById(R.id.tv_tips_first);
            tipsSecond = (TextView) itemView.findViewById(R.id.tv_tips_second);
            tipsThird = (TextView) itemView.findViewById(R.id.tv_tips_third);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            originPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
            selloutImage = (ImageView) itemView.findViewById(R.id.iv_sellout_img);
            buyButton = (Button) itemView.findViewById(R.id.btn_go_buy);
            tuanLabel = (CustomDraweeView) itemView.findViewById(R.id.iv_tuan_label);
        }
    }
}

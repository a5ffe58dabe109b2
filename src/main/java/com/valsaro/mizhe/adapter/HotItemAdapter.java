/*
 * Recycler adapter for hot items inside a brand layout. It inflates one row layout per HotItem and
 * binds the image, title, sale tip and price. It then shows either the promotion tag strip or a
 * single activity icon, never both. Each row's container gets a HotItemClickListener bound to that
 * item.
 */
package com.valsaro.mizhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.recyclerview.ExposureAdapter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.HotItem;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.utils.PromotionIconRenderer;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class HotItemAdapter extends ExposureAdapter<HotItem> {
    public HotItemAdapter(Context context, List<HotItem> items) {
        super(context, items);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_brand_hot_item, parent, false);
        return new HotItemHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the items list directly, with no header offset.
        final HotItem item = items.get(position);

        HotItemHolder hotItemHolder = (HotItemHolder)holder;
        FrescoHelper
                .newRequestWrapper()
                .setDefaultImageType()
                .setUrl(item.mImg)
                .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large)
                .into(hotItemHolder.image);

        hotItemHolder.titleText.setText(item.mTitle);
        hotItemHolder.saleTipText.setText(item.mSaleTip);
        // PriceTextView receives the raw price and handles its own formatting.
        hotItemHolder.priceText.setPrice(item.mPrice);

        // Both badge views are hidden first so a recycled row loses the previous item's badges;
        // the checks below re-show only what this item has.
        hotItemHolder.promotionTags.setVisibility(View.GONE);
        hotItemHolder.labelImage.setVisibility(View.GONE);

        // Promotion tags render only when the list is non-empty and its first entry exists with a
        // non-empty icon.
        if (item.mIconPromotions != null && !item.mIconPromotions.isEmpty()
                && item.mIconPromotions.get(0) != null && !TextUtils.isEmpty(item.mIconPromotions.get(0).mIcon)) {
            PromotionIconRenderer.renderIconPromotions(context, item.mIconPromotions, hotItemHolder.promotionTags);
            hotItemHolder.promotionTags.setVisibility(View.VISIBLE);
            hotItemHolder.labelImage.setVisibility(View.GONE);
        }

        // A non-empty activity icon wins: it hides the promotion tags even if they were just shown
        // and shows the label image instead.
        if (!TextUtils.isEmpty(item.mActivityIcon)) {
            hotItemHolder.promotionTags.setVisibility(View.GONE);
            hotItemHolder.labelImage.setVisibility(View.VISIBLE);

            FrescoHelper
                    .newRequestWrapper()
                    .setDefaultImageType()
                    .setUrl(item.mActivityIcon)
                    .setPlaceholderResId(-1)
                    .into(hotItemHolder.labelImage);

        }

        // A new listener is created on each bind, so it always holds the item currently shown in
        // the row.
        hotItemHolder.container.setOnClickListener(new HotItemClickListener(this, item));
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's child views once per inflated layout. selloutImage is looked up here, but
     * this adapter never binds it.
     */
    final class HotItemHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        CustomDraweeView image;
        CustomImageView selloutImage;
        CustomDraweeView labelImage;
        TextView titleText;
        TextView saleTipText;
        PriceTextView priceText;
        LinearLayout promotionTags;

        public HotItemHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout)itemView.findViewById(R.id.main_container);
            image = (CustomDraweeView)itemView.findViewById(R.id.buying_img);
            selloutImage = (CustomImageView)itemView.findViewById(R.id.sellout_img);
            labelImage = (CustomDraweeView)itemView.findViewById(R.id.iv_label);
            titleText = (TextView)itemView.findViewById(R.id.tv_title);
            saleTipText = (TextView)itemView.findViewById(R.id.tv_sale_tip);
            priceText = (PriceTextView)itemView.findViewById(R.id.tv_price);
            promotionTags = (LinearLayout)itemView.findViewById(R.id.ll_img_tags);
        }
    }
}

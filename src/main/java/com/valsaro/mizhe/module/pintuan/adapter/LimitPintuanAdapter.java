/*
 * Adapts limited-time group-buy items for a list. getView reuses convertView with a holder stored
 * in its tag and loads images, prices and title. It then picks one of three states from the begin
 * time and the remaining stock. The chosen state sets the label, colors, tip text and sold-out
 * image, and its code "0", "1" or "2" goes to LimitPintuanClickListener, which opens the product
 * and reports the state with the click. buildHighlightText colors the number in the count line,
 * and addItems drops null or empty batches.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.model.TuanLimitPintuan;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.minebex.adapter.DataListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时拼团商品适配器
 */
public final class LimitPintuanAdapter extends DataListAdapter<TuanLimitPintuan> {

    public LimitPintuanAdapter(Activity activity) {
        super(activity, new ArrayList<TuanLimitPintuan>());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LimitPintuanHolder holder;
        // Views are looked up only when a new row is inflated; reused rows get their holder back
        // from the tag set below.
        if (convertView == null) {
            holder = new LimitPintuanHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.pintuan_limit_pintuan_item, parent, false);
            holder.itemView = convertView;
            holder.image= (CustomDraweeView) convertView.findViewById(R.id.img_product);
            holder.tagImage = (CustomDraweeView)convertView.findViewById(R.id.iv_tuan_label);
            holder.sellOutImage = (ImageView) convertView.findViewById(R.id.group_sellout_img);
            holder.price = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.originPrice = (PriceTextView) convertView.findViewById(R.id.tv_origin_price);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, and
            // because views are reused this runs once per inflated row.
            holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG + Paint.ANTI_ALIAS_FLAG);
            holder.limitText = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.divider = convertView.findViewById(R.id.v_divider);
            holder.priceContainer = (RelativeLayout) convertView.findViewById(R.id.ll_price_container);
            holder.groupTip = (TextView) convertView.findViewById(R.id.tv_group_tip);
            holder.groupLabel = (ImageView) convertView.findViewById(R.id.iv_group_label);
            holder.priceRight = convertView.findViewById(R.id.price_item_right);
            convertView.setTag(holder);
        } else {
            holder = (LimitPintuanHolder) convertView.getTag();
        }
        holder.groupTip.setTypeface(FontManager.getTypeface());
        final TuanLimitPintuan tuanLimitPintuan = items.get(position);
        FrescoHelper.newRequestWrapper().load(tuanLimitPintuan.img).asProductImage().into(holder.image);
        // An empty label URL hides the tag image, so a reused row does not keep the previous
        // item's label.
        if (!TextUtils.isEmpty(tuanLimitPintuan.mTuanLabel)) {
            holder.tagImage.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().load(tuanLimitPintuan.mTuanLabel).noFade().placeholder(-1).into(holder.tagImage);
        } else {
            holder.tagImage.setVisibility(View.GONE);
        }
        holder.title.setText(tuanLimitPintuan.title);
        holder.price.setPriceCompat(tuanLimitPintuan.price_group);
        holder.originPrice.setStrikePrice(tuanLimitPintuan.price);
        String tuanType;
        // A positive elapsed time since the begin time means the sale is running. Otherwise the
        // row shows the upcoming state with code "0", the follower count and the begin hour.
        if (TimeUtils.elapsedSince(tuanLimitPintuan.mBeginTime) > 0){
            // With no joiners yet, the count line falls back to fixed text instead of showing
            // zero.
            if (tuanLimitPintuan.mJoinNum > 0){
                holder.limitText.setText(buildHighlightText("已有",tuanLimitPintuan.mJoinNum,"人参团"));
            }else{
                holder.limitText.setText("火热拼团中");
            }
            // Remaining stock picks the red state, code "1", with the required group size as the
            // tip, and no stock picks the grey sold-out state, code "2". Each of the three
            // branches sets the sold-out image, group label, both backgrounds and the tip, so
            // reused rows keep nothing stale.
            if (tuanLimitPintuan.mSurplusStock > 0) {
                holder.sellOutImage.setVisibility(View.GONE);
                holder.groupLabel.setImageResource(R.drawable.pintuan_ic_group_red);
                holder.priceContainer.setBackgroundResource(R.drawable.pintuan_corner_fight_bg_red);
                holder.priceRight.setBackgroundResource(R.drawable.pintuan_corner_red_half);
                holder.groupTip.setText(tuanLimitPintuan.mRequireNum + "人团");
                tuanType="1";
            } else {
                holder.sellOutImage.setVisibility(View.VISIBLE);
                holder.groupLabel.setImageResource(R.drawable.pintuan_ic_group_grey);
                holder.priceContainer.setBackgroundResource(R.drawable.pintuan_corner_group_bg_gray);
                holder.priceRight.setBackgroundResource(R.color.transparent);
                holder.groupTip.setText("已抢光");
                tuanType="2";
            }
        } else {
            tuanType="0";
            holder.sellOutImage.setVisibility(View.GONE);
            holder.limitText.setText(buildHighlightText("已有",tuanLimitPintuan.mFollowedNum,"人关注"));
            holder.groupLabel.setImageResource(R.drawable.pintuan_ic_pintuan_green);
            holder.priceContainer.setBackgroundResource(R.drawable.pintuan_corner_group_bg_green_half);
            holder.priceRight.setBackgroundResource(R.drawable.pintuan_half_corner_green);
            holder.groupTip.setText(TimeUtils.extractHour(tuanLimitPintuan.mBeginTime) + "点抢");
        }
        holder.itemView.setOnClickListener(new LimitPintuanClickListener(this,tuanLimitPintuan,tuanType,position));
        return convertView;
    }
//tv_limit 设置红色字体
private SpannableStringBuilder buildHighlightText(String firstPart, int highlightValue, String latterPart) {
    String total = firstPart + highlightValue + latterPart;
    int endPos = total.length() - latterPart.length();
    SpannableStringBuilder builder = new SpannableStringBuilder(total);
    builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.favor_red)), firstPart.length(), endPos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    return builder;
}
    @Override
    public final void addItems(List<TuanLimitPintuan> limitPintuans) {
        if(limitPintuans!=null && !limitPintuans.isEmpty()){
            super.addItems(limitPintuans);
        }
    }

    private static final class LimitPintuanHolder {
        View itemView;
        CustomDraweeView image;
        CustomDraweeView tagImage;
        ImageView sellOutImage;
        TextView title;
        PriceTextView price;
        PriceTextView originPrice;
        TextView limitText;
        View divider;
        RelativeLayout priceContainer;
        TextView groupTip;
        ImageView groupLabel;
        View priceRight;

    }
}

/*
 * Builds the pre-sale price block: a title prefixed with a colored 预售 tag, the current, original
 * and pre-sale prices, the final-payment time window, and a computed pre-sale price label appended
 * to the icons row. It is the only section here that hands a countdown view to the listener, so
 * the manager's countdown text appears in this layout. bindViews must run before bindData, which
 * uses every view it looks up, and the sold count is already written in bindViews.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.product_detail.model.ItemDetailHolder;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;

/**
 * 预售价格信息<br/>
 */
public final class PreSellPriceInfo extends PriceSection {

    protected TextView subTitleView;
    private TextView timeBlockView;
    private TextView soldNumView;
    private TextView titleView;
    private TextView priceView;
    private TextView originPriceView;
    private TextView yushouPriceView;
    /**
     * 特色服务标签容器
     */
    private LinearLayout iconsLayout;

    // 支付尾款时间
    private TextView preSellTimeView;

    public PreSellPriceInfo(Context context, LinearLayout container,
                            ItemDetailHolder holder) {
        super(context, container, holder);
    }

    @Override
    protected void bindViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_price_info_pre_sell, container);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        yushouPriceView = (TextView) view.findViewById(R.id.tv_yushou_price);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        timeBlockView = (TextView) view.findViewById(R.id.tv_time_block);
        soldNumView = (TextView) view.findViewById(R.id.tv_sold_num);
        soldNumView.setText(detail.mSoldNum + "人已购买");

        priceView = (TextView) view.findViewById(R.id.tv_price);
        iconsLayout = (LinearLayout) view.findViewById(R.id.ll_icons);
        originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
        // ORing adds strike-through while keeping whatever flags the paint already has.
        originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        preSellTimeView = (TextView) view.findViewById(R.id.tv_pre_sell_time);
        if (listener != null) {
            listener.setCountdownView(timeBlockView);
            listener.setPriceViews(priceView, originPriceView);
        }
    }

    @Override
    protected void bindData() {
        priceView.setText(MizheUtils.formatNumber(detail.mPrice, 100));
        originPriceView.setText("￥"
                + MizheUtils.formatNumber(detail.mPriceOrig, 100));
        yushouPriceView.setText(MizheUtils.formatNumber(detail.mPresellPrice,
                100));
        String title = "预售" + " " + detail.mTitle;
        SpannableStringBuilder builder = new SpannableStringBuilder(
                title);
        // Only the first two characters, the 预售 tag, are colored; the space and the title keep the
        // view's own color.
        builder.setSpan(
                new ForegroundColorSpan(MizheApplication.getApp()
                        .getResources().getColor(R.color.mizhe_main_color)),
                0, "预售".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        titleView.setText(builder);
        if (TextUtils.isEmpty(detail.mDesc)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(detail.mDesc);
        }

        // The window runs from mFinalBegin to mFinalEnd of the pre-sale info, which must be
        // non-null here, both ends formatted as yyyy.MM.dd HH:mm.
        String preSellTime = "支付尾款时间:  "
                + TimeUtils.formatTime("yyyy.MM.dd HH:mm",
                detail.mPreSeInfo.mFinalBegin)
                + "-"
                + TimeUtils.formatTime("yyyy.MM.dd HH:mm",
                detail.mPreSeInfo.mFinalEnd);
        preSellTimeView.setText(preSellTime);

        // The label is built in code rather than inflated, so its font, size, color and 15dp left
        // margin are set by hand; each call to bindData appends another one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView priceLabelView = new TextView(context);
        priceLabelView.setTypeface(FontManager.getTypeface());
        priceLabelView.setTextSize(14);
        priceLabelView.setTextColor(MizheApplication.getApp().getResources()
                .getColor(R.color.text_main_33));
        params.setMargins(MizheUtils.dpToPx(15), 0, 0, 0);
        priceLabelView.setLayoutParams(params);
        // The pre-sale price is price minus deduction plus deposit; for example, 10000 - 2000 +
        // 500 gives 8500, which is passed to formatNumber with 100.
        priceLabelView.setText("预售价"
                + " ￥"
                + MizheUtils.formatNumber(detail.mPrice
                - detail.mPreSeInfo.mDeduction + detail.mPreSeInfo.mDeposit,
                100));
        iconsLayout.addView(priceLabelView);

    }

}

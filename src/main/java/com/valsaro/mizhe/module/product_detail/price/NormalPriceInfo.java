/*
 * Builds the regular price block of a product page. bindViews inflates the layout into the shared
 * container, looks up its views and hands the price views to the listener. bindData then fills the
 * price, the struck-through original price, the title, an optional description and one label per
 * entry in detail.labels. bindData uses the views found in bindViews, so it must run after it.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.product_detail.model.ItemDetailHolder;
import com.valsaro.mizhe.utils.MizheUtils;

/**
 * 常规价格信息布局
 */
public final class NormalPriceInfo extends PriceSection {

    protected TextView titleView;

    protected TextView subTitleView;
    protected TextView soldNumView;
    protected TextView priceView;
    protected TextView originPriceView;
    protected LinearLayout iconsLayout;

    public NormalPriceInfo(Context context, LinearLayout container, ItemDetailHolder holder) {
        super(context, container, holder);
    }

    @Override
    protected void bindViews() {
        // With a non-null root, the two-argument inflate attaches the layout and returns the root,
        // so the lookups below search the whole container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_price_info_show_product,
                container);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        soldNumView = (TextView) view.findViewById(R.id.tv_sold_num);
        soldNumView.setText(detail.mSoldNum + "人已购买");
        priceView = (TextView) view.findViewById(R.id.tv_price);
        originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
        // setFlags replaces all paint flags, so strike-through is set together with
        // anti-aliasing.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        iconsLayout = (LinearLayout) view.findViewById(R.id.ll_icons);
        if (listener != null) {
            listener.setPriceViews(priceView, originPriceView);
        }
    }

    @Override
    protected void bindData() {
        priceView.setText(MizheUtils.formatNumber(detail.mPrice, 100));
        originPriceView.setText("￥" + MizheUtils.formatNumber(detail.mPriceOrig, 100));

        setTitleText(titleView, detail.mTitle);
        // An empty or null description hides the subtitle rather than leaving a blank line.
        if (TextUtils.isEmpty(detail.mDesc)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(detail.mDesc);
        }
        addLabels();
    }

    private void addLabels() {
        for (String lblAlias : detail.labels) {
            // Inflating with iconsLayout as parent but not attached gives the label that parent's
            // layout params; it is added explicitly at the end of the loop.
            TextView tvLabel = (TextView) LayoutInflater.from(context).inflate(R.layout.label_price,
                    iconsLayout, false);
            tvLabel.setBackgroundResource(R.drawable.bg_price_label);

            if (lblAlias.equals("折扣")) {
                // A discount of 100 or more gets no label at all, and no sale-status view is
                // reported for it.
                if (detail.mDiscount >= 100)
                    continue;
                // 当标签为折扣的时候，需要考虑打折
                if (listener != null) {
                    // The manager keeps only the last view passed here, so with several discount
                    // labels the last one wins.
                    listener.setSaleStatusView(tvLabel);
                }
                tvLabel.setText(MizheUtils.formatFixed(detail.mDiscount, 10, 1) + "折");
            } else {
                tvLabel.setText(lblAlias);
            }
            iconsLayout.addView(tvLabel);
        }
    }

}

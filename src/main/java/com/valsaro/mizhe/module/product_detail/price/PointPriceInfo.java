/*
 * Builds the price block for an item bought with points: the main price view shows the point
 * count, the original price is struck through, and a tappable sale-price line leads to the item's
 * regular detail page. Unlike the other sections, it reports no countdown or sale-status view and
 * shows no labels or sold count.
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
 * 积分兑换商品价格信息布局
 */
public final class PointPriceInfo extends PriceSection {

    protected TextView titleView;
    protected TextView subTitleView;
    protected TextView taimaiPriceView;
    protected TextView priceView;
    protected TextView originPriceView;
    public PointPriceInfo(Context context, LinearLayout container, ItemDetailHolder productDetail) {
        super(context, container, productDetail);
    }

    @Override
    protected void bindViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_price_info_point_product,
                container);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        taimaiPriceView = (TextView) view.findViewById(R.id.tv_taimaiprice);

        priceView = (TextView) view.findViewById(R.id.tv_price);
        originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
        // ORing in the strike-through flag keeps the paint's existing flags instead of replacing
        // them.
        originPriceView.getPaint().setFlags(
                originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (listener != null) {
            listener.setPriceViews(priceView, originPriceView);
        }
    }

    @Override
    protected void bindData() {

        taimaiPriceView.setText("特卖价  ￥"+ MizheUtils.formatNumber(detail.mPrice, 100));
        taimaiPriceView.setOnClickListener(new PointExchangeClickListener(this));

        // Concatenating with an empty string turns the number into text; setText with a bare int
        // would be read as a string resource id.
        priceView.setText(detail.mPointExchangeInfo.point_num+"");
        originPriceView.setText("￥"+MizheUtils.formatNumber(detail.mPriceOrig, 100));
        // Writes the exchange start time into the shared item, so once this has run, the manager's
        // countdown states, which read mBeginTime, use it.
        detail.mBeginTime= detail.mPointExchangeInfo.point_gmt_begin;
        setTitleText(titleView, detail.mTitle);

        if (TextUtils.isEmpty(detail.mDesc)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(detail.mDesc);
        }
    }

}

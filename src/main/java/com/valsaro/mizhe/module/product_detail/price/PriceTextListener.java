/*
 * Lets a price section hand its price, countdown and discount-label views to the object that
 * drives them, here PriceDisplayManager.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.widget.TextView;

/**
 * 对外提供更改价格显示样式的接口
 */
public interface PriceTextListener {

    /**
     * 设置价格显示控件
     */
    void setPriceViews(TextView primaryView, TextView secondaryView);

    void setCountdownView(TextView countdown);

    void setSaleStatusView(TextView saleStatus);

}

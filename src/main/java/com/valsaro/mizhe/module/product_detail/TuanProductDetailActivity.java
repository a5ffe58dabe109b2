/*
 * Reuses the product detail screen under an analytics page name; after the parent onCreate sets
 * productId, copies it into a field tracked as id.
 */
package com.valsaro.mizhe.module.product_detail;

import android.os.Bundle;

import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.analyse.annotation.TrackField;

/**
 * 团详情
 */
@AnalyticsPage(name = "商品详情页", enabled = true)
public class TuanProductDetailActivity extends ProductDetailActivity {

    /**
     * 商品id字段
     */
    @TrackField(name = "id")
    private int productId2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        productId2 = productId;
    }
}

/*
 * Overseas product detail screen that inherits its behavior from TuanProductDetailActivity and
 * only copies productId into trackedId, which @TrackField labels as id for this analytics page.
 */
package com.valsaro.mizhe.module.product_detail;

import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.analyse.annotation.TrackField;

/**
 * 海淘商品详情页
 */
@AnalyticsPage(name = "商品详情页", enabled = true)
public class OverseasProductDetailActivity extends TuanProductDetailActivity {

    @TrackField(name = "id")
    private int trackedId;

    public OverseasProductDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate so a value set there is captured.
        trackedId = productId;
    }

}

/*
 * Responds to the all-evaluations click by asking the activity to show its pintuan popup. It then
 * records the same click in three analytics channels: the activity's analyse method, MobclickAgent
 * and AnalyseTracker.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.MizheApplication;
import com.umeng.analytics.MobclickAgent;

final class AllEvaluateClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    AllEvaluateClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showPintuanPopup();
        activity.analyse("kProductDetail_AllEvaluate");
        MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_AllEvaluate");
        AnalyseTracker.getInstance().trackEvent(null, "拼团商详页_全部评价_点击", null);
    }
}

/*
 * Click listener bound to one event name and one URL at construction, so each entry that uses it
 * carries its own pair; a tap sends analytics, then navigates.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

final class PassMartClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;
    final String eventName;
    final String url;

    PassMartClickListener(ProductDetailActivity activity, String eventName, String url) {
        this.activity = activity;
        this.eventName = eventName;
        this.url = url;
    }

    /**
     * Reports the event name to both trackers under the same key before opening the URL.
     */
    @Override
    public final void onClick(View v) {
        // Tracking runs before navigation, so both events are sent even when openUrl leaves this
        // screen.
        activity.analyse("kProductDetail_Active", new ParamsBuilder().put("event_name", eventName).getParams());
        // Uses the application context rather than the activity, with the event name as the label
        // value.
        MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_Active", eventName);

        ActivityNavigator.openUrl(activity, url);
    }
}

/*
 * Click handler for category icons that hands the tapped ad, read from the view tag, to AdsRouter.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class ClassifyClickListener implements View.OnClickListener {
    final ClassifyAdsAdapter adapter;

    ClassifyClickListener(ClassifyAdsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Context context = this.adapter.context;
        // Routing needs an Activity; with any other context the tap does nothing.
        if(context instanceof Activity) {
            AdsMap tag = (AdsMap)v.getTag();
            AdsRouter router = AdsRouter.getInstance();
            Activity activity = (Activity)this.adapter.context;
            router.handleAdClick(activity, tag, null);
        }
    }
}

package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.module.limittuan.model.BrandAndProducts;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class BannerClickListener implements View.OnClickListener {
    final BrandAndProducts products;
    final LimitBigBrandFragment.BrandPagerAdapter parentCallback;

    BannerClickListener(LimitBigBrandFragment.BrandPagerAdapter o, BrandAndProducts products) {
        super();
        this.parentCallback = o;
        this.products = products;
    }

    @Override
    public final void onClick(View v) {
        // The same "KBignameBanner" key goes to both trackers. Then the banner's martshow
        // (mEventId) is opened in the fragment's activity.
        parentCallback.fragment.analyse("KBignameBanner");
        EventReporter.onEvent("KBignameBanner");
        ActivityNavigator.openMartShowById(parentCallback.fragment.getActivity(), products.mEventId);

    }
}

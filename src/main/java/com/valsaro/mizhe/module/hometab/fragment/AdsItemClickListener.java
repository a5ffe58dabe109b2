/*
 * Handles a tap on one page of the looping ad pager. It logs a "kAdsClicks" analytics event with
 * the bound ad's "desc", then passes the adapter's ad at the stored position to the fragment's
 * shared click handler.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.umeng.analytics.MobclickAgent;

final class AdsItemClickListener implements View.OnClickListener {
    final AdsMap ads;
    final DailySalesFragment.LoopPagerAdapter holder;
    final int position;

    AdsItemClickListener(DailySalesFragment.LoopPagerAdapter loopPagerAdapter, AdsMap adsMap, int itemPosition) {
        this.holder = loopPagerAdapter;
        this.ads = adsMap;
        this.position = itemPosition;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.holder.fragment.getActivity(), "kAdsClicks", this.ads.get("desc"));
        // The ad routed here is looked up in the adapter's list by position when the tap happens,
        // not taken from the ads field logged above, so it relies on that list still holding the
        // ad at this index.
        DailySalesFragment.handleAdsClick(this.holder.fragment, this.holder.ads.get(this.position));
    }
}

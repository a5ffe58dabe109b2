/*
 * Opens a shortcut ad read from the tapped view's tag. Before routing, it adds the fragment's
 * first product event id to the ad and logs "kHomeShortcut".
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class ShortcutClickListener implements View.OnClickListener {
    final DailySalesFragment fragment;

    ShortcutClickListener(DailySalesFragment dailySalesFragment) {
        this.fragment = dailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        AdsMap ads = (AdsMap) v.getTag();
        // Writes into the tag's own AdsMap, so the "tuan_id" entry stays on that map for later
        // clicks.
        ads.put("tuan_id", String.valueOf(this.fragment.firstProductEventId));
        // The event label is the "title" entry unless TextUtils reports it null or empty, in which
        // case "desc" is logged instead.
        String desc = TextUtils.isEmpty(ads.get("title")) ? ads.get("desc") : ads.get("title");
        MobclickAgent.onEvent(this.fragment.getActivity(), "kHomeShortcut", desc);
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(this.fragment.getActivity(), ads, null);
    }
}

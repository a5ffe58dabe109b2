/*
 * Opens the pintuan rule page for the current item. It starts WebViewActivity with the rule URL in
 * its "url" extra and a slide transition, then sends an analytics event tagged with the item id
 * and router "detail". All of this data is read from the FightRecoManager passed in.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class PinTuanRuleClickListener
    implements android.view.View.OnClickListener
{
    final FightRecoManager holder;

    PinTuanRuleClickListener(FightRecoManager fightrecommendhelper)
    {
        holder = fightrecommendhelper;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        // The manager's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity)holder.context;
        // The URL is put into the intent as read, with no check for empty or null.
        String s = holder.mItem.mPinTuanData.mRuleUrl;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", s);
        ActivityNavigator.startActivityWithSlide(activity, intent);
        Map hashmap = new HashMap();
        hashmap.put("item_id", holder.mItem.mId);
        hashmap.put("router", "detail");
        AnalyseTracker.getInstance().trackEvent(null, "\u62FC\u56E2\u5546\u8BE6\u9875_\u89C4\u5219\u8BF4\u660E_\u70B9\u51FB", hashmap);
    }
}

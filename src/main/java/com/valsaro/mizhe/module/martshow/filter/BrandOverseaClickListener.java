/*
 * Handles a tap on an overseas brand row: it logs the same events as the brand-info click, records
 * the click, then opens OverseaMartshowActivity with the brand's mMid as the "id" extra.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.OverseaMartshowActivity;
import com.valsaro.mizhe.model.MartShowName;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class BrandOverseaClickListener implements View.OnClickListener
{
    final CateListSelectFragment.BrandListAdapter adapter;
    final MartShowName brand;

    BrandOverseaClickListener(CateListSelectFragment.BrandListAdapter adapter, MartShowName brand)
    {
        this.adapter = adapter;
        this.brand = brand;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v)
    {
        MobclickAgent.onEvent(adapter.activity, "kBrandsClicks");
        CateListSelectFragment.BrandListAdapter.trackBrandClick(brand);

        Intent intent = new Intent(adapter.activity, OverseaMartshowActivity.class);
        intent.putExtra("id", brand.mMid);
        // The second Umeng event comes after the intent is built, unlike the info click, which
        // logs both events before building anything.
        MobclickAgent.onEvent(adapter.activity, "kCatgaryBrandClick", "在售品牌");
        ActivityNavigator.startActivityHold(adapter.activity, intent);
    }
}

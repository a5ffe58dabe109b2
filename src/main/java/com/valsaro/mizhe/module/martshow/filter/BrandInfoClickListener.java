/*
 * Handles a tap on a brand row: it logs two Umeng events, records the click through the adapter's
 * tracker, then opens the mart-show info page for that brand.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartShowName;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class BrandInfoClickListener implements View.OnClickListener
{
    final CateListSelectFragment.BrandListAdapter adapter;
    final MartShowName brand;

    BrandInfoClickListener(CateListSelectFragment.BrandListAdapter adapter, MartShowName brand)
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
        MobclickAgent.onEvent(adapter.activity, "kCatgaryBrandClick", "在售品牌");
        CateListSelectFragment.BrandListAdapter.trackBrandClick(brand);

        // The MartshowInfo passed on holds nothing but a new MartShow whose mEId is the brand's
        // mMid.
        MartshowInfo info = new MartshowInfo();
        info.martShow = new MartShow();
        info.martShow.mEId = brand.mMid;
        ActivityNavigator.openMartShowInfo(adapter.activity, info);
    }
}

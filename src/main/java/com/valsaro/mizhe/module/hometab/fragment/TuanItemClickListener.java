/*
 * Opens the product detail page for the Tuan bound to this listener, building a ProductInfo that
 * carries only that Tuan's iid and vid.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class TuanItemClickListener implements View.OnClickListener {
    final Tuan tuan;
    final DailySalesFragment.BlastRecomAdapter holder;

    TuanItemClickListener(DailySalesFragment.BlastRecomAdapter blastRecomAdapter, Tuan tuan) {
        this.holder = blastRecomAdapter;
        this.tuan = tuan;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only mIId and mVid are filled; every other ProductInfo field keeps its default when
        // passed to openProductDetailInfo with the adapter's activity.
        ProductInfo item = new ProductInfo();
        item.mIId = this.tuan.iid;
        item.mVid = this.tuan.vid;
        ActivityNavigator.openProductDetailInfo(this.holder.activity, item);
    }
}

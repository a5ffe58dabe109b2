/*
 * Opens the mart-show page for a type-5 group-buying item: it builds a MartshowInfo whose MartShow
 * carries the item's event id and whose item id is parsed from numIid, then passes it to
 * ActivityNavigator.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GroupBuyingMartShowClickListener implements View.OnClickListener {
    final GroupBuyingAdapter adapter;
    final Tuan tuan;

    GroupBuyingMartShowClickListener(GroupBuyingAdapter adapter, Tuan tuan) {
        this.adapter = adapter;
        this.tuan = tuan;
    }

    @Override
    public final void onClick(View view) {
        MartshowInfo martshow = new MartshowInfo();
        martshow.martShow = new MartShow();
        martshow.martShow.mEId = tuan.event_id;
        // Integer.parseInt throws NumberFormatException on a null or non-numeric numIid, and
        // onClick has no catch around it.
        martshow.mIId = Integer.parseInt(tuan.numIid);
        ActivityNavigator.openMartShowInfo(adapter.activity, martshow);
    }
}

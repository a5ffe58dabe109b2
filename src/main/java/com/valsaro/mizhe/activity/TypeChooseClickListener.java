package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.model.TuanBrandCate;

/** A category chosen in the filter popup: the list shows that category's brand tuans. */
final class TypeChooseClickListener implements View.OnClickListener {
    final BrandTuanActivity.TypeChooseAdapter adapter;
    final int position;

    TypeChooseClickListener(BrandTuanActivity.TypeChooseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        BrandTuanActivity activity = adapter.activity;
        TuanBrandCate cate = (TuanBrandCate) adapter.items.get(position);
        activity.selectedIndex = position;
        activity.catId = cate.catId;
        if (activity.getSupportActionBar() != null) activity.getSupportActionBar().setSubtitle(cate.catName);
        if (activity.typePopup != null) activity.typePopup.dismiss();
        activity.refreshItems();
    }
}

/*
 * A tap opens TuanDetailActivity for the bound group buy. The whole Tuan goes in the "tuan" extra,
 * and the screen is started through IntentUtils with its from-left animation.
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.module.product_detail.TuanDetailActivity;
import com.valsaro.mizhe.utils.IntentUtils;

/**
 * A tap on a group-buy expose row opens the group buy's detail.
 */
final class ExposeClickListener implements View.OnClickListener {
    final TuanExposeAdapter adapter;
    final Tuan tuan;

    ExposeClickListener(TuanExposeAdapter adapter, Tuan tuan) {
        this.adapter = adapter;
        this.tuan = tuan;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mActivity, TuanDetailActivity.class);
        // Putting the Tuan in an Intent extra requires it to be Serializable or Parcelable.
        intent.putExtra("tuan", tuan);
        IntentUtils.startActivityAnimFromLeft(adapter.mActivity, intent);
    }
}

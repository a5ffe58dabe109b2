/*
 * Opens TuanDetailActivity for a regular group-buying item after logging a kTuanItemClicks
 * analytics event; the Tuan goes in the "tuan" extra and the adapter's category in the "cat"
 * extra.
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.module.product_detail.TuanDetailActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class TuanClickListener implements View.OnClickListener {
    final GroupBuyingAdapter adapter;
    final Tuan tuan;

    TuanClickListener(GroupBuyingAdapter adapter, Tuan tuan) {
        this.adapter = adapter;
        this.tuan = tuan;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(adapter.activity, "kTuanItemClicks");
        Intent intent = new Intent(adapter.activity, TuanDetailActivity.class);
        intent.putExtra("tuan", tuan);
        // category is read at click time, so it reflects the latest setCategory call and is null
        // if that was never called.
        intent.putExtra("cat", adapter.category);
        ActivityNavigator.startActivityHold(adapter.activity, intent);
    }
}

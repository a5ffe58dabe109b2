/*
 * Click handler for one row of the limited group list: it opens GroupDetailActivity with the row
 * item's mIId under the "iid" extra, then reports the "KGroupTrailerList" event and passes the row
 * position to the adapter's trackItem.
 */
package com.valsaro.mizhe.module.limittuan.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.GroupDetailActivity;
import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.model.TuanItem;

final class ItemClickListener implements View.OnClickListener {
    final LimitTuanAdapter adapter;
    final TuanItem item;
    final int position;

    ItemClickListener(LimitTuanAdapter tuanAdapter, TuanItem tuanItem, int i) {
        adapter = tuanAdapter;
        item = tuanItem;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, GroupDetailActivity.class);
        intent.putExtra("iid", item.mIId);
        adapter.activity.startActivity(intent);
        EventReporter.onEvent("KGroupTrailerList");
        adapter.trackItem(position, "KGroupTrailerList");
    }
}

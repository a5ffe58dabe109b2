/*
 * Receives the result of a brand-sale list request for ExplosionBackFragment and updates that
 * fragment's adapter and list helper. Success appends a page of items; failure either shows a
 * fixed empty message or replaces the list with whatever items the result carries.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.utils.ValueSink;

final class BrandTuanListener extends ValueSink {
    final ExplosionBackFragment fragment;

    BrandTuanListener(ExplosionBackFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        LimitBrandTuanList lbTuans = (LimitBrandTuanList) data;
        // A null or empty page leaves the adapter untouched, but the auto-load check below still
        // runs.
        if (lbTuans.mTuanItems != null && !lbTuans.mTuanItems.isEmpty()) {
            fragment.adapter.addItems(lbTuans.mTuanItems);
            fragment.adapter.notifyDataSetChanged();
        }

        // Auto-load stays on while fewer items are shown than the total mCount; e.g. 40 shown of
        // 45 keeps it on, 45 of 45 turns it off.
        fragment.listHelper.setAutoLoadEnabled(fragment.adapter.getItems().size() < lbTuans.mCount);
    }

    @Override
    public final void onFailure(Object data) {
        LimitBrandTuanList lbTuans = (LimitBrandTuanList) data;
        if (lbTuans.mCount == 0 || lbTuans.mTuanItems == null || lbTuans.mTuanItems.isEmpty()) {
            fragment.listHelper.getEmptyView().showMessage("暂无商品", -1, null);
        } else {
            // Clearing first makes the carried items replace the list instead of being appended to
            // it.
            fragment.adapter.clear();
            fragment.adapter.addItems(lbTuans.mTuanItems);
            fragment.adapter.notifyDataSetChanged();
            fragment.listHelper.setAutoLoadEnabled(fragment.adapter.getItems().size() < lbTuans.mCount);
        }
    }
}

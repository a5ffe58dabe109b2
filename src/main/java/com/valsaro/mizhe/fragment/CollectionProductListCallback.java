/*
 * Fills CollectionProductFragment's list with the collected products the server returns and stores
 * them in CollectionPrefs as JSON, handing CollectionAlarms the earliest start time from before
 * and after the save. Each successful load replaces both the adapter contents and the stored list.
 * An error is passed to the host activity, and the empty view switches to its error state.
 * onComplete ends the list's pull-to-refresh.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.CollectionActivity;
import com.valsaro.mizhe.model.CollectionProduct;
import com.valsaro.mizhe.model.CollectionProductList;
import com.valsaro.mizhe.model.CollectionProducts;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;

import java.util.ArrayList;
import java.util.List;

final class CollectionProductListCallback implements RequestListener {

    final CollectionProductFragment fragment;

    CollectionProductListCallback(CollectionProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // The reply can arrive after the fragment has left its activity. With no activity there is
        // no context for the menu or the prefs, so the result is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        CollectionProductList list = (CollectionProductList)result;
        // Clearing first makes a reload replace the old rows instead of appending to them.
        fragment.adapter.clear();
        List<Tuan> tuans = list.mFavorItems;
        fragment.adapter.addItems(tuans);
        fragment.adapter.notifyDataSetChanged();
        ((CollectionActivity)fragment.getActivity()).invalidateOptionsMenu();
        StringBuffer alarmSetStringBuffer = new StringBuffer();
        for (Tuan tuan : tuans) {
            alarmSetStringBuffer.append(tuan.groupId).append(":").append(tuan.startTime).append(",").append(tuan.numIid).append("-").append(tuan.type)
                .append(" ");
        }
        CollectionProducts collectionProducts = new CollectionProducts();
        List<CollectionProduct> products = new ArrayList<CollectionProduct>();
        for (Tuan tuan : tuans) {
            CollectionProduct collectionProduct = new CollectionProduct();
            collectionProduct.productId = tuan.groupId;
            collectionProduct.beginTime = tuan.startTime;
            collectionProduct.iid = tuan.numIid;
            collectionProduct.type = tuan.type;
            products.add(collectionProduct);
        }
        collectionProducts.products = products;
        // Reading the earliest time before and after saveProductJson gives updateAlarm the value
        // for both the old and the new stored list. Reading it only once after the save would lose
        // the old value.
        long earliestTimeBefore = CollectionPrefs.getEarliestProductTime(fragment.getActivity());
        CollectionPrefs.saveProductJson(fragment.getActivity(), collectionProducts.toJsonString());
        long earliestTimeAfter = CollectionPrefs.getEarliestProductTime(fragment.getActivity());
        CollectionAlarms.updateAlarm(fragment.getActivity(), earliestTimeBefore, earliestTimeAfter, 0);
        if (tuans.size() == 0) {
            fragment.emptyView.showEmpty(R.mipmap.bg_sale1, R.string.collection_empty, -1, R.string.go_to_tomorrow, fragment.deleteClickListener);
        }
    }

    @Override
    public final void onComplete() {
        fragment.listView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        if (fragment.getActivity() == null) {
            return;
        }
        ((BaseActivity)fragment.getActivity()).handleException(e);
        fragment.emptyView.showError(fragment.editClickListener);
    }
}

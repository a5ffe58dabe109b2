/*
 * Handles each page of favourite products. Page 1 resets the adapter, the loaded count and the
 * accumulated items. Every page then records the server total and page number, adds its item count
 * to loadedPage and appends its items. It then recounts the status tabs, rewrites the stored
 * reminder list from all loaded items and moves the alarm. ProductScrollListener compares
 * loadedPage with totalCount to decide whether to auto-load, and errors show a retry view.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CollectionMBProductList;
import com.valsaro.mizhe.model.CollectionMibeiProduct;
import com.valsaro.mizhe.model.CollectionMibeiProducts;
import com.valsaro.mizhe.model.FavorItem;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;

import java.util.ArrayList;
import java.util.List;

final class ProductLoadCallback implements RequestListener {

    final CollectionMBProductFragment fragment;

    ProductLoadCallback(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // Ignores a response that arrives after the fragment has detached.
        if (fragment.getActivity() == null) {
            return;
        }
        CollectionMBProductList mProductData = (CollectionMBProductList) result;
        if (mProductData.page == 1) {
            fragment.adapter.clear();
            // loadedPage counts items, not pages: two pages of 20 give 40.
            fragment.loadedPage = 0;
            // On the first page-1 response, initialized becomes true and the loading view is
            // removed from the list.
            if (!fragment.initialized) {
                fragment.initialized = true;
                fragment.listView.removeView(fragment.loadingView);
            }
        }
        fragment.totalCount = mProductData.count;
        fragment.page = mProductData.page;
        fragment.loadedPage += mProductData.mFavorItems.size();
        // Once every item is loaded, for example 40 of a count of 40, initialized is cleared and
        // the loading view is removed; at 20 of 40 nothing changes.
        if (fragment.loadedPage == mProductData.count && fragment.initialized) {
            fragment.initialized = false;
            fragment.listView.removeView(fragment.loadingView);
        }
        // favorItems holds only this response's items; items accumulates across pages like
        // loadedCount. The reminder list below is built from all loaded pages.
        if (mProductData.page == 1) {
            fragment.items.clear();
        }
        fragment.items.addAll(mProductData.mFavorItems);
        CollectionMBProductFragment.updateTabs(fragment, fragment.items);
        ((CollectionMiBeiActivity) fragment.getActivity()).invalidateOptionsMenu();
        // 提醒服务逻辑
        CollectionMibeiProducts products = new CollectionMibeiProducts();
        List<CollectionMibeiProduct> list = new ArrayList<CollectionMibeiProduct>();
        for (FavorItem item : fragment.items) {
            CollectionMibeiProduct p = new CollectionMibeiProduct();
            p.iid = item.iid;
            p.beginTime = item.gmtBegin;
            list.add(p);
        }
        products.products = list;
        // The earliest time is read before and after the save so updateAlarm sees the change;
        // product reminders pass 1 where brand reminders pass 2.
        long oldTime = CollectionPrefs.getEarliestMibeiProductTime(fragment.getActivity());
        CollectionPrefs.saveMibeiProductJson(fragment.getActivity(), products.toJsonString());
        long newTime = CollectionPrefs.getEarliestMibeiProductTime(fragment.getActivity());
        CollectionAlarms.updateAlarm(fragment.getActivity(), oldTime, newTime, 1);
    }

    @Override
    public final void onComplete() {
        fragment.listView.onRefreshComplete();
        // The loading view is hidden in onComplete, after the outcome callback.
        fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onError(Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
            ToastUtils.showToast(R.string.get_collection_failed);
            // Retry reuses the load-more listener, which calls requestList(false).
            fragment.emptyView.showError(fragment.loadMoreClickListener);
        }
    }
}

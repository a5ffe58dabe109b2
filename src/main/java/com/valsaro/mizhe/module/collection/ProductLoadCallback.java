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

/**
 * Handles a page of favorite products. Page 1 clears the adapter and resets the loaded count
 * first.
 */
final class ProductLoadCallback implements RequestListener {

    final CollectionMBProductFragment fragment;

    ProductLoadCallback(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        CollectionMBProductList mProductData = (CollectionMBProductList) result;
        // Only page 1 resets state. Later pages add to loadedCount.
        if (mProductData.page == 1) {
            fragment.adapter.clear();
            fragment.loadedCount = 0;
            if (!fragment.footerAdded) {
                fragment.footerAdded = true;
                fragment.listView.removeView(fragment.footerView);
            }
        }
        fragment.totalCount = mProductData.count;
        fragment.currentPage = mProductData.page;
        // loadedCount accumulates across pages. For example, 20 + 20 + 5 = 45 against count 45
        // removes the footer.
        fragment.loadedCount += mProductData.mFavorItems.size();
        // The footer is removed only on exact equality with the server total and only while it is
        // marked as added.
        if (fragment.loadedCount == mProductData.count && fragment.footerAdded) {
            fragment.footerAdded = false;
            fragment.listView.removeView(fragment.footerView);
        }
        // favorItems holds only this response's items, while loadedCount spans all pages. The
        // reminder list below is built from this response alone.
        fragment.favorItems.clear();
        fragment.favorItems.addAll(mProductData.mFavorItems);
        fragment.refreshListView(fragment.favorItems);
        ((CollectionMiBeiActivity) fragment.getActivity()).invalidateOptionsMenu();
        // 提醒服务逻辑
        CollectionMibeiProducts products = new CollectionMibeiProducts();
        List<CollectionMibeiProduct> list = new ArrayList<CollectionMibeiProduct>();
        for (FavorItem item : fragment.favorItems) {
            CollectionMibeiProduct p = new CollectionMibeiProduct();
            p.iid = item.iid;
            p.beginTime = item.gmtBegin;
            list.add(p);
        }
        products.products = list;
        // The next product time is read before and after saving so updateAlarm can compare the
        // two.
        long oldTime = CollectionPrefs.getNextProductTime(fragment.getActivity());
        CollectionPrefs.saveProducts(fragment.getActivity(), products.toJsonString());
        long newTime = CollectionPrefs.getNextProductTime(fragment.getActivity());
        CollectionAlarms.updateAlarm(fragment.getActivity(), oldTime, newTime, 1);
    }

    @Override
    public final void onComplete() {
        fragment.pullListView.onRefreshComplete();
        // The footer is hidden after every request, whether it succeeded or failed.
        fragment.footerView.setVisibility(View.GONE);
    }

    @Override
    public final void onError(Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
            ToastUtils.showToast(R.string.get_collection_failed);
            fragment.emptyView.showError(fragment.retryClickListener);
        }
    }
}

/*
 * Receives the first page of a category list for ExposeCategoryFragment and rebuilds the
 * fragment's adapter from it. onSuccess replaces the items, sets hasMore and records the load
 * time. onComplete then stops the refresh indicator and the loading dialog. If the fragment was
 * loading and this load succeeded, it also tells ExposeCategoryActivity which category position
 * finished. onError reports the exception, resets the load time and shows an error view whose
 * retry reloads page one.
 */
package com.valsaro.mizhe.fragment;

import android.os.SystemClock;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.ExposeCategoryActivity;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class ExposeCategoryListener extends SimpleListener {
    final ExposeCategoryFragment fragment;
    /**
     * Set only at the end of onSuccess and cleared in onError, so onComplete notifies the activity
     * only for loads that delivered a list.
     */
    boolean loaded;

    ExposeCategoryListener(ExposeCategoryFragment exposecategoryfragment) {
        super();
        loaded = false;
        fragment = exposecategoryfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        LimitBrandTuanList list = (LimitBrandTuanList) obj;
        fragment.currentPage = 1;
        fragment.adapter.clear();
        if (list.mTuanItems == null || list.mTuanItems.isEmpty()) {
            fragment.emptyView.showEmpty(list.mEmptyDesc, -1, null);
            fragment.hasMore = false;
        } else {
            fragment.adapter.addItems(list.mTuanItems);
            // hasMore compares the server total with what the adapter now holds: mCount 45 with 20
            // items shown means more pages remain.
            if (list.mCount > fragment.adapter.getItems().size()) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
            }
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.lastLoadTime = SystemClock.elapsedRealtime();
        fragment.onListLoaded(list);
        loaded = true;
    }

    @Override
    public final void onComplete() {
        fragment.pullToRefreshList.onRefreshComplete();
        if (fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        if (fragment.loading) {
            fragment.finishLoading();
            if (loaded) {
                // Any exception from the cast or the callback, such as a host activity that is not
                // an ExposeCategoryActivity, is swallowed here.
                try {
                    ((ExposeCategoryActivity) fragment.getActivity()).onCategoryLoaded(fragment.position);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public final void onError(Exception exception) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(exception);
            fragment.lastLoadTime = -1L;
        }
        fragment.emptyView.showError(new ExposeCategoryRetryListener(this));
        loaded = false;
    }
}

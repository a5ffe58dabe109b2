/*
 * Handles the reply to a first-page reload. On success it stores the rule URL, resets paging to
 * page 1, replaces the adapter contents and decides whether more pages exist, showing the footer
 * when none do. It then attaches the go-to-top button to the list. onComplete ends the refresh
 * indicator, and on error the empty view offers a retry through ReloadClickListener.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.pintuan.model.TuanLimitPintuanList;

@SuppressWarnings("rawtypes")
final class RefreshListener extends SimpleListener
{
    final LimitPinTuanFragment fragment;

    RefreshListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        TuanLimitPintuanList result = (TuanLimitPintuanList) data;
        fragment.mRuleUrl = result.rule_url;
        fragment.mCurrentPage = 1;
        // Cleared before the empty check so old items never remain after a refresh that returns
        // nothing.
        fragment.mAdapter.clear();
        if (result.tuan_items == null || result.tuan_items.isEmpty()) {
            fragment.mEmptyView.showEmpty("暂无商品", -1, null);
            fragment.mCanLoadMore = false;
            fragment.addToFooter();
        } else {
            fragment.mAdapter.addItems(result.tuan_items);
            // Same rule as load-more: for example, mCount 20 with 20 items added turns paging off
            // and shows the footer at once.
            fragment.mCanLoadMore = result.mCount > fragment.mAdapter.getItems().size();
            // no more data.
            if (!fragment.mCanLoadMore) {
                fragment.addToFooter();
            }
        }
        fragment.mBackTop.attachTo(fragment.mAutoLoadListView);
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onComplete() {
        fragment.mAutoLoadListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
        }
        // The retry handler is given this listener, not the fragment.
        fragment.mEmptyView.showError(new ReloadClickListener(this));
    }
}

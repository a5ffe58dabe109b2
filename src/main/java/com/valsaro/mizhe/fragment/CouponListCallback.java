/*
 * Handles a first-page coupon list response for ShowCouponFragment. It resets the page counter to
 * 1, replaces the adapter contents and records the rule URL. It sets hasMore by comparing the
 * server's total count with the number of items loaded. A missing or empty list shows the empty
 * view instead. onComplete ends the pull-to-refresh, and errors show a view whose retry button
 * reloads the first page.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CouponList;

final class CouponListCallback implements RequestListener<CouponList> {
    final ShowCouponFragment fragment;

    CouponListCallback(ShowCouponFragment showCouponFragment) {
        this.fragment = showCouponFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(CouponList list) {
        // Resetting to 1 lets CouponLoadMoreListener count on from the first page.
        this.fragment.page = 1;
        this.fragment.couponAdapter.clear();
        // A response with no rule URL keeps the previous ruleUrl.
        if (!(list == null || TextUtils.isEmpty(list.mRuleUrl))) {
            this.fragment.ruleUrl = list.mRuleUrl;
        }
        if (list == null || list.mCoupons == null || list.mCoupons.isEmpty()) {
            this.fragment.emptyView.showEmpty(R.mipmap.ic_quan_nothing, R.string.no_coupon, -1, R.string.go_mizhe_martshow, this.fragment.checkClickListener);
            this.fragment.hasMore = false;
        } else {
            this.fragment.couponAdapter.addItems(list.mCoupons);
            // Example: mCount 25 with 20 items loaded leaves hasMore true, while 20 of 20 sets it
            // false.
            if (list.mCount > this.fragment.couponAdapter.getItems().size()) {
                this.fragment.hasMore = true;
            } else {
                this.fragment.hasMore = false;
            }
        }
        this.fragment.couponAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onComplete() {
        this.fragment.listContainer.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
        // The retry button reloads the first page through RetryLoadClickListener.
        this.fragment.emptyView.showEmpty(R.mipmap.ic_quan_nothing, R.string.load_failed, R.string.load_failed_stub, -1, new RetryLoadClickListener(this));
    }
}

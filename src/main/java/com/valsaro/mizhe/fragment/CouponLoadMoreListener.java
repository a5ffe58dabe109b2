/*
 * Appends the next page of coupons to ShowCouponFragment's adapter. It advances the page counter
 * and updates hasMore from the server's total count against the items loaded. It then tells the
 * list view that loading more has finished. On error the list view is told that the load failed.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CouponList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class CouponLoadMoreListener extends SimpleListener<CouponList> {
    final ShowCouponFragment fragment;

    CouponLoadMoreListener(ShowCouponFragment showCouponFragment) {
        this.fragment = showCouponFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(CouponList list) {
        // The page counter advances even when the returned page is empty.
        this.fragment.page = this.fragment.page + 1;
        // Expects a non-null list; only its mCoupons field is checked for null or empty.
        if (list.mCoupons == null || list.mCoupons.isEmpty()) {
            this.fragment.hasMore = false;
        } else {
            this.fragment.couponAdapter.addItems(list.mCoupons);
            if (list.mCount > this.fragment.couponAdapter.getItems().size()) {
                this.fragment.hasMore = true;
            } else {
                this.fragment.hasMore = false;
            }
        }
        this.fragment.couponAdapter.notifyDataSetChanged();
        // This runs after notifyDataSetChanged, so the list view's load-more state is updated once
        // the new rows are in the adapter.
        this.fragment.listView.onLoadMoreCompleted();
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
        this.fragment.listView.onLoadMoreFailed();
    }
}

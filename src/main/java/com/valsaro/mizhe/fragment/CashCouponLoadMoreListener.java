/*
 * Handles the reply to a next-page request for the cash-coupon list. It copies the paging cursors
 * from the result onto the fragment and appends any coupons. While the list holds fewer than
 * pageSize entries and the server reports more, it starts another load-more at once through
 * LoadMoreHelper, so one scroll can chain several requests. When a page brings nothing and no more
 * remain, it ends the footer and, if the list is empty, shows the no-coupon state with a link
 * home. Failures are reported through the host activity.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CouponList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class CashCouponLoadMoreListener extends SimpleListener
{
    final CashCouponFragment fragment;

    CashCouponLoadMoreListener(CashCouponFragment cashcouponfragment)
    {
        fragment = cashcouponfragment;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onError(Exception exception)
    {
        ((BaseActivity)fragment.getActivity()).handleException(exception);
        fragment.loadMoreListView.onLoadMoreFailed();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        boolean flag = true;
        CouponList couponlist = (CouponList)obj;
        // Finished here, so the chained load-more below is not refused as still running.
        fragment.couponRequest.finish();
        // The page counter rises by one on every success, even for an empty page, while the other
        // cursors are copied exactly as the server sent them.
        fragment.page = 1 + fragment.page;
        fragment.cPMax = couponlist.mCPMax;
        fragment.cbPMax = couponlist.mCbPMax;
        fragment.ccPMax = couponlist.mCcPMax;
        fragment.couponType = couponlist.mType;
        fragment.brandPage = couponlist.mBrandPage;
        if(couponlist.mCoupons != null && !couponlist.mCoupons.isEmpty())
        {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.header.setVisibility(View.GONE);
            fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // Removing the header before adding it keeps it from being attached twice when several
            // pages arrive.
            fragment.loadMoreListView.removeHeaderView(fragment.headerView);
            fragment.loadMoreListView.addHeaderView(fragment.headerView);
            fragment.adapter.addItems(couponlist.mCoupons);
            CashCouponFragment cashcouponfragment = fragment;
            if(couponlist.hasMore != 1)
                flag = false;
            cashcouponfragment.hasMore = flag;
            // Example: with pageSize 20, 8 coupons held and hasMore true, another page is
            // requested at once and the footer is not marked complete yet.
            if(fragment.adapter.getCount() < fragment.pageSize && fragment.hasMore)
            {
                fragment.adapter.notifyDataSetChanged();
                new CashCouponFragment.LoadMoreHelper(fragment).onLoadMore();
            } else
            {
                fragment.loadMoreListView.onLoadMoreCompleted();
                fragment.adapter.notifyDataSetChanged();
            }
        } else
        if(couponlist.hasMore == 1)
        {
            // An empty page that still reports more is skipped, and the next request goes out
            // straight away without ending the footer.
            new CashCouponFragment.LoadMoreHelper(fragment).onLoadMore();
        } else
        {
            fragment.loadMoreListView.onLoadMoreCompleted();
            fragment.hasMore = false;
            // The header is shown and pull-to-refresh disabled only for fragmentType 0 with an
            // empty adapter.
            if(fragment.adapter.getCount() == 0 && fragment.fragmentType == 0)
            {
                fragment.header.setVisibility(View.VISIBLE);
                fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            fragment.adapter.notifyDataSetChanged();
            if(fragment.adapter.getItems() == null || fragment.adapter.getItems().isEmpty())
            {
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.emptyView.showState(R.drawable.tuan_ic_bear_nothing, R.string.no_coupon, -1, R.string.go_to_home, fragment.clickListener);
            }
        }
    }
}

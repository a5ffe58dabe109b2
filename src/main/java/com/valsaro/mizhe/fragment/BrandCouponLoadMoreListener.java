/*
 * Handles the reply to a next-page request for the brand-coupon list. It records the returned page
 * number, appends any coupons to the adapter and sets hasMore from has_more, then redraws the list
 * and ends the load-more footer. On failure it reports the error through the host activity and
 * marks the load as failed.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.BrandCouponResult;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class BrandCouponLoadMoreListener extends SimpleListener
{
    final BrandCouponFragment fragment;

    BrandCouponLoadMoreListener(BrandCouponFragment brandcouponfragment)
    {
        fragment = brandcouponfragment;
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
        BrandCouponResult brandcouponresult = (BrandCouponResult)obj;
        // The page is updated from any non-null result, even one with no coupons or with success
        // set to false.
        if(brandcouponresult != null)
            fragment.page = brandcouponresult.mPage;
        if(brandcouponresult != null && brandcouponresult.success && brandcouponresult.mCouponBrands != null && brandcouponresult.mCouponBrands.size() > 0)
        {
            fragment.adapter.addItems(brandcouponresult.mCouponBrands);
            BrandCouponFragment brandcouponfragment = fragment;
            // Only a has_more value of exactly 1 keeps hasMore true; any other value, such as 0 or
            // 2, clears it.
            if(brandcouponresult.has_more != 1)
                flag = false;
            brandcouponfragment.hasMore = flag;
        } else
        {
            fragment.hasMore = false;
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onLoadMoreCompleted();
    }
}

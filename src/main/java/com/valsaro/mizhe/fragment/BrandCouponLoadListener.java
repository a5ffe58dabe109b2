/*
 * Handles the reply to a first-page load of the brand-coupon list. When coupons arrive it replaces
 * the adapter contents and stores the page number and the has_more flag. When none arrive it shows
 * an empty state, which has a button to the home tab only if an apply URL was returned. Every
 * success posts a TitleRange with the rule URL and three coupon counts on the default EventBus,
 * then ends the pull-to-refresh and redraws the list. On failure it shows a load-failed state
 * whose retry calls refresh on the fragment.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.data.TitleRange;
import com.valsaro.mizhe.model.BrandCouponResult;
import com.valsaro.mizhe.model.net.request.SimpleListener;

import de.greenrobot.event.EventBus;

final class BrandCouponLoadListener extends SimpleListener
{
    final BrandCouponFragment fragment;

    BrandCouponLoadListener(BrandCouponFragment brandcouponfragment)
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
        fragment.emptyView.showState(R.mipmap.img_rp_none, R.string.load_failed, R.string.load_failed_stub, -1, new BrandCouponRetryClickListener(this));
    }

    @Override
    public final void onSuccess(Object obj)
    {
        TitleRange titlerange;
        BrandCouponResult brandcouponresult = (BrandCouponResult)obj;
        titlerange = new TitleRange();
        if(brandcouponresult != null && !TextUtils.isEmpty(brandcouponresult.mRuleUrl))
            titlerange.title = brandcouponresult.mRuleUrl;
        // Coupons are shown only when the result exists, reports success and has a non-empty brand
        // list. Any other case falls through to the empty state and sets hasMore to false.
        if(brandcouponresult != null && brandcouponresult.success && brandcouponresult.mCouponBrands != null && brandcouponresult.mCouponBrands.size() > 0)
        {
            fragment.page = brandcouponresult.mPage;
            fragment.adapter.clear();
            fragment.adapter.addItems(brandcouponresult.mCouponBrands);
            boolean flag;
            if(brandcouponresult.has_more == 1)
                flag = true;
            else
                flag = false;
            fragment.hasMore = flag;
        } else
        {
            if(brandcouponresult == null || TextUtils.isEmpty(brandcouponresult.mApplyUrl))
                fragment.emptyView.showState(R.mipmap.img_rp_none, R.string.no_brand_coupon, -1, -1, null);
            else
                fragment.emptyView.showState(R.mipmap.img_rp_none, R.string.no_brand_coupon, -1, R.string.go_to_get_brand_coupon, new BrandCouponHomeClickListener(this));
            fragment.hasMore = false;
        }
        if(brandcouponresult != null)
        {
            // TitleRange fields carry the counts: minValue gets the usable count, maxValue the
            // used count and stepValue the expired count. With a null result the counts stay unset
            // but the event is still posted.
            titlerange.minValue = brandcouponresult.mUsefulCount;
            titlerange.maxValue = brandcouponresult.mUsedCount;
            titlerange.stepValue = brandcouponresult.mExpiredCount;
        }
        EventBus.getDefault().post(titlerange);
        fragment.listView.onRefreshComplete();
        fragment.adapter.notifyDataSetChanged();
    }
}

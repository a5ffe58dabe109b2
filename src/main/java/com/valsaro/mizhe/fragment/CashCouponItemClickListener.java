/*
 * Decides where a tapped coupon leads. A coupon whose useType is "brand" opens that brand's sale
 * page. A coupon that lists products opens the first product's detail page. Any other coupon sends
 * the user to the home tab and closes the current activity. The brand branch and the fallback
 * branch also log an analytics event.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.adapter.CouponAdapter;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.NumberParser;
import com.umeng.analytics.MobclickAgent;

final class CashCouponItemClickListener  implements CouponAdapter.OnCouponClickListener
{
    final CashCouponFragment fragment;

    CashCouponItemClickListener(CashCouponFragment cashcouponfragment)
    {
        fragment = cashcouponfragment;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(Coupon coupon)
    {
        if(TextUtils.equals(coupon.useType, "brand"))
        {
            MobclickAgent.onEvent(MizheApplication.getApp(), "kMyCouponClick", "brandCoupon");
            MartShow martshow = new MartShow();
            martshow.mEId = NumberParser.parseInt(coupon.eventID, 0);
            ActivityNavigator.openMartShow(fragment.getActivity(), martshow);
        } else
        if(coupon.couponProducts != null && !coupon.couponProducts.isEmpty())
        {
            // Only the first listed product is opened, even when the coupon lists several, and
            // this branch logs no analytics event.
            int i = coupon.couponProducts.get(0).iid;
            ActivityNavigator.openProductDetailById(fragment.getActivity(), i);
        } else
        {
            MobclickAgent.onEvent(MizheApplication.getApp(), "kMyCouponClick", "normalCoupon");
            ActivityNavigator.openHomeTab(fragment.getActivity(), Consts.TabIndex.Home);
            // Finishing after the home tab opens removes the coupon screen, so Back does not lead
            // back to it.
            fragment.getActivity().finish();
        }
    }
}

/*
 * Handles the first page of the brand list. A non-null result sets stickClickAble, hands the items
 * to onRefreshDataLoaded and then takes one coupon source: a cached unused coupon for mEventId
 * when logged in, else the coupon_brand in the reply, else a fetch when logged in and the reply
 * has a promotion. On completion the refresh state is reset, and the empty view is shown if mData
 * holds no items.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.MartShowItemList;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.CouponCache;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 请求品牌列表数据
 */
final class MiBeiBrandListCallback implements RequestListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandListCallback(MiBeiBrandActivity miBeiBrandActivity) {
        activity = miBeiBrandActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        MartShowItemList martShowItemList = (MartShowItemList) obj;
        if (martShowItemList != null) {
            activity.stickClickAble = true;
            activity.onRefreshDataLoaded(martShowItemList);
            // When a cached coupon exists but is null or already used, nothing else runs here: the
            // reply's coupon_brand and the fetch are both skipped.
            if (UserSession.isLoggedIn() && CouponCache.hasCoupon(activity.mEventId)) {
                Coupon coupon = CouponCache.getCoupon(activity.mEventId);
                if (!(coupon == null || coupon.isBrandCouponUsed)) {
                    activity.mCouponBrand = coupon.convertCouponBrand(0);
                    activity.checkBrandCoupon();
                }
            } else if (martShowItemList.coupon_brand != null) {
                activity.mCouponBrand = martShowItemList.coupon_brand;
                activity.refreshCouponView();
            } else {
                if (UserSession.isLoggedIn() && martShowItemList.has_promotion) {
                    activity.fetchBrandCoupon();
                }
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        ToastUtils.showToast("加载失败", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onComplete() {
        activity.setRefreshState(false);
        activity.mPullRefreshListView.onRefreshComplete();
        if (activity.mData.size() == 0) {
            activity.mEmptyView.showEmpty("暂无专场", -1, null);
        }
    }
}

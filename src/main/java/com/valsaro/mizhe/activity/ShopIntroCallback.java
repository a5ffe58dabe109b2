/*
 * Request callback that fills ShopIntroductionActivity from a ShopIntroductionResult and stores
 * the result in activity.shopResult once the views are set. On error the empty view becomes a
 * failure view with a retry handler, and the exception goes to handleException.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.ShopIntroductionResult;

final class ShopIntroCallback implements RequestListener {

    final ShopIntroductionActivity activity;

    ShopIntroCallback(ShopIntroductionActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        ShopIntroductionResult shop = (ShopIntroductionResult) result;
        // The empty view is hidden first so the filled content can show.
        activity.emptyView.setVisibility(View.GONE);
        FrescoHelper.loadSmallImage(shop.mAvatar, activity.ivAvatar);
        activity.tvShopName.setText(shop.mShopName);
        // The division happens before the float cast. With an integer mSales it truncates, so the
        // ten-thousands form applies only from 10000 up. Example: 25300 gives 2 > 0 and is shown
        // as 2.5万, while 9999 gives 0 and is shown as 9999.
        if ((float) (shop.mSales / 10000) > 0f) {
            activity.tvSales.setText(String.format("%.1f万", (float) shop.mSales
                    / 10000));
        } else {
            activity.tvSales.setText("" + shop.mSales);
        }
        activity.tvProductCount.setText(String.valueOf(shop.mProductCount));
        activity.tvIntroduce.setText(shop.mIntroduce);
        // A null rate hides both the label and its divider instead of showing an empty value.
        if (shop.mFavourableRate != null) {
            activity.tvFavourableRate.setText(shop.mFavourableRate);
        } else {
            activity.favourableRateLabel.setVisibility(View.GONE);
            activity.favourableRateDivider.setVisibility(View.GONE);
        }
        // A new RateAdapter is built on each success and replaces any earlier one on rateList.
        activity.rateAdapter = new ShopIntroductionActivity.RateAdapter(activity, shop.mRate);
        activity.rateList.setAdapter(activity.rateAdapter);

        activity.shopResult = shop;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {
        activity.emptyView
                .resetAsFailed(new ShopIntroRetryClickListener(this));
        activity.handleException(e);
    }
}

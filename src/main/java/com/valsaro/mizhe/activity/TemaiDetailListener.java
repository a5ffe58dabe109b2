package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TemaiDetail;

/**
 * The brand sale's detail for the brand item: its other items fill the sample pictures, and its
 * event makes the shop that the share menu links to.
 */
final class TemaiDetailListener implements RequestListener<TemaiDetail> {
    final BrandProductDetailActivity activity;

    TemaiDetailListener(BrandProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TemaiDetail data) {
        if (data == null) {
            return;
        }
        activity.shopId = String.valueOf(data.event_id);
        activity.shopAnchor = data.numIid;
        for (int i = 0; data.groupBuyingList != null && i < data.groupBuyingList.size()
                && i < activity.picViews.size(); i++) {
            activity.picContainers.get(i).setVisibility(View.VISIBLE);
            MizheApplication.getApp().displayImage(data.groupBuyingList.get(i).img + "_200x200.jpg",
                    activity.picViews.get(i), activity.imageOptions, R.drawable.default_small_image);
        }
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onComplete() {
        activity.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }
}

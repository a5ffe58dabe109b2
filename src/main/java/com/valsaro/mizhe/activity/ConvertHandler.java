package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valsaro.mizhe.tbk.TbkResult;

/**
 * Takes the click url of the brand item's Taobao conversion. The product page then shows its buy
 * button and loads the detail; the blank page (no product) opens the item's page at once.
 */
final class ConvertHandler extends Handler {
    final BrandProductDetailActivity activity;

    ConvertHandler(BrandProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.convertProgress.setVisibility(View.GONE);
        if (msg.obj instanceof TbkResult && ((TbkResult) msg.obj).mSuccess) {
            activity.url = ((TbkResult) msg.obj).mClickUrl;
        }
        if (activity.productLayout.getVisibility() == View.VISIBLE) {
            activity.buyButton.setVisibility(View.VISIBLE);
            if (!activity.reloaded) {
                activity.loadTemaiDetail();
            }
        } else {
            activity.detailProgress.setVisibility(View.GONE);
            activity.openItemPage();
        }
    }
}

/*
 * Handles the result of the click-link conversion. It hides the loading indicators and, for
 * message 1003 with a successful result, stores the click URL. It then shows the buy button and
 * loads the deal detail unless that detail was already loaded.
 */
package com.valsaro.mizhe.module.product_detail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.tbk.TbkResult;
import com.valsaro.mizhe.utils.LogUtils;

final class TbkResultHandler extends Handler {
    final TuanDetailActivity activity;

    TbkResultHandler(TuanDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);
        LogUtils.debug("handler", "what :" + msg.what);
        this.activity.loadingBar.setVisibility(View.GONE);
        this.activity.buyProgressBar.setVisibility(View.GONE);
        // Any other message only hides the progress views and shows the buy button, and
        // activity.url keeps its previous value.
        switch (msg.what) {
            case 1003:
                TbkResult tbkResult = (TbkResult) msg.obj;
                if (tbkResult.mSuccess) {
                    this.activity.url = tbkResult.mClickUrl;
                }
                break;
        }
        this.activity.buyButton.setVisibility(View.VISIBLE);

        // TuanDetailCallback sets tidFromDetail right before it calls convertClickUrl, once the
        // detail has already been loaded. In that case the detail is not requested a second time.
        if (!this.activity.tidFromDetail) {
            this.activity.loadTemaiDetail();
        }
    }
}

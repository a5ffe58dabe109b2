/*
 * Handler that receives link results for the rebate web page, stores a successful click URL and
 * then loads the page.
 */
package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.tbk.TbkResult;

/**
 * 返利 WebView 页面处理获取链接结果的 Handler
 */
final class RebateWebViewHandler extends Handler{
    /**
     * 返利的 WebView 页面
     */
    final RebateWebViewActivity activity;

    RebateWebViewHandler(RebateWebViewActivity activity) {
        super();
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        // The progress indicator is hidden first; a NullPointerException from this call is printed
        // and ignored so the message is still processed.
        try {
            activity.setSupportProgressBarIndeterminateVisibility(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Once the activity is exiting, messages are dropped after the indicator is hidden.
        if (activity.isExiting) {
            return;
        }

        switch (msg.what) {
        case 1003: {
            TbkResult result = (TbkResult) msg.obj;
            // A failed result keeps the previous tbkClickUrl, but the page loads either way;
            // message 1005 loads the page without a result.
            if (result.mSuccess) {
                activity.tbkClickUrl = result.mClickUrl;
            }
            activity.loadPage();
            break;
        }
        case 1005: {
            activity.loadPage();
            break;
        }
        default:
            break;
        }
    }
}

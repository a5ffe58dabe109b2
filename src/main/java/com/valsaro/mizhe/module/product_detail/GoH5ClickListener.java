/*
 * Opens the shipping description in a WebViewActivity when clicked, passing a fixed title and
 * launching through ActivityNavigator.startActivityHold.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GoH5ClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    GoH5ClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The link is read from ConfigManager at click time, not when the listener is built.
        intent.putExtra("url", ConfigManager.getSharedInstance().getShippingDescLink());
        intent.putExtra("title", "\u5173\u4E8E\u7279\u5B9A\u5730\u533A\u4E0D\u53D1\u8D27");
        ActivityNavigator.startActivityHold(activity, intent);
    }
}

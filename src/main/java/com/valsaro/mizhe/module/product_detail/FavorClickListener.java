/*
 * Handles the favorite button at the top of the product detail screen. Until the activity's item
 * detail has loaded, a tap only shows a loading toast. After that it logs a Umeng event, records a
 * tab click and toggles the collect state through the activity.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class FavorClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    FavorClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        // A null itemDetail is treated as still loading, so no event is logged and nothing is
        // toggled.
        if(activity.itemDetail == null)
        {
            ToastUtils.showToast(MizheApplication.getApp().getResources().getString(R.string.is_loading), Toast.LENGTH_SHORT);
        } else
        {
            // The "top" label tells this apart from RemindClickListener, which logs "bottom"
            // under the same event.
            MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetailFavorClick", "top");
            activity.trackTabClick("\u6536\u85cf");
            activity.toggleCollect();
        }
    }
}

/*
 * Click listener for a state where a tap only informs the user; onClick does not use the stored
 * activity.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * Shows a fixed toast and changes no state.
 */
final class PointNotStartClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    PointNotStartClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        // The message is fixed text shown through ToastUtils for the short duration, so each
        // repeated tap shows the toast again.
        ToastUtils.showToast("\u4eb2\uff0c\u5546\u54c1\u5373\u5c06\u5f00\u59cb\u6362\u8d2d\uff0c\u8bf7\u63d0\u524d\u6536\u85cf\u54e6\uff01", Toast.LENGTH_SHORT);
    }
}

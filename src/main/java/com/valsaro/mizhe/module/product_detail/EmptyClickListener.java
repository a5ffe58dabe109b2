/*
 * Click listener whose tap response is a toast from a fixed string resource, with no page state
 * read or changed.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * Only shows the mart_empty string resource; nothing else happens on click.
 */
final class EmptyClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    EmptyClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        // The condition is always false after unboxing, so only the class reference remains.
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        ToastUtils.showToast(R.string.mart_empty);
    }
}

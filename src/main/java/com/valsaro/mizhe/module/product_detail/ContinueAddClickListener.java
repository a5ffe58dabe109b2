package com.valsaro.mizhe.module.product_detail;

import android.app.Dialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Closes the dialog and then always calls addToCart(false, false, false), even when the dialog was
 * already hidden.
 */
final class ContinueAddClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;
    final Dialog dialog;

    ContinueAddClickListener(ProductDetailActivity productdetailactivity, Dialog dialog1)
    {
        activity = productdetailactivity;
        dialog = dialog1;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        // The isShowing check makes a repeated click harmless.
        if(dialog.isShowing())
            dialog.dismiss();
        activity.addToCart(false, false, false);
    }
}

/*
 * Click listener that dismisses a dialog held since construction; the stored activity reference is
 * not read by onClick.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.Dialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Closes the given dialog only; onClick behaves the same as DismissDialogClickListener.
 */
final class LookAroundClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;
    final Dialog dialog;

    LookAroundClickListener(ProductDetailActivity productdetailactivity, Dialog dialog1)
    {
        activity = productdetailactivity;
        dialog = dialog1;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        // The isShowing check makes repeated taps harmless, since a dialog that is already
        // dismissed is left alone.
        if(dialog.isShowing())
            dialog.dismiss();
    }
}

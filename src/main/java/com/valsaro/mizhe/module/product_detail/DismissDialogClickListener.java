/*
 * Closes the dialog passed in at construction when tapped. It checks isShowing first, so a tap on
 * a dialog that is already closed does nothing.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.Dialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DismissDialogClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;
    final Dialog dialog;

    DismissDialogClickListener(ProductDetailActivity productdetailactivity, Dialog dialog1)
    {
        activity = productdetailactivity;
        dialog = dialog1;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        if(dialog.isShowing())
            dialog.dismiss();
    }
}

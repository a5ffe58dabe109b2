/*
 * Handles the product detail back button. While the pintuan popup is showing, a tap only dismisses
 * the popup. Otherwise onPreFinish decides whether the activity finishes with a slide-right
 * transition.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class BackClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    BackClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        if(!activity.pintuanPopupShowing)
        {
            // When onPreFinish returns true the activity stays open and no transition runs.
            if(!activity.onPreFinish())
            {
                activity.finish();
                // This is called right after finish() so the closing screen uses these animations
                // instead of the default ones.
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
            }
            return;
        }
        if(activity.pintuanPopup != null)
            activity.pintuanPopup.dismiss();
    }
}

/*
 * Handles the clicks inside the verification-code dialog, branching on the clicked view's id.
 * Cancel closes the dialog, and tapping the code image loads a new code. Submit compares the typed
 * code with activity.verifyCode and continues to addToCart on a match.
 */
package com.valsaro.mizhe.module.product_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

final class VerifyClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    VerifyClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.btn_cancel:
            activity.verifyDialog.dismiss();
            break;

        case R.id.btn_submit:
        {
            String s = activity.verifyCodeEdit.getText().toString();
            // Empty input only shows a toast; the dialog stays open and the code is kept.
            if(TextUtils.isEmpty(s))
            {
                ToastUtils.showToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT);
                break;
            }
            // The match is exact and case-sensitive against the code the activity holds.
            if(TextUtils.equals(s, activity.verifyCode))
            {
                // A correct code resets local_block_interval to zero before the dialog closes and
                // the item is added.
                activity.itemDetail.local_block_interval = 0L;
                activity.verifyDialog.dismiss();
                // payDirectMode picks addToCart(false, true, false); otherwise addToCart(true,
                // false, false) is used.
                if(activity.payDirectMode)
                {
                    activity.addToCart(false, true, false);
                    break;
                }
                activity.addToCart(true, false, false);
                break;
            }
            // A wrong code clears the field and loads a new code, so the old one can't be retried.
            activity.verifyCodeEdit.setText("");
            ToastUtils.showToast("\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef", Toast.LENGTH_SHORT);
            activity.refreshVerifyCode();
            break;
        }

        case R.id.iv_code:
            activity.refreshVerifyCode();
            break;

        // Clicks on any other view id are ignored.
        default:
            break;
        }
    }
}

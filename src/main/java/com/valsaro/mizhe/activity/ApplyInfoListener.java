/*
 * Handles the reply to a network request made by AfterSaleApplyActivity for the refund note. An
 * error, a null reply or an unsuccessful reply closes the activity, after the activity handles the
 * exception or the server message is toasted. A successful reply hides the empty view, stores the
 * returned text on the activity as refundNote, and either shows it in the notice view behind a
 * coloured prefix or hides the notice view when the text is empty.
 */
package com.valsaro.mizhe.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ToastUtils;

final class ApplyInfoListener extends SimpleListener
{
    final AfterSaleApplyActivity activity;

    ApplyInfoListener(AfterSaleApplyActivity aftersaleapplyactivity)
    {
        activity = aftersaleapplyactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onError(Exception exception)
    {
        activity.handleException(exception);
        // Unlike ApplySubmitListener, an error here ends the activity instead of leaving it open.
        activity.finish();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        CommonData commondata = (CommonData)obj;
        if (commondata == null)
        {
            activity.finish();
            return;
        }
        if (!commondata.success)
        {
            ToastUtils.showToast(commondata.message, Toast.LENGTH_SHORT);
            activity.finish();
            return;
        } else
        {
            activity.emptyView.setVisibility(View.GONE);
            // refundNote is stored even when it is null or empty; the two checks below then decide
            // whether the notice is filled and shown.
            activity.refundNote = commondata.data;
            if (!TextUtils.isEmpty(activity.refundNote))
            {
                ForegroundColorSpan foregroundcolorspan = new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.text_color_orange));
                // The note is appended after a fixed prefix, and only that prefix gets the orange
                // colour, not the note text.
                SpannableString spannablestring = new SpannableString((new StringBuilder("\u63D0\u9192\uFF1A")).append(activity.refundNote).toString());
                // The span covers characters 0 to 3, which is exactly the three-character prefix.
                spannablestring.setSpan(foregroundcolorspan, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.noticeText.setText(spannablestring);
            }
            // The tip layout is shown only when the refund note has content.
            activity.noticeText.setVisibility(TextUtils.isEmpty(activity.refundNote) ? View.GONE : View.VISIBLE);
            return;
        }
    }
}

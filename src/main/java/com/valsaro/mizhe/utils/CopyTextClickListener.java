/*
 * Click handler that copies the text view's current text to the clipboard under the label
 * "message", then confirms with the copy_done toast.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class CopyTextClickListener implements View.OnClickListener
{
    final TextView textView;
    CopyTextClickListener(TextView textView)
    {
        super();
        this.textView = textView;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(View view)
    {
        Context context = view.getContext();
        // The text is read at click time, so the copy reflects any edits made after this listener
        // was created.
        String str_value = this.textView.getText().toString();
        AppUtils.copyToClipboard(context, str_value, "message");
        ToastUtils.showToast(R.string.copy_done);
    }
}

package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Reads a number from the activity's padding field and applies half of it as the text size of its
 * sample TextView; empty or all-blank input is ignored.
 */
final class TextSizeClickListener implements View.OnClickListener {

    final TvPaddingTestActivity activity;

    TextSizeClickListener(TvPaddingTestActivity tvPaddingTestActivity) {
        activity = tvPaddingTestActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        String sizeStr = activity.paddingEditText.getText().toString().trim();
        // Integer division halves the value: "25" gives 12. Text that is not an integer makes
        // parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(sizeStr))
            activity.paddingTextView.setTextSize(Integer.parseInt(sizeStr) / 2);
    }

}

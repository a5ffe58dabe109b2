/*
 * Makes part of a TextView's existing text clickable by wrapping the characters from index 19 up
 * to 25 in an IntentLinkSpan and enabling link movement.
 */
package com.valsaro.mizhe.utils;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

public final class LinkSpanUtils {
    public static void applyLinkSpan(Intent intent, TextView textView) {
        SpannableString mSpannableString = new SpannableString(textView.getText());
        // The range is fixed, so the text must be at least 25 characters long or setSpan throws.
        mSpannableString.setSpan(
                new IntentLinkSpan(intent),
                19,
                25,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(mSpannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    abstract static class BaseLinkSpan extends ClickableSpan {
        /**
         * Keeps the link styling ClickableSpan applies but turns off the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}

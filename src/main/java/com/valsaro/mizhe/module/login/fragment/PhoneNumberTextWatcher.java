/*
 * Reformats FastLoginFragment's phone input inside onTextChanged. Each setText fires the watcher
 * again, and that second pass matches no branch.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.valsaro.android.nuwa.Hack;

/**
 * Formats the phone number input as "xxx xxxx xxxx", capped at 13 characters.
 */
final class PhoneNumberTextWatcher
        implements TextWatcher
{
    final FastLoginFragment fragment;

    PhoneNumberTextWatcher(FastLoginFragment paramFastLoginFragment)
    {
        this.fragment = paramFastLoginFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        String str1 = paramCharSequence.toString();
        // Example: pasting 15 characters keeps the first 13 and puts the cursor at the end.
        if (str1.length() > 13) {
            String str2 = str1.substring(0, 13);
            this.fragment.phoneInput.setText(str2);
            this.fragment.phoneInput.setSelection(13);
            return;
        }if (((str1.length() == 3) || (str1.length() == 8)) && (str1.charAt(str1.length() - 1) != ' ') && (paramInt2 < paramInt3)) {
            String str3 = str1 + " ";
            this.fragment.phoneInput.setText(str3);
            this.fragment.phoneInput.setSelection(str3.length());
            return;
        }if (((str1.length() == 3) || (str1.length() == 8)) && (str1.charAt(str1.length() - 1) != ' ') && (paramInt2 > paramInt3)) {
            String str4 = str1.substring(0, -1 + str1.length());
            this.fragment.phoneInput.setText(str4);
            this.fragment.phoneInput.setSelection(str4.length());
            return;
        }
    }
}

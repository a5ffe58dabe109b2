/*
 * Text watcher that enables a button only when every visible field in its array has text. It
 * rechecks all fields on each text change, whichever field fired.
 */
package com.valsaro.mizhe.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.android.nuwa.Hack;

final class RequiredFieldsWatcher implements TextWatcher
{

    final EditText[] texts;
    final Button button;

    RequiredFieldsWatcher(EditText[] texts, Button button)
    {
        super();
        this.texts = texts;
        this.button = button;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        int i = this.texts.length;
        boolean btnEnabled = true;
        for (int j = 0; j < i; ++j)
        {
            EditText tv = texts[j];
            // Null entries and fields that are invisible or gone are skipped, so hidden fields
            // never block the button.
            if (tv == null || tv.getVisibility() != View.VISIBLE)
                continue;
            // The first empty visible field disables the button and stops the scan. For example, a
            // visible "a" plus a gone empty field leaves the button enabled.
            boolean result = TextUtils.isEmpty(tv.getText().toString());
            if (!result)
                continue;
            btnEnabled = false;
            break;
        }
        // With an empty array, or no visible fields, the button is enabled.
        button.setEnabled(btnEnabled);
    }
}

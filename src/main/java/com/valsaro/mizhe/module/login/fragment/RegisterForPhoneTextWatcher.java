/*
 * Formats RegisterForPhoneFragment's phone input as digit groups of 3, 4 and 4 separated by
 * spaces, and caps it at 13 characters. Each branch calls setText, which triggers this watcher
 * again. The new length then matches no branch, so the recursion stops after one round.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.valsaro.android.nuwa.Hack;

final class RegisterForPhoneTextWatcher implements TextWatcher {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneTextWatcher(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String oldInputText = s.toString();
        String newInputText;
        // 13 is the full formatted length, as in "138 1234 5678". Extra text is cut off and the
        // cursor is moved to the end.
        if (oldInputText.length() > 13) {
            newInputText = oldInputText.substring(0, 13);
            this.fragment.phoneInput.setText(newInputText);
            this.fragment.phoneInput.setSelection(13);
        } else if ((oldInputText.length() == 3 || oldInputText.length() == 8) && oldInputText.charAt(oldInputText.length() - 1) != ' ' && before < count) {
            newInputText = oldInputText + " ";
            this.fragment.phoneInput.setText(newInputText);
            this.fragment.phoneInput.setSelection(newInputText.length());
        } else if ((oldInputText.length() == 3 || oldInputText.length() == 8) && oldInputText.charAt(oldInputText.length() - 1) != ' ' && before > count) {
            newInputText = oldInputText.substring(0, oldInputText.length() - 1);
            this.fragment.phoneInput.setText(newInputText);
            this.fragment.phoneInput.setSelection(newInputText.length());
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

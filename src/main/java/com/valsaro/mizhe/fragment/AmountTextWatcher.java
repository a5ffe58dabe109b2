/*
 * Checks the amount typed into the fragment's balance field after each edit. Input with more than
 * two decimal places is cut back to two digits. An amount above the fragment's exchangeRate is
 * replaced by that maximum. Each of these corrections shows a dialog. Otherwise the parsed amount
 * goes to updateExchangeAmount.
 */
package com.valsaro.mizhe.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.MoneyFormatter;
import com.valsaro.mizhe.utils.NumberParser;

final class AmountTextWatcher implements TextWatcher {
    final RebateCoinApplyFragment fragment;

    AmountTextWatcher(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Clears the hint that showed the available balance as soon as the user edits the field.
        this.fragment.balanceEdit.setHint(null);
        String text = editable.toString();
        // Counts the digits after the first dot. For "12.345" the length is 6 and the dot is at
        // index 2, so 6 - 2 - 1 = 3. That is over 2, so the text is cut to "12.34".
        if (text.contains(".") && (text.length() - text.indexOf(".")) - 1 > 2) {
            String sub = text.substring(0, text.indexOf(".") + 3);
            // setText fires this watcher again with the shortened text, which then passes the
            // decimal check.
            this.fragment.balanceEdit.setText(sub);
            // Puts the cursor at the end of the replaced text.
            this.fragment.balanceEdit.setSelection(this.fragment.balanceEdit.getText().toString().trim().length());
            this.fragment.showResultDialog("无效输入", "最多可输入两位小数");
            return;
        }
        float amount = NumberParser.parseFloat(editable.toString());
        // exchangeRate is the withdrawable balance computed in MoneyWaitCallback. Typing more
        // resets the field to that maximum.
        if (amount > this.fragment.exchangeRate) {
            this.fragment.showResultDialog("无效输入", "可用余额不足。最高提现金额" + MoneyFormatter.format(this.fragment.exchangeRate) + "元");
            this.fragment.balanceEdit.setText(MoneyFormatter.format(this.fragment.exchangeRate));
            this.fragment.balanceEdit.setSelection(this.fragment.balanceEdit.getText().toString().trim().length());
            return;
        }
        this.fragment.updateExchangeAmount(amount);
    }
}

/*
 * Checks the amount typed into the pay-apply fragment's money field on every change and stores
 * accepted values in the fragment's money field. It then shows that amount times 100 in the tip
 * label. Out-of-range input brings a short toast and puts the field back to the last accepted
 * value.
 */
package com.valsaro.mizhe.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

final class PayApplyAmountTextWatcher
  implements TextWatcher
{
  final PayApplyFragment fragment;
  /**
   * Inclusive upper bound for an accepted amount.
   */
  final int maxAmount;

  PayApplyAmountTextWatcher(PayApplyFragment paramPayApplyFragment, int paramInt)
  {
    this.fragment = paramPayApplyFragment;
    this.maxAmount = paramInt;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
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
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Empty or whitespace-only text, or a value of zero, resets money to 0. Integer.parseInt runs
    // on the untrimmed text, so any non-digit character throws NumberFormatException.
    if ((paramCharSequence.toString().trim().equals("")) || (Integer.parseInt(paramCharSequence.toString()) == 0))
    {
      this.fragment.money = 0;
    }
    else
    {
      int i = Integer.parseInt(paramCharSequence.toString());
      if ((i <= 0) || (i > this.maxAmount))
      {
        ToastUtils.showToast("金额不合法", Toast.LENGTH_SHORT);
        EditText localEditText = this.fragment.moneyEdit;
        String str;
        // Resetting the text fires this watcher again. With max 500 and 60 already accepted,
        // typing 600 restores "60". With money at 0 the field is cleared, which then takes the
        // empty branch.
        if (this.fragment.money == 0)
          str = "";
        else
          str = String.valueOf(this.fragment.money);
        localEditText.setText(str);
      }
      else
      {
        this.fragment.money = i;
      }
    }
    // Runs after every branch, including a rejection, so the tip always reflects money; money 25
    // shows 2500.
    this.fragment.moneyTips.setText(String.format("=%d个集分宝", new Object[] { Integer.valueOf(100 * this.fragment.money) }));
  }
}

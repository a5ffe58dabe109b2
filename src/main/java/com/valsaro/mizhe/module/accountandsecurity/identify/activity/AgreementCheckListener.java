/*
 * Mirrors a checkbox onto the submit button's selected state, so the button looks active only
 * while the box is checked.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;

final class AgreementCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CommitIdentityInfoActivity activity;

  AgreementCheckListener(CommitIdentityInfoActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // setSelected changes only the drawable state, not whether the button can be clicked;
    // SubmitClickListener checks agreeCheckBox again before uploading.
    activity.submitButton.setSelected(checked);
  }
}

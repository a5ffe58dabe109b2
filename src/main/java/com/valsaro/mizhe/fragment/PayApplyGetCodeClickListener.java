package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * The get-code button forwards to requestVerificationCode, a different call from the confirm
 * button's submitPayApply.
 */
final class PayApplyGetCodeClickListener
  implements View.OnClickListener
{
  final PayApplyFragment fragment;

  PayApplyGetCodeClickListener(PayApplyFragment paramPayApplyFragment)
  {
    this.fragment = paramPayApplyFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    PayApplyFragment.requestVerificationCode(this.fragment);
  }
}

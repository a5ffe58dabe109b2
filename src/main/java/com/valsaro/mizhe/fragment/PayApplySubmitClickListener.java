package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * The submit button forwards to access$5000, a different call from the confirm button's
 * access$4900.
 */
final class PayApplySubmitClickListener
  implements View.OnClickListener
{
  final PayApplyFragment fragment;

  PayApplySubmitClickListener(PayApplyFragment paramPayApplyFragment)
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

package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * The confirm button reaches submitPayApply, the same call as Enter in the password field.
 */
final class PayApplyConfirmClickListener
  implements View.OnClickListener
{
  final PayApplyFragment fragment;

  PayApplyConfirmClickListener(PayApplyFragment paramPayApplyFragment)
  {
    this.fragment = paramPayApplyFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    PayApplyFragment.submitPayApply(this.fragment);
  }
}

/*
 * Sends the user from the pay-apply fragment to the login screen, with page_type set to 2 on the
 * intent.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class PayApplyLoginClickListener
  implements View.OnClickListener
{
  final PayApplyFragment fragment;

  PayApplyLoginClickListener(PayApplyFragment paramPayApplyFragment)
  {
    this.fragment = paramPayApplyFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), LoginActivity.class);
    localIntent.putExtra("page_type", 2);
    // Launched through the hosting activity with no request code, unlike the bind screen, which is
    // started for a result.
    ActivityNavigator.startActivityHold(this.fragment.getActivity(), localIntent);
  }
}

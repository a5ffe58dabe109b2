/*
 * Opens the binding screen from the apply-withdraw fragment when tapped. The intent carries a type
 * code and the current user info, and the screen is launched for a result with request code 1000.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ApplyWithdrawBindClickListener
  implements View.OnClickListener
{
  final ApplyWithdrawFragment fragment;

  ApplyWithdrawBindClickListener(ApplyWithdrawFragment paramApplyWithdrawFragment)
  {
    this.fragment = paramApplyWithdrawFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), BindActivity.class);
    localIntent.putExtra("type", 4);
    localIntent.putExtra("user", UserInfoManager.getInstance().getUserInfo());
    // The fragment must match request code 1000 when the result comes back.
    ActivityNavigator.startFragmentForResultSlide(this.fragment, localIntent, 1000);
  }
}

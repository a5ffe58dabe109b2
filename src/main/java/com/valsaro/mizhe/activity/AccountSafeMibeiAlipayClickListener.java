/*
 * Opens BindActivity from the account-safety screen when the attached view is clicked, passing an
 * integer "type" extra of 4 and launching through ActivityNavigator.startActivityHold with the
 * owning activity as context.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class AccountSafeMibeiAlipayClickListener
  implements View.OnClickListener
{
  /**
   * Kept for the listener's lifetime and used as both the Intent context and the launcher.
   */
  final AccountSafeActivity activity;

  AccountSafeMibeiAlipayClickListener(AccountSafeActivity paramAccountSafeActivity)
  {
    this.activity = paramAccountSafeActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, BindActivity.class);
    localIntent.putExtra("type", 4);
    ActivityNavigator.startActivityHold(this.activity, localIntent);
  }
}

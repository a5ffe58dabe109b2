/*
 * Handles a tap on the account-security phone row: it logs an analytics event, then opens the
 * change-telephone screen with the user's current number, using the activity and user info
 * captured when the listener was built.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.accountandsecurity.AccountChangeTelephoneActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class AccountPhoneClickListener
  implements View.OnClickListener
{
  final AccountSafeActivity activity;
  final MIUserInfo userInfo;

  AccountPhoneClickListener(AccountSafeActivity paramAccountSafeActivity, MIUserInfo paramMIUserInfo)
  {
    this.activity = paramAccountSafeActivity;
    this.userInfo = paramMIUserInfo;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    // The event is recorded on every tap, before navigation, under the account-security key with a
    // label for binding or changing the phone.
    MobclickAgent.onEvent(this.activity, "kAccountSecure", "绑定/修改手机号");
    Intent localIntent = new Intent(this.activity, AccountChangeTelephoneActivity.class);
    // The number is read from userInfo.tel at click time, not at construction, and passed as the
    // "phone" extra.
    localIntent.putExtra("phone", this.userInfo.tel);
    ActivityNavigator.startActivityHold(this.activity, localIntent);
  }
}

/*
 * Opens the VIP upgrade screen for the grade captured at construction, logging an analytics event
 * first.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.VipInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class UpgradeVipClickListener
  implements View.OnClickListener
{
  final MemberGradeActivity activity;
  final VipInfo vipInfo;

  UpgradeVipClickListener(MemberGradeActivity paramMemberGradeActivity, VipInfo paramVipInfo)
  {
    this.activity = paramMemberGradeActivity;
    this.vipInfo = paramVipInfo;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    MobclickAgent.onEvent(this.activity, "kVipUpdateClicks");
    Intent localIntent = new Intent(this.activity, UpgradeVipActivity.class);
    // The VipInfo is passed as the "vip" extra, so its type must be one that putExtra accepts,
    // such as Parcelable or Serializable.
    localIntent.putExtra("vip", this.vipInfo);
    ActivityNavigator.startActivityHold(this.activity, localIntent);
  }
}

/*
 * Opens the member-level help page in the in-app web view when tapped.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class MemberHelpClickListener
  implements View.OnClickListener
{
  final MemberGradeActivity activity;

  MemberHelpClickListener(MemberGradeActivity paramMemberGradeActivity)
  {
    this.activity = paramMemberGradeActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, WebViewActivity.class);
    // The help address is fixed, and the page title comes from the setting_vip string resource.
    localIntent.putExtra("url", "http://m.shop.example/help/member.html");
    localIntent.putExtra("title", this.activity.getString(R.string.setting_vip));
    // display_share is passed as false, and the slide navigation is used instead of the hold
    // variant used by other listeners.
    localIntent.putExtra("display_share", false);
    ActivityNavigator.startActivityWithSlide(this.activity, localIntent);
  }
}

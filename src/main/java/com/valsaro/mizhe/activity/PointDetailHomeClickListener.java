/*
 * Click listener for the points-detail screen that opens HomeActivity with a "tab" extra of 0 and
 * then finishes MyPointDetailActivity.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class PointDetailHomeClickListener
  implements View.OnClickListener
{
  final MyPointDetailActivity activity;

  PointDetailHomeClickListener(MyPointDetailActivity paramMyPointDetailActivity)
  {
    this.activity = paramMyPointDetailActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, HomeActivity.class);
    localIntent.putExtra("tab", 0);
    ActivityNavigator.startActivityHold(this.activity, localIntent);
    // Finishing after the launch takes the detail screen off the back stack.
    this.activity.finish();
  }
}

/*
 * Handles the positive button of the bind-phone prompt, which CommitResultListener shows when a
 * reply carries data "bind_phone"; pressing it opens BindActivity.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class BindPhoneClickListener
  implements DialogInterface.OnClickListener
{
  final CommitResultListener parent;

  BindPhoneClickListener(CommitResultListener parent)
  {
    this.parent = parent;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The context comes from the parent listener's activity; the extra "type" is set to 1 for
    // BindActivity to read.
    Intent intent = new Intent(parent.activity, BindActivity.class);
    intent.putExtra("type", 1);
    ActivityNavigator.startActivityHold(parent.activity, intent);
  }
}

/*
 * Opens a new CommitIdentityInfoActivity for editing, passing the current certificateInfo as a
 * Parcelable under "certificateInfo".
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class EditClickListener
  implements View.OnClickListener
{
  final CommitIdentityInfoActivity activity;

  EditClickListener(CommitIdentityInfoActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(activity, CommitIdentityInfoActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("certificateInfo", activity.certificateInfo);
    intent.putExtras(bundle);
    // Request code 10000 marks the edit path; AddClickListener opens the same activity with 10001
    // and no record.
    intent.putExtra("request_code", 10000);
    ActivityNavigator.startActivityHold(activity, intent);
  }
}

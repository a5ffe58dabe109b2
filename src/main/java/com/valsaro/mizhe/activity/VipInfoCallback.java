/*
 * Loads member grade data into MemberGradeActivity. Success stores the VipInfos, reveals both
 * content views and calls updateView; an error is reported and the screen is closed.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.VipInfos;

final class VipInfoCallback
  implements RequestListener
{
  final MemberGradeActivity activity;

  VipInfoCallback(MemberGradeActivity paramMemberGradeActivity)
  {
    this.activity = paramMemberGradeActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onComplete()
  {
    // Hides the progress indicator in onComplete.
    this.activity.setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
    // The screen finishes after any load error.
    this.activity.finish();
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    VipInfos localVipInfos = (VipInfos)paramObject;
    // Stored before updateView runs, so the data is already in place when the view is updated.
    this.activity.vipInfos = localVipInfos;
    this.activity.contentView0.setVisibility(View.VISIBLE);
    this.activity.contentView1.setVisibility(View.VISIBLE);
    this.activity.updateView();
  }
}

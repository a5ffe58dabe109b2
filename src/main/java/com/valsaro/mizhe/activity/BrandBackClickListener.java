package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Back button. It goes through onBackPressed so the activity's back handling applies.
 */
final class BrandBackClickListener
  implements View.OnClickListener
{
  final MiBeiBrandActivity activity;

  BrandBackClickListener(MiBeiBrandActivity paramMiBeiBrandActivity)
  {
    this.activity = paramMiBeiBrandActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.onBackPressed();
  }
}

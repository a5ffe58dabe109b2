/*
 * Click listener that dismisses the OverseaThemeActivity popup when one exists; the null check
 * makes a click do nothing while popup is null.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class OverseaThemeDismissListener
  implements View.OnClickListener
{
  final OverseaThemeActivity activity;

  OverseaThemeDismissListener(OverseaThemeActivity paramOverseaThemeActivity)
  {
    this.activity = paramOverseaThemeActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.activity.popup != null) {
      this.activity.popup.dismiss();
    }
  }
}

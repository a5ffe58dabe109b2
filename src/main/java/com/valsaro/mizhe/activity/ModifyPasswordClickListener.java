/*
 * Click listener for ModifyPasswordActivity's submit control; it forwards every click to the
 * activity's static submitPassword, passing the activity itself, and holds no other state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ModifyPasswordClickListener
  implements View.OnClickListener
{
  final ModifyPasswordActivity activity;

  ModifyPasswordClickListener(ModifyPasswordActivity paramModifyPasswordActivity)
  {
    this.activity = paramModifyPasswordActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    ModifyPasswordActivity.submitPassword(this.activity);
  }
}

/*
 * Toggles ModifyPasswordActivity's new-password field between visible and masked input, swaps the
 * icon to match, and keeps the cursor at the end of any typed text.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class PasswordVisibilityToggleListener
  implements View.OnClickListener
{
  final ModifyPasswordActivity activity;

  PasswordVisibilityToggleListener(ModifyPasswordActivity paramModifyPasswordActivity)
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
    // 144 shows the password as plain text, 129 masks it
    if (this.activity.newPwdEdit.getInputType() == 144)
    {
      this.activity.newPwdEdit.setInputType(129);
      this.activity.hidePswIcon.setImageResource(R.mipmap.ic_hide_password);
      // The cursor is placed after the last character so typing continues at the end; an empty
      // field is skipped.
      if (!TextUtils.isEmpty(this.activity.newPwdEdit.getText())) {
        this.activity.newPwdEdit.setSelection(this.activity.newPwdEdit.getText().length());
      }
      return;
    }
    // Any input type other than 144, including whatever the field started with, switches it to
    // visible text.
    this.activity.newPwdEdit.setInputType(144);
    this.activity.hidePswIcon.setImageResource(R.mipmap.ic_signin_display);
    if (!TextUtils.isEmpty(this.activity.newPwdEdit.getText())) {
      this.activity.newPwdEdit.setSelection(this.activity.newPwdEdit.getText().length());
    }
  }
}

package com.valsaro.mizhe.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Lets Enter in the password field confirm the form, but only when the field has text.
 */
final class PayApplyEnterKeyListener
  implements View.OnKeyListener
{
  final PayApplyFragment fragment;

  PayApplyEnterKeyListener(PayApplyFragment paramPayApplyFragment)
  {
    this.fragment = paramPayApplyFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Both key-down and key-up events are consumed, but the form is submitted only on key-up.
    if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
    {
      bool = false;
      if (this.fragment.mizhePwdEdit.isFocused())
      {
        bool = false;
        if (this.fragment.mizhePwdEdit.getText().toString().length() > 0)
        {
          if (paramKeyEvent.getAction() == KeyEvent.ACTION_UP)
            PayApplyFragment.submitPayApply(this.fragment);
          // Returns true only for Enter in a filled password field; every other key falls through to the
          // default handling.
          bool = true;
        }
      }
    }
    return bool;
  }
}

package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

/**
 * Negative button of the detail delete dialog. It adds nothing to the dialog's own dismissal.
 */
final class DetailDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final MessageDetailActivity activity;

  DetailDeleteCancelListener(MessageDetailActivity paramMessageDetailActivity)
  {
    this.activity = paramMessageDetailActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
  }
}

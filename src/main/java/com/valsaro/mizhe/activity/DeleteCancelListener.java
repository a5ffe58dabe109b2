package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

/**
 * Negative button of the delete dialog. It adds nothing to the dialog's own dismissal.
 */
final class DeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final MessageActivity.MessageDialogHost holder;

  DeleteCancelListener(MessageActivity.MessageDialogHost paramMessageDialogHost)
  {
    this.holder = paramMessageDialogHost;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
  }
}

/*
 * Dialog button handler that forwards a confirm press to the message list activity held by the
 * dialog host.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final MessageActivity.MessageDialogHost holder;

  DeleteConfirmListener(MessageActivity.MessageDialogHost paramMessageDialogHost)
  {
    this.holder = paramMessageDialogHost;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
    // Neither the dialog nor the button index is passed on; onDialogConfirmed on the activity
    // decides what the confirmation does.
    this.holder.activity.onDialogConfirmed();
  }
}

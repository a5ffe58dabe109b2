/*
 * Dialog button handler that passes a confirm press from the mark-read dialog to the message list
 * activity.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class ReadConfirmListener
  implements DialogInterface.OnClickListener
{
  final MessageActivity.MessageDialogHost holder;

  ReadConfirmListener(MessageActivity.MessageDialogHost paramMessageDialogHost)
  {
    this.holder = paramMessageDialogHost;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
    // Uses the same onDialogConfirmed entry as DeleteConfirmListener, so the activity, not this
    // listener, chooses the action.
    this.holder.activity.onDialogConfirmed();
  }
}

/*
 * Positive-button handler for the message detail screen's delete dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DetailDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final MessageDetailActivity activity;

  DetailDeleteConfirmListener(MessageDetailActivity paramMessageDetailActivity)
  {
    this.activity = paramMessageDetailActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
    // Calls deleteMessage directly; the dialog and button index are ignored, so any button given
    // this listener deletes.
    this.activity.deleteMessage();
  }
}

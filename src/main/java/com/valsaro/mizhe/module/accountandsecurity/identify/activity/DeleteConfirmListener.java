/*
 * Confirms a delete by posting the activity's certificateInfo on EventBus and then closing the
 * activity. IdInfoListFragment receives that event and sends the delete request when the record
 * has both a number and a name.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

import de.greenrobot.event.EventBus;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DeleteClickListener parent;

  DeleteConfirmListener(DeleteClickListener parent)
  {
    this.parent = parent;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    EventBus.getDefault().post(parent.activity.certificateInfo);
    parent.activity.finish();
  }
}

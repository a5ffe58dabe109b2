/*
 * Retry button for a failed message detail load.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class MessageDetailRetryListener
  implements View.OnClickListener
{
  final MessageDetailCallback parent;

  MessageDetailRetryListener(MessageDetailCallback paramMessageDetailCallback)
  {
    this.parent = paramMessageDetailCallback;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    // Starts the reload, then shows the loading state, reaching the activity through the callback
    // that created this listener.
    this.parent.activity.loadMessage();
    this.parent.activity.emptyView.showLoading();
  }
}

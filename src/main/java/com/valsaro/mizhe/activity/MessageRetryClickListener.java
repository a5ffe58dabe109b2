/*
 * Retry button for a failed first-page load of the message list.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class MessageRetryClickListener
  implements View.OnClickListener
{
  final MessageFirstPageCallback parent;

  MessageRetryClickListener(MessageFirstPageCallback paramMessageFirstPageCallback)
  {
    this.parent = paramMessageFirstPageCallback;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    // Reloads the list through the activity reached via the owning first-page callback, then
    // switches the empty view to loading.
    this.parent.activity.loadMessages();
    this.parent.activity.emptyView.showLoading();
  }
}

/*
 * Appends the next page of messages to the list held by the activity, advancing page and
 * recomputing hasMore from the server's total count.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.MessageList;

final class MessageNextPageCallback
  implements RequestListener
{
  final MessageActivity activity;

  MessageNextPageCallback(MessageActivity paramMessageActivity)
  {
    this.activity = paramMessageActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onComplete()
  {
    // Hides the footer loading view and ends the pull refresh.
    this.activity.loadingView.setVisibility(View.GONE);
    this.activity.pullList.onRefreshComplete();
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    MessageList localMessageList = (MessageList)paramObject;
    // page advances only in onSuccess, so a failed load leaves it unchanged.
    this.activity.page = this.activity.page + 1;
    this.activity.messages.addAll(localMessageList.messages);
    this.activity.adapter.setMessages(this.activity.messages);
    this.activity.adapter.notifyDataSetChanged();
    // 40 of 45 keeps hasMore true, while 45 of 45 sets it false and stops MessageScrollListener
    // from loading more.
    if (this.activity.messages.size() < localMessageList.count)
      this.activity.hasMore = true;
    else
      this.activity.hasMore = false;
  }
}

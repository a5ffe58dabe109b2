/*
 * Handles the first page of the message list. onSuccess replaces the held messages, resets page to
 * 1 and decides whether more pages exist. onComplete then refreshes the adapter, ends the pull
 * refresh, rebuilds the options menu and closes the loading dialog.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MessageList;

final class MessageFirstPageCallback
  implements RequestListener
{
  final MessageActivity activity;

  MessageFirstPageCallback(MessageActivity paramMessageActivity)
  {
    this.activity = paramMessageActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onComplete()
  {
    this.activity.adapter.notifyDataSetChanged();
    this.activity.pullList.onRefreshComplete();
    this.activity.invalidateOptionsMenu();
    this.activity.dismissLoadingDialog();
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
    this.activity.emptyView.showError(new MessageRetryClickListener(this));
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    MessageList localMessageList = (MessageList)paramObject;
    // Resets the page so later next-page loads continue from page 1.
    this.activity.page = 1;
    // Clearing before adding makes a refresh replace the list instead of appending to it.
    this.activity.messages.clear();
    this.activity.messages.addAll(localMessageList.messages);
    this.activity.adapter.setMessages(this.activity.messages);
    if ((localMessageList != null) && (localMessageList.count != 0))
    {
      // hasMore stays true while fewer messages are held than the server's total; 20 of 45 leaves
      // more to load.
      if (this.activity.messages.size() < localMessageList.count)
        this.activity.hasMore = true;
      else
        this.activity.hasMore = false;
    }
    else
    {
      // A zero count shows the no-data text in the empty view and stops further loads.
      this.activity.emptyView.showEmpty(R.string.msg_no_data, -1, null);
      this.activity.hasMore = false;
    }
  }
}

/*
 * Fills the message detail screen once the message loads, or switches the empty view to an error
 * state with a retry button when loading fails.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.Message;
import com.valsaro.mizhe.utils.TimeUtils;

final class MessageDetailCallback
  implements RequestListener
{
  final MessageDetailActivity activity;

  MessageDetailCallback(MessageDetailActivity paramMessageDetailActivity)
  {
    this.activity = paramMessageDetailActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onComplete()
  {
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
    // The retry listener keeps this callback so it can reach the activity and reload.
    this.activity.emptyView.showError(new MessageDetailRetryListener(this));
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    Message localMessage = (Message)paramObject;
    this.activity.emptyView.setVisibility(View.GONE);
    this.activity.contentLayout.setVisibility(View.VISIBLE);
    // gmtCreate is multiplied by 1000L as a long to give milliseconds, so 1500 becomes 1500000
    // without int overflow.
    this.activity.timeView.setText(TimeUtils.formatMinuteTime(localMessage.gmtCreate * 1000L));
    // The body is loaded as HTML text with a null base URL and a null history URL.
    this.activity.webView.loadDataWithBaseURL(null, localMessage.content, "text/html", "UTF-8", null);
  }
}

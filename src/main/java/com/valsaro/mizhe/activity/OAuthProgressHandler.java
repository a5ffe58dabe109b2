/*
 * Handler that forwards progress updates to OAuthActivity: a message whose what is 200 sets the
 * support progress bar to its arg1 value, and any other message only reaches the base handler.
 */
package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

final class OAuthProgressHandler extends Handler
{
  final OAuthActivity activity;

  OAuthProgressHandler(OAuthActivity paramOAuthActivity)
  {
    this.activity = paramOAuthActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == 200) {
      this.activity.setSupportProgress(paramMessage.arg1);
    }
  }
}

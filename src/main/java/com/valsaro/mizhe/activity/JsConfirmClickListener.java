/*
 * Dialog button listener that confirms a pending JavaScript dialog result held for OAuthActivity,
 * so the page's script continues as if the user accepted.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.valsaro.android.nuwa.Hack;

final class JsConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final OAuthActivity handler;
  final JsResult result;

  JsConfirmClickListener(OAuthActivity paramJsDialogHandler, JsResult paramJsResult)
  {
    this.handler = paramJsDialogHandler;
    this.result = paramJsResult;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // A WebView JsResult is answered once, by confirm or cancel, and the page's script waits until
    // then.
    this.result.confirm();
  }
}

/*
 * Dialog button handler for a web view's JavaScript alert or confirm. A click confirms the pending
 * JsResult, so the page's script continues with a positive answer.
 */
package com.valsaro.mizhe.views;

import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.valsaro.android.nuwa.Hack;

/**
 * webview的alert和comfirm
 */
final class JsConfirmClickListener implements DialogInterface.OnClickListener {
	JsConfirmClickListener(WebChromeClient paramOwner,
			JsResult paramJsResult) {
		webViewOwner = paramOwner;
		jsResult = paramJsResult;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The button index is not checked, so any button this listener is bound to reports a
		// confirm.
		jsResult.confirm();
	}

	final WebChromeClient webViewOwner;
	final JsResult jsResult;
}

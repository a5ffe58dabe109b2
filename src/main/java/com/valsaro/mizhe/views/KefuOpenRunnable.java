/*
 * When run, opens a customer service web page for a product, or sends the user to log in first.
 * The activity and productId come from the ProductDetailWebView it was built with.
 */
package com.valsaro.mizhe.views;

import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.PersistWebViewActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class KefuOpenRunnable implements Runnable {
	final ProductDetailWebView webView;
	final String url;

	KefuOpenRunnable(ProductDetailWebView paramProductDetailWebView,
			String paramString) {
		webView = paramProductDetailWebView;
		url = paramString;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void run() {
		// 传进来一个url
		if (UserSession.isLoggedIn()) {
			// When logged in, starts PersistWebViewActivity with the given url, the kefu page
			// title, sharing turned off and the product id under "iid".
			Intent localIntent = new Intent(webView.activity,
					PersistWebViewActivity.class);
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			localIntent.putExtra("url", url);
			localIntent.putExtra("title",
					webView.activity.getString(R.string.my_page_kefu));
			localIntent.putExtra("display_share", false);
			localIntent.putExtra("iid", webView.productId);
			ActivityNavigator.startActivityWithSlide(webView.activity,
					localIntent);
		} else {
			// Otherwise a login-first toast is shown and LoginActivity is opened. The url is not
			// kept, so the user must trigger this again after logging in.
			ToastUtils.showToast(R.string.login_first);
			Intent localIntent = new Intent(webView.activity,
					LoginActivity.class);
			ActivityNavigator.startActivityHold(webView.activity,
					localIntent);
		}
	}
}

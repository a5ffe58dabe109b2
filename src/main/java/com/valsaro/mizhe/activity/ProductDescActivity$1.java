package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProductDescActivity$1 extends WebViewClient
{
	final ProductDescActivity activity;
	
  ProductDescActivity$1(final ProductDescActivity descActivity) {
    super();
    activity = descActivity;
  }
  

	/**
	 * Every link is swallowed, so the view stays on the given HTML.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return true;
	}
	
	@Override
	public void onPageStarted(WebView view, String url,Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// The spinner shows from page start until onPageFinished hides it.
		activity.setSupportProgressBarIndeterminateVisibility(Boolean.TRUE);
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
	}
	
};

/*
 * Adds a two-tab bar on top of the parent web view screen: the right tab loads a fixed order page,
 * and the left tab or a back press with no web history closes the activity. checkPageHost closes
 * the screen when navigation leaves the site it started on, then returns the parent's own check.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.IntentUtils;

public class MyOrderViewActivity extends WebViewActivity {

	String orderUrl;
	String userId ;
	/** The tab bar and the page it opened on, which the older WebViewActivity held. */
	View tabBar;
	TextView leftTabView;
	TextView rightTabView;
	String pageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance();
		orderUrl = "http://m.shop.example/i/i.html";
		userId = AppConfig.getInstance().getUserId();
		// Remembers the URL the parent loaded so later navigations can be compared against it.
		pageUrl = url;
		tabBar = findViewById(R.id.ll_web_tabs);
		leftTabView = (TextView) findViewById(R.id.tv_web_tab_left);
		rightTabView = (TextView) findViewById(R.id.tv_web_tab_right);
		// The page title is taken from the right tab's label.
		pageTitle = rightTabView.getText().toString();
		tabBar.setVisibility(View.VISIBLE);
		leftTabView.setFocusable(false);
		leftTabView.setSelected(false);
		rightTabView.setSelected(true);
		
		leftTabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.finishWebViewActivity(MyOrderViewActivity.this);
			}
		});
		
		rightTabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl(orderUrl);
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * If the start page is on the shop host, a page on any other host closes the activity. If it
	 * started on the second domain checked here, reaching the shop host closes it. The parent's
	 * check still runs and supplies the return value.
	 */
	@Override
	protected final boolean checkPageHost(WebView view, String url,
			Bitmap favicon) {
		if (pageUrl.contains("shop.example")) {
			if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
				IntentUtils.finishWebViewActivity(MyOrderViewActivity.this);
			}
		} else if (pageUrl.contains("taobao.com") && url.contains("shop.example") ) {
			IntentUtils.finishWebViewActivity(MyOrderViewActivity.this);
		} 
		return super.checkPageHost(view, url, favicon);
	}
	
	@Override
	public void back() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			IntentUtils.finishWebViewActivity(MyOrderViewActivity.this);
		}
	}
	
}

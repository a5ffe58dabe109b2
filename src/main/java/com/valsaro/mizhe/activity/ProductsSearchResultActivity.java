/*
 * Takes a search entry as ACTION_VIEW data or as a search query extra and routes it. A URL is
 * loaded in the WebView, an item id opens product detail directly, and other text opens a web
 * search page. The WebView client checks every navigation: a URL that yields an item id opens
 * product detail and finishes this activity, while any other URL switches to the native result
 * list. showSearchResult hides the WebView and shows either a non-cancelable virtual-goods dialog
 * or the result fragment. switchToResult reuses the FragmentSwitcher that showSearchResult
 * creates, so it must run after that.
 */
package com.valsaro.mizhe.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.mizhe.FragmentSwitcher;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.SearchResultFragment;
import com.valsaro.mizhe.fragment.SearchResultVirtualDialogFragment;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class ProductsSearchResultActivity extends BaseActivity {

	private String keyword;
	private WebView webView;
	private FragmentSwitcher fragmentSwitcher;

	// 虚拟物品关键字
	private final String[] virtualKeywords = { "冲值", "话费", "充值", "捷易", "易赛", "点卡",
			"龙之谷", "qq", "腾讯", "币", "网游", "代练", "虚拟", "skype", "花费" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);

		/* WebView */
		webView = (WebView) findViewById(R.id.wv_search_result);

		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView loading a product URL. Otherwise the native
				// result list is shown and the default decision lets the page load.
				boolean isHandled = false;
				String numIid = Utils.getNumIID(url);

				MizheLog.d("search", "search url " + url);

				MizheLog.d("search", numIid);

				if (numIid != null) {
					isHandled = true;

					boolean isJhsEnabled = AppConfig.getInstance().isJhsEnabled();

					Intent intent;

					if (isJhsEnabled) {
						intent = Utils.getProductDetailIntent(ProductsSearchResultActivity.this);
					} else {
						intent = Utils.getWebViewIntent(ProductsSearchResultActivity.this);
					}

					intent.putExtra("product_url", url);
					intent.putExtra("url", String.format(getString(R.string.product_detail_url), numIid));
					intent.putExtra("title", getString(R.string.title_product_detail));
					intent.putExtra("num_iid", numIid);

					// The same flag that chose the intent also chooses how to start it: animated
					// from the left, or as a web view.
					if(isJhsEnabled) {
						IntentUtils.startActivityAnimFromLeft(ProductsSearchResultActivity.this,intent);
					} else {
						IntentUtils.startWebViewActivity(ProductsSearchResultActivity.this, intent);
					}
					ProductsSearchResultActivity.this.finish();



				} else
					showSearchResult();
				return isHandled || super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		Intent intent = getIntent();
		String action = intent.getAction();
		boolean inputHandled = false;

		// Action names are compared case-insensitively; a null action falls through to the last
		// branch.
		if (action != null && action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
			keyword = intent.getDataString();
			inputHandled = handleSearchInput(keyword);
		} else if (action != null && action.equalsIgnoreCase(Intent.ACTION_SEARCH)) {
			// handles a search query
			keyword = getIntent().getStringExtra(SearchManager.QUERY);
			inputHandled = handleSearchInput(keyword);
		} else {
			// Any other action only reads the keyword. Since inputHandled stays false, the result
			// list is shown.
			keyword = getIntent().getStringExtra(SearchManager.QUERY);
		}

		if (!inputHandled) {
			showSearchResult();
		}
	}

	/**
	 * 处理输入的内容(商品链接&搜索)
	 */
	private boolean handleSearchInput(String input) {
		boolean isHandled = false;

		String pid = AppConfig.getInstance().getPid();
		// unid defaults to "1" for guests; pid and unid are used only by the free-text search URL.
		String unid = "1";
		if (MizheApplication.getApp().isLogin()) {
			unid = String.valueOf(com.valsaro.mizhe.user.UserInfoManager.getInstance().getUserInfo().uid);
		}

		Intent intent;

		// The analytics event is sent on every call, whatever branch follows.
		MobclickAgent.onEvent(this, "kSearchCommission");
		MizheLog.d("search", "keyWords :" + input);

		String url = Utils.validateUrl(input);

		// A non-null result from validateUrl means the input is loaded in place. The WebView
		// client then decides between product detail and the result list.
		if (url != null) {
			webView.loadUrl(url);
			isHandled = true;
		} else {
			String numIid = Utils.getNumIID(input);
			if (numIid != null) {
				MizheLog.d("search", numIid);
				isHandled = true;

				boolean isJhsEnabled = AppConfig.getInstance().isJhsEnabled();

				if (isJhsEnabled) {
					intent = Utils.getProductDetailIntent(ProductsSearchResultActivity.this);
				} else {
					intent = Utils.getWebViewIntent(ProductsSearchResultActivity.this);
				}

				intent.putExtra("product_url", input);
				intent.putExtra("url", String.format(getString(R.string.product_detail_url), numIid));
				intent.putExtra("title", getString(R.string.title_product_detail));
				intent.putExtra("num_iid", numIid);




				if(isJhsEnabled) {
					IntentUtils.startActivityAnimFromLeft(ProductsSearchResultActivity.this,intent);
				} else {
					IntentUtils.startWebViewActivity(ProductsSearchResultActivity.this, intent);
				}
				ProductsSearchResultActivity.this.finish();

			} else {
				// This branch leaves isHandled false, so onCreate still calls showSearchResult
				// after the web search starts and finish is requested.
				intent = Utils.getWebViewIntent(this);

				intent.putExtra("title", input);
				// Uri.encode escapes the raw input so spaces and non-ASCII text survive in the
				// query string.
				intent.putExtra("url", String.format("http://s8.m.taobao.com/munion/search.htm?q=%s&pid=%s&unid=%s", Uri.encode(input), pid, unid));
				IntentUtils.startActivityAnimFromLeft(this, intent);
				ProductsSearchResultActivity.this.finish();
			}
		}

		return isHandled;
	}

	/**
	 * Hides the WebView and titles the bar with the keyword before choosing between the dialog and
	 * the list.
	 */
	final void showSearchResult() {
		// 不是商品链接，不显示过渡页，显示商品列表
		webView.setVisibility(View.GONE);
		if (mActionBar == null) {
			mActionBar = getSupportActionBar();
		}

		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(keyword);

		fragmentSwitcher = new FragmentSwitcher(this);
		boolean isVirtualKeyword = false;
		for (String str : virtualKeywords) {
			// Matching is a case-sensitive substring test that stops at the first hit. "移动话费50"
			// matches "话费", but "QQ" does not match "qq".
			if (keyword.contains(str)) {
				isVirtualKeyword = true;
				break;
			}
		}

		Bundle args = new Bundle();
		args.putString(SearchManager.QUERY, keyword);

		boolean isCheckVirtual = PreferenceUtils.getBoolean(this, "mizhe_pref_check_virtual",
				true);
		// The dialog appears only when the keyword matches, the preference is on (default true)
		// and the rebate ratio is above zero.
		if (isVirtualKeyword && isCheckVirtual
				&& AppConfig.getInstance().getRebateRatio() > 0) {

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			DialogFragment dialogFragment = new SearchResultVirtualDialogFragment();
			dialogFragment.setArguments(args);
			// A non-cancelable dialog can't be dismissed with back or an outside tap.
			dialogFragment.setCancelable(false);

			dialogFragment.show(ft, "SearchResultVirtualDialogFragment");
		} else {
			fragmentSwitcher.showFragment(SearchResultFragment.class.getName(),
					SearchResultFragment.class.getName(), args);
		}
	}

	/**
	 * Shows the result fragment for the current keyword; fragmentSwitcher must already exist from
	 * showSearchResult.
	 */
	public void switchToResult() {
		Bundle args = new Bundle();
		args.putString(SearchManager.QUERY, keyword);
		fragmentSwitcher.showFragment(SearchResultFragment.class.getName(),
				SearchResultFragment.class.getName(), args);
	}
}

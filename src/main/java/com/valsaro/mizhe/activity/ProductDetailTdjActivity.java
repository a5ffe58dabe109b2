/*
 * Shows one product's detail page in a WebView, addressed by the item id from the "num_iid" extra
 * plus the Wi-Fi state, user id and app version, and puts a share submenu and a home action in the
 * action bar. The item id is written to the instance-state bundle and read back first on
 * recreation, so the same page is rebuilt. Each share tap builds a share link from the item id and
 * an encrypted user id, then hands it to ShareUtils. The Tencent instance created in onCreate goes
 * to the QQ-based targets, receives forwarded activity results, and is attached to any ShareModel
 * that arrives by the share-auth broadcast.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.ShareModel;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.ShareUtils;
import com.valsaro.mizhe.utils.Utils;
import com.tencent.tauth.Tencent;

public class ProductDetailTdjActivity extends BaseActivity {
	/**
	 * Created in onCreate, so the menu, onActivityResult and doReceive all rely on onCreate having
	 * run first.
	 */
	private Tencent tencent;
	/**
	 * Taken from the saved bundle when one exists, otherwise from the launching intent; null if
	 * neither carries "num_iid".
	 */
	String numIid;

	private String url;
	private WebView webView;
	View loadingView;
	TextView tipView;
	private String shareImageUrl;
	String shareTitle;
	String shareContent;
	boolean isRebateEnabled;

	// 分享菜单项
	private final int shareSubMenuId = 1;
	/**
	 * These menu ids are private final ints with constant initializers, which is what lets them
	 * serve as case labels in onOptionsItemSelected.
	 */
	private final int shareQzoneId = 2;
	private final int shareQzoneAltId = 2;
	private final int shareWeixinId = 3;
	private final int shareMomentsId = 4;
	private final int shareWeiboId = 5;
	private final int shareTencentWeiboId = 6;
	private final int homeMenuId = 7;

	// 虚拟物品关键字
	private final String[] virtualKeywords = {"冲值", "话费", "充值", "捷易", "易赛", "点卡", "龙之谷", "qq", "腾讯", "币", "网游", "代练", "虚拟", "skype", "花费"};

	private Handler handler = new ProductDetailHandler(this);
	private Handler taskHandler = new ProductDetailTaskHandler(this);

	// 显示返利提示，并从上方滑入
	void showRebateTip() {
		// A ratio above zero picks the first string; zero or a negative ratio picks the second.
		if (AppConfig.getInstance().getRebateRatio() > 0.0) {
			tipView.setText(2131493404);
		} else {
			tipView.setText(2131493405);
		}
		TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -Utils.dip2px(this, 40.0F), 0.0F);
		animation.setDuration(300L);
		// Fill-after keeps the tip at its final position once the animation ends, instead of
		// snapping back.
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		animation.setAnimationListener(new TipAnimationListener(this));
		tipView.startAnimation(animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);

		// The saved bundle wins over the intent, so a recreated activity reloads the item it
		// showed before.
		if (savedInstanceState != null) {
			numIid = savedInstanceState.getString("num_iid");
		} else {
			Intent intent = this.getIntent();
			numIid = intent.getStringExtra("num_iid");
		}

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

		if (mActionBar == null) {
			mActionBar = getSupportActionBar();
		}
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle("商品详情");

		int isWifi = com.valsaro.mizhe.utils.NetworkUtils.isWifiConnected(MizheApplication.getApp()) ? 1 : 0;

		// Guests are sent as uid "1".
		String uid = "1";

		if (MizheApplication.getApp().isLogin()) {
			// For a logged-in user, the stored user JSON is parsed with Gson and only its uid is
			// used.
			String userJson = PreferenceUtils.getString(this, "mizhe_pref_user");
			uid = String.valueOf(MizheApplication.getApp().getGson().fromJson(userJson, MIUserInfo.class).uid);
		}

		String baseUrl = AppConfig.getInstance().getProductDetailUrl();
		boolean isRebateEnabled = Utils.isJhsRebate(baseUrl, "");
		// With Wi-Fi on, a guest and item "123", the query becomes id=123&wifi=1&unid=1&ver=<app
		// version>&jhs=0 or 1. The %d slots need ints, hence the 1/0 conversions, and Uri.encode
		// escapes reserved characters in the id.
		url = String.format("%s?id=%s&wifi=%d&unid=%s&ver=%s&jhs=%d", baseUrl, Uri.encode(numIid), isWifi, uid, Utils.getAppVersion(this),
				isRebateEnabled ? 1 : 0);

		webView = (WebView) findViewById(R.id.wv_pd);
		tipView = (TextView) findViewById(R.id.tv_ret);
		tipView.setOnClickListener(new TipClickListener(this));
		// The tip stays hidden until showRebateTip animates it in.
		tipView.setVisibility(View.INVISIBLE);

		loadingView = findViewById(R.id.loading_pd);

		WebSettings webSettings = webView.getSettings();

		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		// Disabling the cache makes every load fetch the page fresh.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);
		// Page scripts reach the bridge object under the name "mizhe".
		webView.addJavascriptInterface(new MizheJsBridge(this), "mizhe");

		// The loading view is shown at each page start and hidden at each finish. URL overriding
		// only logs and keeps the default behaviour.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MizheLog.e("devtag", "shouldOverrideUrlLoading url :" + url);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MizheLog.e("devtag", "onPageStarted url :" + url);
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MizheLog.e("devtag", "onPageFinished url :" + url);
				loadingView.setVisibility(View.GONE);
			}
		});
		enableReceiver();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SubMenu subMenu = menu.addSubMenu(Menu.NONE, shareSubMenuId, Menu.NONE, R.string.share);
		subMenu.add(Menu.NONE, shareQzoneId, Menu.NONE, "分享到QQ空间");
		subMenu.add(Menu.NONE, shareWeixinId, Menu.NONE, "分享到微信");
		subMenu.add(Menu.NONE, shareMomentsId, Menu.NONE, "分享到朋友圈");
		subMenu.add(Menu.NONE, shareWeiboId, Menu.NONE, "分享到新浪微博");
		subMenu.add(Menu.NONE, shareTencentWeiboId, Menu.NONE, "分享到腾讯微博");

		MenuItem subMenuItem = subMenu.getItem();
		// The whole share submenu is collapsed into a single share icon that always stays in the
		// action bar.
		subMenuItem.setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Order 1 sorts the home action after the share submenu, which has order 0.
		menu.add(Menu.NONE, homeMenuId, 1, "回到首页").setIcon(R.drawable.ic_menu_home).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSelected = true;
		String url = null;
		try {
			// The share pid is the DES-encrypted uid. Any exception, such as a failure while
			// reading user info, falls back to pid "1" in the catch block.
			String pid = SecurityUtils.desEncrypt(String.valueOf(com.valsaro.mizhe.user.UserInfoManager.getInstance().getUserInfo().uid));
			url = String.format("http://m.shopping.example/share/t.html?iid=%s&pid=%s", numIid, pid);
		} catch (Exception e) {
			e.printStackTrace();
			url = String.format("http://m.shopping.example/share/t.html?iid=%s&pid=%s", numIid, "1");
		}

		String title = this.getString(R.string.share_title);

		// Stays an empty string while shareImageUrl is null.
		String imageUrl = "";
		if (shareImageUrl != null) {
			imageUrl = shareImageUrl;
		}

		switch (item.getItemId()) {

		case android.R.id.home:
			isSelected = true;
			// Up finishes the activity and reports the item as handled without consulting the
			// superclass.
			this.finish();
			break;

		case homeMenuId:
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP reuses an existing HomeActivity and removes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			isSelected = super.onOptionsItemSelected(item);
			break;

		case shareQzoneId:
			// The numeric codes select the target inside ShareUtils. Qzone also gets the title as
			// summary, and both QQ targets get the Tencent instance.
			ShareUtils.getShareUtilsInstance(this).share(1004, title, url, imageUrl, title, tencent);
			isSelected = super.onOptionsItemSelected(item);
			break;

		case shareWeixinId:
			ShareUtils.getShareUtilsInstance(this).share(1002, title, url, imageUrl);
			isSelected = super.onOptionsItemSelected(item);
			break;

		case shareMomentsId:
			ShareUtils.getShareUtilsInstance(this).share(1003, title, url, imageUrl);
			isSelected = super.onOptionsItemSelected(item);
			break;

		case shareWeiboId:
			ShareUtils.getShareUtilsInstance(this).share(1001, title, url, imageUrl);
			isSelected = super.onOptionsItemSelected(item);
			break;

		case shareTencentWeiboId:
			ShareUtils.getShareUtilsInstance(this).share(1005, title, url, imageUrl, null, tencent);
			isSelected = super.onOptionsItemSelected(item);
			break;
		default:
			isSelected = super.onOptionsItemSelected(item);
			break;
		}

		return isSelected;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("num_iid", numIid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding lets the Tencent SDK finish its login or share callbacks. The superclass is
		// not called here.
		tencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doReceive(Intent intent) {
		super.doReceive(intent);

		super.doReceive(intent);
		String action = intent.getAction();
		if (action != null && action.equals("com.valsaro.mizhe.share.auth.ok")) {
			ShareModel mShareModel = intent.getParcelableExtra("share_model");
			// A model read from the parcel gets this activity's Tencent instance attached before
			// the share is resumed.
			mShareModel.mShareTencent = tencent;
			ShareUtils.getShareUtilsInstance(this).share(mShareModel);
		}
	}
}

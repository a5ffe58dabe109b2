/*
 * Shows a third-party login page in a WebView and watches its navigation for a token passed back
 * in the query string of one of two fixed URLs. A "peer" URL sends the token to the server in an
 * AuthLoginRequest whose result goes to requestListener. A "bind" URL opens BindActivity with the
 * token instead. Both shouldOverrideUrlLoading and onPageStarted run the same URL checks, and the
 * shared accessToken field lets only the first non-empty token act until onResume clears it. The
 * login outcome arrives on the main thread as a UserHolder event, which either moves on to
 * HomeActivity or drops the stored session.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.net.request.AuthLoginRequest;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.data.UserHolder;

/**
 * Third-party login page shown in a WebView.
 */
public class OAuthActivity  extends BaseActivity{
	private HBWebView mWebViewContainer;
	private WebView mWebView;
	/**
	 * Token taken from the callback URL. While it is non-empty, later matching URLs are ignored,
	 * so one token starts at most one login or bind.
	 */
	private String accessToken;
	/**
	 * Clears nothing itself; it only asks UserInfoManager to request the user info.
	 */
	public static void clearSession() {
		UserInfoManager.getInstance().requestUserInfo();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_webview);

		// Registration lets EventBus deliver UserHolder events to onEventMainThread.
		de.greenrobot.event.EventBus.getDefault().register(this);

		// Falls back to the support action bar when the inherited field is still null, so the
		// calls below have a target.
		if (mActionBar == null) {
			mActionBar = getSupportActionBar();
		}
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		mWebViewContainer = (HBWebView) findViewById(R.id.webview_container);
		mWebView = mWebViewContainer.getRefreshableView();
		// WebView Settings;
		WebSettings settings = mWebView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);

		// File access stays off. JavaScript is on and may open windows without a user gesture.
		settings.setAllowFileAccess(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// Forwards progress to handler as a message with what 200. arg1 holds progress
				// times 100, so 50 percent is sent as 5000.
				Message message = Message.obtain();
				message.arg1 = newProgress * 100;
				message.what = 200;

				handler.sendMessage(message);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Shows a JavaScript alert as a native dialog whose only button hands the JsResult
				// to JsConfirmClickListener. setCancelable(false) stops back from dismissing it,
				// so that button is the only way out. Returning true tells the WebView the alert
				// is handled.
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(
						OAuthActivity.this)
						.setMessage(message)
						.setPositiveButton("ok", new JsConfirmClickListener(OAuthActivity.this, result));
				localBuilder.setCancelable(false);
				localBuilder.create().show();
				return true;
			}

		});
		String weburl = getIntent().getStringExtra("url");
		if (!weburl.contains("?"))
			weburl += "?bd=" + MizheUtils.getChannel();
		else
			weburl += "&bd=" + MizheUtils.getChannel();
		String title = getIntent().getStringExtra("title");
		mWebView.loadUrl(weburl);
		mActionBar.setTitle(title);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the token on every resume, including after returning from BindActivity, lets
		// the next callback URL start a new login or bind.
		accessToken = null;
	}

	// Receives page-load progress from the chrome client (what == 200).
	Handler handler = new OAuthProgressHandler(this);

	/**
	 * Runs on the main thread for each posted UserHolder. A userType of 1 marks the session logged
	 * in and opens HomeActivity with CLEAR_TOP, which removes activities above an existing
	 * HomeActivity, then finishes this page. Any other value removes the "mizhe_pref_session"
	 * preference and shows an error toast.
	 */
	public void onEventMainThread(UserHolder holder) {
		if(holder.userType == 1){
			ToastUtils.showToast(R.string.login_success);
			UserSession.onLogin();
			Intent intent = new Intent(this, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityNavigator.startActivityHold(this, intent);
			finish();
		}else{
			PreferenceUtils.remove2(mApp, "mizhe_pref_session");
			ToastUtils.showToast(R.string.error_login);
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.error("web", "url :" + url);
			// A matched URL is handled only when no token is held yet and the URL yields a
			// non-empty "token". Returning true cancels the WebView's own navigation. Any other
			// case returns false, and the page loads normally.
			if (url.startsWith("http://api.mall.example/oauth2/peer?token=")) {
				if(accessToken == null || accessToken.equals("")){
					Uri uri = Uri.parse(url);
					accessToken = uri.getQueryParameter("token");
					if (accessToken != null && !accessToken.equals("")) {
						mWebView.stopLoading();
						// The request object is created once and reused for later tokens.
						// onDestroy finishes it.
						if(loginRequest == null)
							loginRequest = new AuthLoginRequest();
						loginRequest.setToken(accessToken).setRequestListener(requestListener);
						ApiRequestDispatcher.dispatch(loginRequest);
						return true;
					}
				}
			} else if(url.startsWith("http://api.mall.example/oauth2/bind?token=")){
				if(accessToken == null || accessToken.equals("")){
					Uri uri = Uri.parse(url);
					accessToken = uri.getQueryParameter("token");
					if (accessToken != null && !accessToken.equals("")) {
						mWebView.stopLoading();
						Intent intent = new Intent(OAuthActivity.this, BindActivity.class);
						intent.putExtra("type", 5);
						intent.putExtra("token", accessToken);
						ActivityNavigator.startActivityForResultSlide(OAuthActivity.this,
								intent, 5);
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// shouldOverrideUrlLoading is not called for loads started by loadUrl, so the same
			// checks repeat here. The accessToken guard stops both callbacks from acting on one
			// token.
			super.onPageStarted(view, url, favicon);
			setSupportProgressBarIndeterminateVisibility(true);
			if (url.startsWith("http://api.mall.example/oauth2/peer?token=")) {
					if(accessToken == null || accessToken.equals("")){
						Uri uri = Uri.parse(url);
						accessToken = uri.getQueryParameter("token");
						if (accessToken != null && !accessToken.equals("")) {
							mWebView.stopLoading();
							if(loginRequest == null)
								loginRequest = new AuthLoginRequest();
							loginRequest.setToken(accessToken).setRequestListener(requestListener);
							ApiRequestDispatcher.dispatch(loginRequest);
						}
					}
			} else if(url.startsWith("http://api.mall.example/oauth2/bind?token=")){
				if(accessToken == null || accessToken.equals("")){
					Uri uri = Uri.parse(url);
					accessToken = uri.getQueryParameter("token");
					if (accessToken != null && !accessToken.equals("")) {
						mWebView.stopLoading();
						Intent intent = new Intent(OAuthActivity.this, BindActivity.class);
						intent.putExtra("type", 5);
						intent.putExtra("token", accessToken);
						ActivityNavigator.startActivityForResultSlide(OAuthActivity.this,
								intent, 5);
					}
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Ends the indeterminate spinner and the container's pull-to-refresh state once any
			// page finishes.
			setSupportProgressBarIndeterminateVisibility(false);
			if (mWebViewContainer != null)
				mWebViewContainer.onRefreshComplete();
		}
	}
	
	/**
	 * Stays null until the first peer token arrives.
	 */
	private AuthLoginRequest loginRequest;
	
	/**
	 * Receives the AuthLoginRequest result. The callback object holds a reference to this
	 * activity.
	 */
	private RequestListener requestListener = new OAuthLoginCallback(this);
	
	@Override
	protected void onDestroy() {
		// Finishes the login request if one was ever created.
		if(loginRequest != null)
			loginRequest.finish();
		super.onDestroy();
	}
}

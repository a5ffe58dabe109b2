/*
 * Loads a payment page URL, taken from the intent, into an HBWebView with JavaScript and DOM
 * storage enabled, and watches its navigation for result pages. A URL containing the success page
 * name reports success to the TenpayPay singleton, stops loading and closes the screen, and the
 * failed page reports failure the same way. The check runs in both shouldOverrideUrlLoading and
 * onPageStarted, so the URL is caught whether it arrives as a link navigation or as a page start.
 * Load progress goes to a handler as messages, and onPreFinish reports failure when the screen is
 * left.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.pay.TenpayPay;

public class TenpayWebViewActivity extends BaseActivity {
    private HBWebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tenpay_webview);

        Intent intent = this.getIntent();
        if (mActionBar != null) {
            // The title extra is used only when present and non-empty; otherwise the default
            // payment title string is shown.
            if (intent.hasExtra("title") && !TextUtils.isEmpty(intent.getStringExtra("title")))
                mActionBar.setTitle(intent.getStringExtra("title"));
            else
                mActionBar.setTitle(R.string.tenpay_title);

            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            setSupportProgressBarIndeterminateVisibility(false);
        }
        url = intent.getStringExtra("url");

        webView = (HBWebView) findViewById(R.id.tenpay_webview);
        // HBWebView wraps a WebView, so settings and clients are applied to the view returned by
        // getRefreshableView.
        webView.getRefreshableView().getSettings().setJavaScriptEnabled(true);
        webView.getRefreshableView().getSettings().setAllowFileAccess(true);
        webView.getRefreshableView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getRefreshableView().getSettings().setDomStorageEnabled(true);
        webView.getRefreshableView().setWebViewClient(new TenpayWebViewClient());
        webView.getRefreshableView().setWebChromeClient(new TenpayWebChromeClient());
        webView.getRefreshableView().loadUrl(url);
    }

    /**
     * Handler built with this activity; it receives the progress messages posted by
     * TenpayWebChromeClient.
     */
    private Handler handler = new TenpayProgressHandler(this);

    private class TenpayWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Message msg = handler.obtainMessage();
            // page loading progress update
            msg.what = 1001;
            // arg1 carries the WebView's 0–100 progress value.
            msg.arg1 = newProgress;
            msg.sendToTarget();
        }

    }

    private class TenpayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself; URLs that are not
            // result pages fall through to the default decision.
            boolean handledUrl = true;
            ConfigManager.getSharedInstance();
            if (url.contains("tenpay_wap_success.html")) {
                TenpayPay.getInstance().onSuccess("支付成功");
                // Loading is stopped before finish so the result page itself is not shown.
                view.stopLoading();
                finish();
            } else {
                ConfigManager.getSharedInstance();
                if (url.contains("tenpay_wap_failed.html")) {
                    TenpayPay.getInstance().onFailure("支付失败");
                    view.stopLoading();
                    finish();
                } else {
                    handledUrl = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return handledUrl;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ConfigManager.getSharedInstance();
            // Repeats the result-page check for navigations that reach onPageStarted without
            // passing through shouldOverrideUrlLoading.
            if (url.contains("tenpay_wap_success.html")) {
                TenpayPay.getInstance().onSuccess("支付成功");
                view.stopLoading();
                finish();
            } else {
                ConfigManager.getSharedInstance();
                if (url.contains("tenpay_wap_failed.html")) {
                    TenpayPay.getInstance().onFailure("支付失败");
                    view.stopLoading();
                    finish();
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView refuse any page that has a certificate error instead of
            // proceeding to it.
            handler.cancel();
        }
    }

    private final int mode = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        MenuItem reload = menu.add(Menu.NONE, 1, 1, getString(R.string.ic_actionbar_menu_refresh));
        reload.setIcon(R.mipmap.ic_actbar_refresh);
        reload.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returning true displays the menu, which holds a single refresh item with id 1.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Reloads the current page of the inner WebView.
            webView.getRefreshableView().reload();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPreFinish() {
        // Reports failure each time onPreFinish runs, before deferring to the base class.
        TenpayPay.getInstance().onFailure("支付失败");
        return super.onPreFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Runs a wap payment page, given by the "url" extra, in a WebView and reports the outcome to the
 * AlipayWapPay singleton. The WebViewClient checks each URL for the names of the result pages. On
 * a match it reports success or failure, stops loading and finishes the activity. The
 * WebChromeClient passes load progress to a ProgressHandler as messages. A refresh action reloads
 * the page, and onPreFinish reports a failure to the same singleton.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.pay.AlipayWapPay;

public class AlipayWebViewActivity extends BaseActivity {

    private String url;
    private WebView webView;

    /**
     * Receives the progress messages built in AlipayWebChromeClient. It is created with this
     * activity.
     */
    private Handler handler = new ProgressHandler(this);
    private final int progressWhat = 1;

    public AlipayWebViewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_alipay_webview);

        Intent data = getIntent();
        setSupportProgressBarIndeterminateVisibility(false);

        url = data.getStringExtra("url");

        webView = (WebView) findViewById(R.id.alipay_webview);
        // JavaScript, file access, windows opened by script and DOM storage are all switched on
        // before the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new AlipayWebViewClient());
        webView.setWebChromeClient(new AlipayWebChromeClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        MenuItem item = menu.add(Menu.NONE, 1, 1, getString(R.string.ic_actionbar_menu_refresh));
        item.setIcon(R.mipmap.ic_actbar_refresh);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returns true directly, so the base class's menu handling does not run.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // After the reload the event still goes on to the base handler, whose return value is
            // what the framework sees.
            webView.reload();
        }
        return super.onOptionsItemSelected(item);
    }

    private class AlipayWebViewClient extends WebViewClient {

        public AlipayWebViewClient() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matching is by substring anywhere in the URL, checked in the order success, failure,
            // cancelled. For example, a URL containing pay-validation.html counts as success with
            // or without a query string. On a match, returning true tells the WebView the app has
            // handled the URL, so that page is never loaded.
            boolean hasOverrideUrlLoading = false;
            if (url.contains("pay-validation.html")) {
                AlipayWapPay.getInstance().onSuccess(getString(R.string.c_label_pay_success));
                view.stopLoading();
                finish();
                hasOverrideUrlLoading = true;
            } else if (url.contains("pay-failure.html")) {
                AlipayWapPay.getInstance().onFailure(getString(R.string.c_label_pay_fail));
                view.stopLoading();
                finish();
                hasOverrideUrlLoading = true;
            } else if (url.contains("pay-cancelled.html")) {
                AlipayWapPay.getInstance().onFailure(getString(R.string.c_label_pay_cancel));
                view.stopLoading();
                finish();
                hasOverrideUrlLoading = true;
            } else {
                hasOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
            }
            return hasOverrideUrlLoading;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Repeats the success and failure checks because shouldOverrideUrlLoading is not
            // called for every load, for example the page passed to loadUrl. A match here also
            // stops loading and finishes the activity.
            if (url.contains("pay-validation.html")) {
                AlipayWapPay.getInstance().onSuccess(getString(R.string.c_label_pay_success));
                view.stopLoading();
                finish();
            } else if (url.contains("pay-failure.html")) {
                AlipayWapPay.getInstance().onFailure(getString(R.string.c_label_pay_fail));
                view.stopLoading();
                finish();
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
            // Calling cancel stops the load on any certificate error. The page is not shown and
            // this method reports no payment result.
            handler.cancel();
        }
    }

    private class AlipayWebChromeClient extends WebChromeClient {

        public AlipayWebChromeClient() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Each progress change, 0 to 100, becomes a message with what set to 1001 and the
            // percentage in arg1. The message is handled on the handler's thread.
            Message mess = handler.obtainMessage();
            mess.what = 1001;
            mess.arg1 = newProgress;
            mess.sendToTarget();
        }
    }

    @Override
    public boolean onPreFinish() {
        AlipayWapPay.getInstance().onFailure(getString(R.string.c_label_pay_fail));
        return super.onPreFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

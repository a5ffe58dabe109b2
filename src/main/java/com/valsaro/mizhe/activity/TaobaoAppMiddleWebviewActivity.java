/*
 * Opens the page named by the "url" extra in a web view and hands certain links to an external
 * app. Its WebViewClient catches intent: URLs, and URLs that ConfigManager says should open in the
 * app. For these it starts an ACTION_VIEW intent limited to one fixed package and finishes. For
 * the ConfigManager URLs, a failed start leaves the page in the web view. The loading flag is set
 * in onPageStarted and cleared in onPageFinished, and through invalidateOptionsMenu it decides
 * whether the refresh item shows. RedirectTimer, when present, counts down in counterText and
 * offers a retry when it finishes; onDestroy cancels it and detaches the helper.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.WebViewHelper;

/**
 * 跳淘宝页面，手机有安装跳客户端，没有打开H5
 *
 */
public class TaobaoAppMiddleWebviewActivity extends BaseActivity {
    protected HBWebView webView;
    private WebView contentWebView;
    private TextView loadingText;
    private WebViewHelper webViewHelper;
    private TextView counterText;
    MenuItem refreshItem;
    String url;
    String numIid;
    /**
     * True while a page loads; the refresh item stays hidden while it is set.
     */
    boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = (HBWebView) findViewById(R.id.webview_container);
        contentWebView = webView.getRefreshableView();
        webViewHelper = new WebViewHelper();
        webViewHelper.attach(contentWebView);

        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript and automatic window opening are enabled; file access was turned off above.
        webSettings.setJavaScriptEnabled(true);

        // Falls back to the support action bar when the base class has not set one.
        if (mActionBar == null)
            mActionBar = getSupportActionBar();
        try {
            // Wrapped so that a failure to show the progress spinner doesn't stop the rest of
            // setup.
            setSupportProgressBarIndeterminateVisibility(true);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        mActionBar.setTitle("米折特卖");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);

        loadingText = (TextView) findViewById(R.id.loading_taobao);
        loadingText.setVisibility(View.INVISIBLE);

        counterText = (TextView) findViewById(R.id.tv_counter);
        counterText.setVisibility(View.INVISIBLE);

        contentWebView.setVisibility(View.VISIBLE);
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.error("webtrace", "shouldOverrideUrlLoading url :" + url);
                if (Uri.parse(url).getScheme().equals("intent")) {
                    String s = url.contains("?") ? url.replace(";", "&") : url.replace(";", "?");

                    try {
                        // String.replace changes every "intent" in the part before '#', not only
                        // the scheme; a missing scheme parameter gives null, the replace throws,
                        // and the catch below absorbs it.
                        String d =
                                url.split("#")[0].replace("intent", Uri.parse(s.contains("?") ? s.replace("#", "&") : s.replace("#", "?")).getQueryParameter("scheme"));
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(d));
                        i.setPackage("com.taobao.taobao");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (ConfigManager.getInstance().isTaobaoUrl(url)) {
                    // 如果是淘宝商品，并且手机有安装客户端，则跳到客户端，否则打开H5版本
                    if (ConfigManager.getInstance().shouldGoTaobaoApp(url)) {
                        // If the app cannot be started, the exception is printed and control falls
                        // through to super, so the web view loads the URL itself.
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            i.setPackage("com.taobao.taobao");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loading = true;
                invalidateOptionsMenu();
                // loadUrl does not pass through shouldOverrideUrlLoading, so the same checks
                // repeat here to cover the first URL from the intent extra; the load is not
                // cancelled here, only followed by finish().
                if (Uri.parse(url).getScheme().equals("intent")) {
                    String s = url.contains("?") ? url.replace(";", "&") : url.replace(";", "?");

                    try {
                        String d =
                                url.split("#")[0].replace("intent", Uri.parse(s.contains("?") ? s.replace("#", "&") : s.replace("#", "?")).getQueryParameter("scheme"));
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(d));
                        i.setPackage("com.taobao.taobao");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ConfigManager.getInstance().isTaobaoUrl(url)) {
                    // 如果是淘宝商品，并且手机有安装客户端，则跳到客户端，否则打开H5版本
                    if (ConfigManager.getInstance().shouldGoTaobaoApp(url)) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            i.setPackage("com.taobao.taobao");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                LogUtils.error("webtrace", "onPageStarted url :" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    setSupportProgressBarIndeterminateVisibility(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing loading and invalidating the menu brings the refresh item back through
                // onCreateOptionsMenu.
                loading = false;
                invalidateOptionsMenu();
            }
        });

        // The "url" extra is loaded as given, and its start goes through onPageStarted above.
        url = getIntent().getStringExtra("url");
        numIid = getIntent().getStringExtra("num_iid");
        contentWebView.loadUrl(url);
        loadingText.setText(getText(R.string.webview_goto_taobao_app));
        loadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected matches below.
        refreshItem = menu.add(0, 1, 0, R.string.ic_actionbar_menu_refresh);
        refreshItem.setIcon(R.mipmap.ic_actbar_refresh);
        refreshItem.setShowAsAction(2); //MenuItem#SHOW_AS_ACTION_IF_ROOM = 0x00000002;
        refreshItem.setVisible(!loading);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1: //刷新
                try {
                    // Hides the refresh item and shows the spinner until onPageFinished clears
                    // loading again.
                    refreshItem.setVisible(false);
                    setSupportProgressBarIndeterminateVisibility(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                contentWebView.reload();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and the helper detached before the web view reference is
        // released.
        if (redirectTimer != null) {
            redirectTimer.cancel();
            redirectTimer = null;
        }
        webViewHelper.detach(contentWebView);
        webViewHelper = null;
        contentWebView = null;
        super.onDestroy();
    }

    RedirectTimer redirectTimer;

    /**
     * Each tick shows the whole seconds left in counterText; when the count ends, a toast and a
     * retry handler are shown.
     */
    final class RedirectTimer extends CountDownTimer2 {
        TaobaoAppMiddleWebviewActivity activity;

        protected RedirectTimer() {
            super(0, 0);
        }

        @Override
        public final void onFinish() {
            ToastUtils.showToast("跳转超时，请重试", Toast.LENGTH_SHORT);
            activity.loadingText.setText("跳转淘宝客户端超时，请重试");
            activity.counterText.setText("跳转超时，点此重试");
            activity.counterText.setClickable(true);
            // The retry listener is given this timer.
            activity.counterText.setOnClickListener(new TaobaoBuyClickListener(this));
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 2500 ms left shows 2.
            activity.counterText.setText(String.format("%d秒后自动结束跳转", millisUntilFinished / 1000));
        }
    }
}

package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.AppConfig;

import java.util.Stack;

public class NoRebateWebviewActivity extends WebViewActivity {

    private final String tag = "NoRebateWebviewActivity";
    Handler handler = new WebActivityHandler(this);
    boolean fromTuanBrand;
    String numIid, tip;
    int origin;
    WebView webView;
    /** Members of the older WebViewActivity this page was written against. */
    boolean isLoading;
    String currentUrl;
    View tipLayout;
    TextView tipText;
    Stack<String> urlStack = new Stack<String>();

    /** A url the page host check turns away is not loaded. */
    boolean isBlockedUrl(String url) {
        return checkPageHost(super.webView, url, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numIid = getIntent().getStringExtra("num_iid");
        fromTuanBrand = getIntent().getBooleanExtra("from_tuan_brand", false);
        tip = getIntent().getStringExtra("tip");
        origin = getIntent().getIntExtra("origin", 0);

        // open the item in the installed Taobao app when its version number (dots removed) is above 372
        boolean gotoTaobao = false;
        if (!TextUtils.isEmpty(numIid)) {
            try {
                PackageInfo pi = getPackageManager().getPackageInfo("com.taobao.taobao", 0);
                if (pi != null) {
                    // Dots are removed before comparing, so "3.7.3" gives 373 and opens the app,
                    // while "3.7.2" gives 372 and stays in the web view.
                    int ver = Integer.parseInt(pi.versionName.replace(".", ""));
                    if (ver > 372) {
                        gotoTaobao = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Taobao is not installed, so gotoTaobao stays false and the page opens in the web
                // view.
                e.printStackTrace();
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
                // A version name that is still not a number after removing the dots also opens the
                // app.
                gotoTaobao = true;
            }
        }

        if (gotoTaobao) {
            String url = String.format(AppConfig.getInstance().getTaobaoItemUrlFormat(), numIid);
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(url));
            it.setPackage("com.taobao.taobao");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
            // This activity is closed once the app is started, because no web view was set up.
            finish();
        } else {
            setupWebView();
            tipLayout = findViewById(R.id.ll_web_tip);
            tipText = (TextView) findViewById(R.id.tv_web_tip);
            // This client is set after setupWebView, so it is the one in effect.
            super.webView.setWebViewClient(new NoRebateWebviewActivity$MyWebViewClient(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

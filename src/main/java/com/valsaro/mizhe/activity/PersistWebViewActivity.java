package com.valsaro.mizhe.activity;

import android.app.AlertDialog;

import com.valsaro.mizhe.R;

/**
 * 客服网页：返回到网页首页后再返回时确认退出，以免会话意外关闭
 */
public class PersistWebViewActivity extends WebViewActivity {

    @Override
    public void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.kefu_exit_confirm)
                .setPositiveButton(R.string.ok, new PersistWebViewExitClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }
}

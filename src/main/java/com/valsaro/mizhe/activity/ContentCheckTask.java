package com.valsaro.mizhe.activity;

/**
 * A second after the item's own page finished: a page that still shows no content is loaded again.
 */
final class ContentCheckTask implements Runnable {
    final NoRebateWebviewActivity.MyWebViewClient client;

    ContentCheckTask(NoRebateWebviewActivity.MyWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.activity.webView != null && client.activity.webView.getContentHeight() == 0) {
            client.activity.webView.reload();
        }
    }
}

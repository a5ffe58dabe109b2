package com.valsaro.mizhe.activity;

/**
 * Scrolls the brand item's page past its header once the page has laid out.
 */
final class ScrollToContentTask implements Runnable {
    final NoRebateWebviewActivity.MyWebViewClient client;
    final int padding;

    ScrollToContentTask(NoRebateWebviewActivity.MyWebViewClient client, int padding) {
        this.client = client;
        this.padding = padding;
    }

    @Override
    public void run() {
        if (client.activity.webView != null) {
            client.activity.webView.scrollTo(0, padding);
        }
    }
}

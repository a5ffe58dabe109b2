/*
 * Routes every link tapped in the detail WebView to a native screen instead of loading it in
 * place. For hosts containing shop.example the path decides: a tag URL opens ExposeTagActivity
 * with the decoded tag, and a numeric deal URL opens ExposeDetailActivity with the item id.
 * Anything else on that host opens the generic web view screen. Other URLs go first to
 * UrlHandlerChain, then to a product detail screen when Utils.getNumIID finds an id, and otherwise
 * to the generic web view. Every branch starts activities through the owning view's context.
 */
package com.valsaro.mizhe.views;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.mizhe.activity.ExposeDetailActivity;
import com.valsaro.mizhe.activity.ExposeTagActivity;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.scheme.UrlHandlerChain;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ExposeDetailWebViewClient extends WebViewClient {

    final ExposeDetailWebView webView;

    ExposeDetailWebViewClient(ExposeDetailWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Errors other than MalformedURLException are printed and swallowed, and the URL still
        // counts as handled.
        try {
            MizheLog.d("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
            URL url2 = new URL(url);
            // This is a substring test, so any host containing that text takes this branch.
            if (url2.getHost().contains("shop.example")) {
                if (url2.getFile().contains("/tag/")) {
                    // The pattern runs on the whole URL with find, and the greedy group stops at
                    // the last slash before the .html name. For tag/a%20b/p/2.html the group is
                    // a%20b/p.
                    String regex = "zhi\\.shop\\.example/tag/(.+)/.+\\.html";
                    Pattern regPattern = Pattern.compile(regex);
                    Matcher m = regPattern.matcher(url);

                    if (m.find()) {
                        String tag;
                        try {
                            tag = URLDecoder.decode(m.group(1), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            tag = m.group(1);
                        }
                        Intent intent = new Intent(webView.context, ExposeTagActivity.class);
                        intent.putExtra("tag", tag);
                        webView.context.startActivity(intent);
                    } else {
                        Intent intent = Utils.getWebViewIntent(webView.context);
                        intent.putExtra("title", "更多详情");
                        intent.putExtra("url", url);
                        webView.context.startActivity(intent);
                    }


                } else if (url2.getFile().contains("/deal/")) {
                    // Only digits match: deal/123.html gives 123, while deal/abc.html opens the
                    // generic web view.
                    String regex = "zhi\\.shop\\.example/deal/([0-9]+)\\.html";
                    Pattern regPattern = Pattern.compile(regex);
                    Matcher m = regPattern.matcher(url);

                    if (m.find()) {
                        String itemId = m.group(1);
                        Intent intent = new Intent(webView.context, ExposeDetailActivity.class);
                        intent.putExtra("item_id", itemId);
                        webView.context.startActivity(intent);
                    } else {
                        Intent intent = Utils.getWebViewIntent(webView.context);
                        intent.putExtra("title", "更多详情");
                        intent.putExtra("url", url);
                        webView.context.startActivity(intent);
                    }
                } else {
                    Intent intent = Utils.getWebViewIntent(webView.context);
                    intent.putExtra("title", "更多详情");
                    intent.putExtra("url", url);
                    webView.context.startActivity(intent);
                }
            } else {
                // The context must be an Activity here. Otherwise the cast throws, the outer catch
                // swallows it, and nothing opens.
                if (!UrlHandlerChain.getInstance().handleUrl(url, (Activity) webView.context, webView, null)) {
                    String numIID = Utils.getNumIID(url);
                    if (!TextUtils.isEmpty(numIID)) {
                        Intent intent = Utils.getProductDetailIntent(webView.context);
                        intent.putExtra("num_iid", numIID);
                        intent.putExtra("url", url);
                        IntentUtils.startActivityAnimFromLeft((Activity) webView.context, intent);
                    } else {
                        Intent intent = Utils.getWebViewIntent(webView.context);
                        intent.putExtra("title", "更多详情");
                        intent.putExtra("url", url);
                        webView.context.startActivity(intent);
                    }
                }
            }
        } catch (MalformedURLException e) {
            // Strings that java.net.URL cannot parse, such as unknown schemes, are still offered
            // to the handler chain, and its result is ignored.
            e.printStackTrace();
            try {
                UrlHandlerChain.getInstance().handleUrl(url, (Activity) webView.context, webView, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true on every path stops the WebView from loading the URL itself, so the
        // description page never navigates away.
        return true;
    }

}

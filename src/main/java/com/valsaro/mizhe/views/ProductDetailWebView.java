/*
 * Shows a product's detail content in a WebView and routes the page's links and image taps back
 * into the app. The constructor sets JavaScript, zoom and user-agent options, registers the
 * show_image bridge and installs clients that pass each page start and link through handleUrl and
 * turn JavaScript alerts into native dialogs. loadDetailHtml builds one HTML page from image
 * fragments, a lazy-load script, optional item markup and a click script that calls the bridge.
 * setProductInfo and requestDisallowIntercept supply the values that handleUrl puts into
 * customer-service links.
 */
package com.valsaro.mizhe.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.mizhe.activity.ImageWebViewBrowserActivity;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

public class ProductDetailWebView extends ScrollWebView {
    private static String TAG = "ProductDetailWebView";
    /**
     * Host activity, taken from the constructor's context; used for dialogs, screen metrics,
     * preferences and starting activities.
     */
    Activity activity;
    /**
     * Set by requestDisallowIntercept; when true the customer-service link sends type=pintuan
     * instead of sourceType.
     */
    private boolean pintuan;

    /**
     * Product id and source type come from setProductInfo and are appended to the customer-service
     * URL.
     */
    int productId;
    private String sourceType;

    public ProductDetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The view must be created with an Activity context, or this cast throws
        // ClassCastException.
        activity = (Activity) context;

        WebSettings settings = this.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);

        // The name must match the show_image object that the click script added by loadDetailHtml
        // calls.
        addJavascriptInterface(new JsImageBridge(), "show_image");

        // Appends the app version and a Pad or Android tag to the default user agent, so pages can
        // tell which client and device class loads them; on any failure the default agent stays.
        try {
            LogUtils.debug("webview", settings.getUserAgentString());
            if (MizheUtils.isTablet(activity)) {
                settings.setUserAgentString(settings.getUserAgentString()
                        + " Mizhe/" + ChannelUtils.getVersionName(activity)
                        + " (Pad like mizhe_client)");
            } else {
                settings.setUserAgentString(settings.getUserAgentString()
                        + " Mizhe/" + ChannelUtils.getVersionName(activity)
                        + " (Android like mizhe_client)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setWebViewClient( new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    return handleUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs handleUrl for each page start as well; the boolean is discarded here, so
                // only its side effects, such as opening customer service or an ad, take effect.
                shouldOverrideUrlLoading(view, url);
            }
        });

        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
            }

            // Shows the page's alert message in a native dialog; returning true tells the WebView
            // the alert is handled, so it shows none of its own.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                if (view != null) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                activity).setMessage(message).setPositiveButton(
                                "ok", new JsConfirmClickListener(this, result));
                        // Disable the back key
                        builder.setCancelable(false);
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        // A scale of 0 leaves the initial zoom to the WebView default, which here follows the
        // wide-viewport and overview-mode settings above.
        setInitialScale(0);
    }

    /**
     * Builds a full HTML document in memory and loads it with no base URL; a null detailImgs gives
     * a page without detail images, and an empty itemInfo is skipped.
     */
    public final void loadDetailHtml(String[] detailImgs, String itemInfo) {
        StringBuilder imgTag = new StringBuilder();
        imgTag.append("<!DOCTYPE html><html><head>    <meta charset=\"utf-8\">");
        imgTag.append("    <style type=\"text/css\">* {margin: 0;padding: 0} body {font-family: HeitiJ-Light, \"Helvetica Neue\", Helvetica, STHeiTi, sans-serif;background-color: #eee} a {text-decoration: none}</style>");
        // The head script sets the root font size to one sixteenth of the page width and adds a
        // fixed-scale viewport meta tag.
        imgTag.append("    <script> ! function(a) {function g() {a.rem = e.getBoundingClientRect().width / 16, e.style.fontSize = a.rem + \"px\"} var b, h, c = a.navigator.appVersion.match(/iphone/gi) ? a.devicePixelRatio : 1, d = 1 / c, e = document.documentElement, f = document.createElement(\"meta\");");
        imgTag.append(" a.dpr = c, a.addEventListener(\"resize\", function() {clearTimeout(b), b = setTimeout(g, 300) }, !1), a.addEventListener(\"pageshow\", function(a) {a.persisted && (clearTimeout(b), b = setTimeout(g, 300)) }, !1),");
        imgTag.append(" e.setAttribute(\"data-dpr\", c), f.setAttribute(\"name\", \"viewport\"), f.setAttribute(\"content\", \"initial-scale=\" + d + \", maximum-scale=\" + d + \", minimum-scale=\" + d + \", user-scalable=no\"),");
        imgTag.append(" e.firstElementChild ? e.firstElementChild.appendChild(f) : (h = document.createElement(\"div\"), h.appendChild(f), document.write(h.innerHTML)), g() }(window); </script></head><body>");

        StringBuilder imgList = new StringBuilder();
        if (detailImgs != null) {
            for (String s : detailImgs) {
                imgList.append(s);
            }
        }

        // Every src= in the joined fragments becomes height='W' data-src=, W being the screen
        // width in pixels; on a 1080-pixel screen an img with src a.jpg becomes one with height
        // 1080 and data-src a.jpg, so it is tall and not fetched until the lazy-load script swaps
        // it in.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        String repString = String.format("height='%d' data-src=", width);
        String modify_img_list = imgList.toString().replace("src=", repString);

        imgTag.append(modify_img_list);

        // The lazy-load script gives each data-src image a placeholder and, on scroll, sets its
        // real src and drops the height once it is within 1280 pixels of the viewport; it must
        // follow the images so its query finds them.
        imgTag.append("<!--lazyload start-->    <script type=\"text/javascript\">    (function(win, lib) {        var defaultConfig = {            placeholder: 'http://s0.cdn.example/image/app/mizhe_loading.jpg',            threshold: 50,            originImgAttr: 'data-src',            markAttr: 'use-lazyload'        };        var slice = Array.prototype.slice;        var extend = function(tar) {            var i, j, args = slice.call(arguments, 1);            for (i in args) {                for (j in args[i]) {                    tar[j] = args[i][j];                }            }            return tar;        };        var getStyle = function(elem, name) {            if (elem.style[name]) return elem.style[name];            else if (document.defaultView && document.defaultView.getComputedStyle) {                name = name.replace(/(A-Z)/g, '-$1');                name = name.toLowerCase();                var s = document.defaultView.getComputedStyle(elem, null);                return s && s.getPropertyValue(name);            } else if (elem.currentStyle) return elem.currentStyle[name];            else return null;        };        var getHeight = function(elem) {            return parseInt(getStyle(elem, 'height'));        };        var winHeight = function() {            var de = document.documentElement;            return window.innerHeight ||                (de && de.clientHeight) ||                document.body.clientHeight;        };        var offsetY = function(elem) {            return elem.offsetParent ?                elem.offsetTop + offsetY(elem.offsetParent) :                elem.offsetTop;        };        lib.lazyload = function(config) {            var cf = extend({}, defaultConfig, config),                len,                img,                scrollTop = 0,                screenHeight = winHeight(),                loadedImg = [],                watingImg = [];            var scrollLoadImg = function() {                scrollTop = document.body.scrollTop || document.documentElement.scrollTop;                len = watingImg.length;                for (; len--;) {                    item = watingImg[len];                    showTop = offsetY(item.img) - cf.threshold;                    showBottom = showTop + 2 * cf.threshold + getHeight(item.img);                    if (showTop <= scrollTop + screenHeight && scrollTop <= showBottom) {                        if (item.oriImg) {                            item.img.setAttribute('src', item.oriImg);                            item.img.removeAttribute('height');                        }                        watingImg.splice(len, 1);                        loadedImg.push(img);                    }                }            };            var getLazyImg = function() {                var aImgs = document.querySelectorAll('[data-src]');                slice.call(aImgs).forEach(function(img, index) {                    if (cf.placeholder !== null) {                        img.src = cf.placeholder;                    }                    var info = {                        img: img,                        oriImg: img.getAttribute(cf.originImgAttr)                    };                    var offsetTop = offsetY(img);                    info.showTop = offsetTop - cf.threshold;                    info.showBottom = offsetTop + getHeight(img) + cf.threshold;                    watingImg.push(info);                    img.removeAttribute(cf.markAttr);                    img.removeAttribute(cf.originImgAttr);                });            };            getLazyImg();            setTimeout(function() {                scrollLoadImg();            });            window.addEventListener('scroll', scrollLoadImg, false);            return {                getLazyImg: getLazyImg,                scrollLoadImg: scrollLoadImg,                loadedImg: loadedImg,                watingImg: watingImg            };        };    })(window, window.lib || (window.lib = {}));    window.lib.lazyload({        threshold: 1280,        markAttr: 'data-src',        originImgAttr: 'data-src'    });    </script><!--lazyload end-->");

        // Item markup comes after the lazy-load script and is not rewritten, so its images keep
        // their own src and load at once.
        if (!TextUtils.isEmpty(itemInfo)) {
            imgTag.append(itemInfo);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(imgTag);
        //添加点击监听
        sb.append("<script >var img = document.getElementsByTagName('img');for ( var i=0; i < img.length; i++ ) {if (");
        sb.append(" img[i].id !== 'my') {img[i].addEventListener(\"click\", function () { if (");
        sb.append(" this.parentElement.tagName.toUpperCase() !== 'A' ) { show_image.showImage(this.src, this.width, ");
        sb.append("this.height);}}, true);}}</script>");
        sb.append("</body></html>");
        this.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }

    /**
     * Returns true when the app handles or blocks the URL and false when the WebView should load
     * it. Ad links are checked first, then mizhe-scheme links, which are always consumed; after
     * that only http and https are let through and any other scheme is blocked.
     */
    public final boolean handleUrl(String url) {
        if (handleAppInfoUrl(url))
            return true;
        boolean override = false;
        Uri uri = Uri.parse(url);
        // 买家客服
        if (TextUtils.equals(uri.getScheme(), "mizhe")) {
            override = true;
            String target = uri.getQueryParameter("target");
            if ("customerService".equals(target)) {
                // With url U, productId 12, pintuan false and sourceType t, the link opened is
                // U?iid=12&type=t; a missing url parameter puts the text null before the query.
                final String kefuUrl = uri.getQueryParameter("url") + "?iid=" + productId + "&type=" + (pintuan ? "pintuan" : sourceType);
                // Posted through runOnUiThread so the opening happens on the UI thread whichever
                // thread calls handleUrl.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MizheUtils.openKefuUrl(activity,kefuUrl);
                    }
                });
            }
        }

        if (!override) {
            if (Uri.parse(url).getScheme().equals("http")||Uri.parse(url).getScheme().equals("https") ) {
                // Records a download marker in preferences each time a web page is let through.
                PreferenceUtils.putString(activity, "pref_key_tag_download", "download");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when a URL starting with http carries a non-empty mizheapp_info or,
     * failing that, beibeiapp_info parameter whose JSON AdsRouter accepts. Parse or routing
     * failures are reported to Umeng analytics and give false, so handleUrl goes on to its other
     * checks.
     */
    private boolean handleAppInfoUrl(String url) {
        String appInfo = null;
        try{
            if (!url.startsWith("http")) {
                return false;
            }

            if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("mizheapp_info"))) {
                appInfo = Uri.parse(url).getQueryParameter("mizheapp_info");
            } else if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("beibeiapp_info"))) {
                appInfo = Uri.parse(url).getQueryParameter("beibeiapp_info");
            }

            if (appInfo != null) {
                AdsMap ads = JsonUtils.fromJson3(appInfo, AdsMap.class);
                return AdsRouter.getInstance().handleAdClick(activity, ads, null);
            }
        }
        catch (Exception e){
            MobclickAgent.reportError(activity, "erro url =="+url);
        }

        return false;
    }

    /**
     * Exposed to page JavaScript as show_image; only methods marked JavascriptInterface can be
     * called from the page.
     */
    final class JsImageBridge {
        @JavascriptInterface
        public final void showImage(String url, int width, int height) {
            if (!TextUtils.isEmpty(url)) {
                Intent imageIntent = new Intent(activity,
                        ImageWebViewBrowserActivity.class);
                // Strips a size suffix, so a.jpg!200x200.jpg becomes a.jpg and the viewer gets the
                // full image.
                url = url.replaceAll("![0-9]+x[0-9]+\\.(jpg|png|gif)", "");
                imageIntent.putExtra("image_url", url);
                // The ratio is computed in float: 600 by 400 gives 1.5, and a zero height gives
                // Infinity (or NaN when width is also zero) rather than an exception.
                imageIntent.putExtra("width_height", (float)width/height);
                ActivityNavigator.startActivityZoomIn(activity,imageIntent);
            }
        }
    }

    /**
     * If not called before a customer-service link is followed, the link carries iid=0 and
     * type=null.
     */
    public final void setProductInfo(int iid, String type) {
        productId = iid;
        sourceType = type;
    }

    /**
     * Only sets the pintuan flag that handleUrl reads.
     */
    public final void requestDisallowIntercept(boolean b) {
        pintuan = b;
    }
}

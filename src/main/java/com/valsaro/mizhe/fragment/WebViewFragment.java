/*
 * Hosts a WebView inside a pull-to-refresh container and loads a start URL taken from the host
 * intent or the fragment arguments. It also registers a JavaScript bridge named "mizhe" through
 * which pages ask for login, signed user data, sharing, shake listening, sounds, tab switches and
 * activity launches. MyWebViewClient and MizheChromeClient feed shared fields (currentUrl, the
 * share fields, pageLoading, the pending file-chooser callbacks), and later methods such as
 * shareToChannel and onActivityResult read them. A file upload runs in order: a chooser callback
 * is stored, showImagePicker opens, and the activity result hands URIs back and clears the
 * callback. onCreateView must run first because it creates webView and sensorManager, and
 * onDestroyView nulls them again.
 */
package com.valsaro.mizhe.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.event.ShareResultEvent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.ImageCheckActivity;
import com.valsaro.mizhe.activity.TuanMoreActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.EmptyRecordI;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.net.ParamsBuilder;
import com.valsaro.mizhe.net.https.HttpsGate;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PermissionDialog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewFragment extends BaseFragment {
    private final String logTag = "WebViewActivity"; // 用于Log调试
    /**
     * Pull-to-refresh container. webView is the WebView it wraps, taken from it in onCreateView.
     */
    protected HBWebView refreshWebView;
    protected WebView webView;
    public LinearLayout backTopButton;
    /**
     * Attached to webView in onCreateView and detached and nulled in onDestroyView.
     */
    protected com.valsaro.mizhe.utils.WebViewHelper webViewHelper;
    // 分享信息
    protected String shareUrl = "";
    protected String shareTitle = "", shareImage = "", shareDesc = "";
    protected String shareExtra = "";
    protected String shareTag = "";
    protected String shareImageUrl = "";// 分享图片url
    protected String statEventName = "";
    /**
     * A shareDesc starting with this prefix has the prefix stripped before sharing.
     */
    protected final String sharePrefix = "mizhe_share";
    /**
     * Set to true once the page has pushed share content through the bridge.
     */
    protected boolean shareReady = false;
    // 摇一摇
    protected boolean shakeEnabled = false;
    /**
     * True from an accepted onPageStarted until onPageFinished.
     */
    protected boolean pageLoading = false;
    protected boolean destroyed = false;// 是否destoryed状态

    /**
     * Receives progress messages (what = 200) from the chrome client and the delayed 1000 messages
     * queued by loadShareConfig.
     */
    protected Handler messageHandler = new WebViewProgressHandler(this);
    /**
     * Gets an empty message each time a page calls shakeListen.
     */
    private Handler shakeHandler = new WebViewSensorHandler(this);
    /**
     * Handed to the URL handler chain in shouldOverrideUrl.
     */
    protected Handler urlHandler = new WebViewMessageHandler(this);
    protected SensorManager sensorManager;
    protected Sensor shakeSensor;
    protected SensorEventListener sensorListener;
    /**
     * Name of the page's JavaScript function that receives the user-info JSON. Set by
     * requestUserInfo.
     */
    String jsCallback;
    /**
     * Shake baseline. shakeListen resets all three axes and shakeTime to zero before listening
     * starts.
     */
    protected float shakeX, shakeY, shakeZ;
    protected long shakeTime;
    protected boolean paused;
    protected String shakeCallback;
    /**
     * Start URL chosen in onCreateView. Pull-down refresh and loadCurrentUrl always reload this
     * one, not currentUrl.
     */
    protected String url;
    protected BroadcastReceiver receiver;
    /**
     * Latest accepted page URL, or the URL a page asked to return to after login. Request 1001
     * reloads from it.
     */
    protected String currentUrl;
    /**
     * True only while a Lollipop-style multi-file chooser is open. It sends the next OK activity
     * result to handleFileChooserResult.
     */
    protected boolean fileChooserMode;
    /**
     * At most one pending callback of each kind. New chooser requests are refused or ignored while
     * one is set, so each one must be answered and nulled.
     */
    protected ValueCallback<Uri[]> filePathCallbacks;
    protected ValueCallback<Uri> filePathCallbackSingle;
    private SimpleTopBar topBar;

    /**
     * 记录网页回调，已登录时向本站页面回传用户信息，未登录时跳转登录页
     */
    final void requestUserInfo(String callback) {
        // The callback is stored before the login check, so it is still there when an EmptyRecordI
        // event later calls sendUserInfoToJs.
        jsCallback = callback;
        if (UserSession.isLoggedIn()) {
            try {
                sendUserInfoToJs();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Unlike login(), this opens the login screen with no request code, so no reload
            // follows in onActivityResult.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            ActivityNavigator.startActivityHold(getActivity(), intent);
        }
    }

    /**
     * 读取网页中的分享配置
     */
    final void loadShareConfig() {
        // Injected script reads the value of the page element with id app_share_conf, if there is
        // one, and passes it to the bridge's setShareContent.
        String js = String.format("javascript:var a = document.getElementById('app_share_conf'); if(a != null) mizhe.setShareContent(a.value)");
        if (webView != null) {
            webView.loadUrl(js);
        }
        // Queues message 1000 for 200 ms later unless one is already waiting, so repeated calls
        // leave at most one in the queue.
        if (!messageHandler.hasMessages(1000)) {
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1000), 200L);
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFragmentView must be set before findViewById below, because that override returns null
        // until then.
        mFragmentView = inflater.inflate(R.layout.fragment_webview, container, false);
        backTopButton = (LinearLayout) findViewById(R.id.img_back_top);

        // begin setting the title
        topBar = (SimpleTopBar)mFragmentView.findViewById(R.id.top_bar);
        SimpleTopBar bar = topBar;
        // The custom header is shown only when both argument keys are present, is_show_top_bar is
        // true and the title is non-empty. Otherwise the bar keeps its layout defaults.
        if (getArguments() != null && getArguments().containsKey("is_show_top_bar")
                && getArguments().containsKey("top_bar_title")) {
            boolean showTopBar = getArguments().getBoolean("is_show_top_bar");
            String title = getArguments().getString("top_bar_title");
            if (showTopBar && !TextUtils.isEmpty(title)) {
                bar.setVisibility(View.VISIBLE);
                bar.reset();
                bar.setBgColor("#f9f9f9");
                View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_palm_seckill_header_new, null);
                header.findViewById(R.id.tv_tip).setVisibility(View.GONE);
                header.findViewById(R.id.iv_centen_logo).setVisibility(View.GONE);
                header.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                ((TextView) header.findViewById(R.id.tv_title)).setText(title);
                View backButton = header.findViewById(R.id.iv_btn_back);
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener(new WebViewBackClickListener(this));
                bar.setCustomMode(true);
                bar.setCustomView(header);
            }
        }

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // May be null on devices without an accelerometer. onResume checks for this before
        // registering.
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        initSensorListener();
        // Later sources override earlier ones: intent extra, then the tab argument's URL, then the
        // "url" argument. With intent "a" and argument "b", url becomes "b".
        url = getActivity().getIntent().getStringExtra("url");
        if (getArguments() != null && getArguments().getParcelable("tab") != null) {
            url = ((HomeTab) getArguments().getParcelable("tab")).mUrl;
        }
        if (getArguments() != null && getArguments().getString("url") != null) {
            url = getArguments().getString("url");
        }
        destroyed = false;
        refreshWebView = (HBWebView) findViewById(R.id.webview_container);
        // Pull-down reloads the start URL through loadCurrentUrl. Pull-up does nothing.
        refreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
                loadCurrentUrl();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            }
        });

        webView = refreshWebView.getRefreshableView();
        webViewHelper = new com.valsaro.mizhe.utils.WebViewHelper();
        webViewHelper.attach(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // File access, JavaScript, app cache, database and DOM storage are all enabled, so pages
        // can use local storage and the cache directory set below.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE).getPath());
        // 开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 5.0起https页面不加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above an https page will not load http sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        try {
            // Appends " Mizhe/<version> (Pad like mizhe_client)" on tablets or " Mizhe/<version>
            // (Android like mizhe_client)" otherwise, which lets pages detect the client. On any
            // exception the default agent string stays.
            String ua = webSettings.getUserAgentString();
            LogUtils.debug("webview", ua);
            ua = MizheUtils.isTablet(getActivity()) ? (ua + " Mizhe/" + ChannelUtils.getVersionName(getActivity()) + " (Pad like mizhe_client)")
                    : (ua + " Mizhe/" + ChannelUtils.getVersionName(getActivity()) + " (Android like mizhe_client)");
            webSettings.setUserAgentString(ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered before the first load, so pages see window.mizhe. Bridge methods run off the
        // UI thread, which is why many of them post work with runOnUiThread.
        webView.addJavascriptInterface(new MizheJsInterface(), "mizhe");
        webView.setWebChromeClient(new MizheChromeClient());
        backTopButton.setVisibility(View.GONE);
        backTopButton.setOnClickListener(new WebViewScrollTopClickListener(this));

        ((PullToRefreshWebView.ScrollChangedListenableWebView) webView).setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // t is the new vertical scroll offset, so the back-to-top button appears only
                // after scrolling more than 200 pixels down.
                if (t > 200) {
                    backTopButton.setVisibility(View.VISIBLE);
                } else {
                    backTopButton.setVisibility(View.GONE);

                }
            }
        });
        registerForContextMenu(webView);
        webView.setWebViewClient(new MyWebViewClient());
        // The first page load is posted rather than run directly. It uses the same runnable type
        // as the bridge's refresh().
        webView.post(new WebViewRefreshRunnable(this));
        // Registers this fragment for the onEventMainThread handlers below (EmptyRecordI and
        // ShareResultEvent).
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public View findViewById(int id) {
        // Looks only inside this fragment's inflated view and returns null before onCreateView has
        // run.
        return (mFragmentView == null) ? null : mFragmentView.findViewById(id);
    }

    /**
     * 传感器监听
     */
    final void initSensorListener() {
        // Created once and reused, so onPause and onDestroyView unregister the same instance that
        // onResume registered.
        if (sensorListener == null) {
            sensorListener = new WebViewShakeListener(this);// 新建摇动
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (sensorManager != null) {
            // Stops shake detection while the fragment is not visible.
            sensorManager.unregisterListener(sensorListener);// 停止监听传感器
        }
        try {
            // freeMemory is looked up by reflection, so a missing method only throws an exception
            // that is ignored here.
            WebView.class.getMethod("freeMemory").invoke(webView);
        } catch (Exception ignored) {

        }
    }

    protected final void loadCurrentUrl() {
        // With no start URL there is nothing to show, so the hosting activity is finished instead.
        if (url == null) {
            ActivityNavigator.finishSlideUp(getActivity());
            return;
        }
        if (webView != null) {
            webView.loadUrl(HttpsGate.turn(url));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Registers only when shake is enabled and both the manager and sensor exist. If
        // registration returns false, a toast tells the user no sensor listener is available.
        if (shakeEnabled && sensorManager != null && shakeSensor != null) {
            if (!sensorManager
                    .registerListener(sensorListener, shakeSensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                ToastUtils.showToast(R.string.not_found_sensor_listener);
            }
        }
    }

    @Override
    public void onShareDialogClick(int position) {
        // Runs the share before the base class handles the dialog click.
        shareToChannel(position);
        super.onShareDialogClick(position);
    }

    final void shareToChannel(int position) {
        // Sends an analytics event only when the page named a statistic.
        if (!TextUtils.isEmpty(statEventName)) {
            MobclickAgent.onEvent(getActivity(), "kH5ShareClick", statEventName);
        }
        // With no share URL the current page URL is used, and one specific check-in page is
        // swapped for the site's home URL.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = webView.getUrl();
            if (shareUrl.startsWith("http://h5.m.shop.example/app/check-in.html")) {
                shareUrl = "http://www.shop.example";
            }
        }

        // Description fallback: shareDesc, else the summary string. A prefixed shareDesc such as
        // "mizhe_shareHello" becomes "Hello".
        String titleHolder = shareDesc;
        if (TextUtils.isEmpty(titleHolder)) {
            titleHolder = getString(R.string.summary);
        }

        if (shareDesc.startsWith(sharePrefix)) {
            titleHolder = shareDesc.substring(sharePrefix.length());
        }

        // The default title is written back into shareTitle, so later shares keep it unless the
        // page sets a new one.
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = getString(R.string.share_title_mizhe);
        }
        final String desc = titleHolder;
        // With an image URL, a loading dialog shows while the image downloads. ShareImageCallback
        // gets the channel position and the description to finish the share. Otherwise the share
        // runs at once with shareImage.
        if (!TextUtils.isEmpty(shareImageUrl)) {
            showLoadingDialog("加载图片...", false);

            com.valsaro.mizhe.fresco.FrescoImageLoader downloader = new com.valsaro.mizhe.fresco.FrescoImageLoader().setSource(shareImageUrl,
                    new ShareImageCallback(this, position, desc));
            if (downloader != null) {
                downloader.load();
            }
        } else {
            shareToPlatform(position, desc, shareUrl, shareImage, shareTitle);
        }
    }

    /**
     * 网页要求登录，登录后重新加载 url（见 onActivityResult 的 1001）
     */
    final void login(String url) {
        // An empty URL keeps currentUrl, so the reload after login goes back to the current page.
        if (!TextUtils.isEmpty(url)) {
            currentUrl = url;
        }
        // Request code 1001 makes onActivityResult reload the page once login succeeds.
        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1001);
    }

    final void sendUserInfoToJs() throws UnsupportedEncodingException {
        // Host of the page now shown, or null if there is no WebView or URL yet.
        String host = (webView == null || webView.getUrl() == null) ? null : Uri.parse(webView.getUrl()).getHost();
        ConfigManager config = ConfigManager.getInstance();
        // User data goes out only when logged in, when a callback name is stored, and when the
        // page host equals the main, API or web host from ConfigManager. In every other case
        // nothing is sent.
        if (UserSession.isLoggedIn() && !TextUtils.isEmpty(jsCallback) && (TextUtils.equals(host, config.getMainHost())
                || TextUtils.equals(host, config.getApiHost()) || TextUtils.equals(host, config.getWebHost()))) {
            // sb builds the JSON body and params collects the same four values, which are signed
            // at the end.
            StringBuilder sb = new StringBuilder();
            ParamsBuilder params = new ParamsBuilder();
            String session = PreferenceUtils.getString(
                    MizheApplication.getApp(), "mizhe_pref_session", "");
            sb.append("\"session\":\"").append(session).append("\"");
            params.put("session", session);
            // ts is written as a JSON number. session, udid and uid are quoted strings.
            long ts = TimeUtils.getTimestamp(0L);
            sb.append(",\"ts\":").append(ts);
            params.put("ts", String.valueOf(ts));
            String udid = DeviceUtils.getUdid(MizheApplication.getApp());
            sb.append(",\"udid\":\"").append(udid).append(
                    "\"");
            params.put("udid", udid);
            // uid is 0 when no user info is loaded.
            int uid = UserInfoManager.getInstance().getUserInfo() == null ? 0 : UserInfoManager
                    .getInstance().getUserInfo().uid;
            sb.append(",\"uid\":\"").append(uid).append("\"");
            params.put("uid", String.valueOf(uid));
            // The signature covers session, ts, udid and uid as put into params. Example output:
            // callback('{"session":"s","ts":5,"udid":"d","uid":"42","sign":"x"}').
            sb.append(",\"sign\":\"" + SecurityUtils.sign(params.build(true), true) + "\"");
            if (webView != null) {
                webView.loadUrl(String.format("javascript:%s('%s')", jsCallback,
                        "{" + sb.toString() + "}"));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 移除广播
        if (this.receiver != null && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Cache cleanup runs on the application's executor, off the UI thread.
        MizheApplication.getApp().getExecutor().execute(new CacheCleaner(this));

        try {
            // Nulling webView makes later bridge callbacks, events and activity results skip their
            // WebView work through their null checks. destroyed is set only if a WebView existed.
            if (webView != null) {
                webView.stopLoading();
                webViewHelper.detach(webView);
                webViewHelper = null;
                webView = null;
                destroyed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);// 停止监听传感器
        }
        // With sensorManager null, a later onResume skips sensor registration.
        sensorManager = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.debug(logTag, "@@@overriding url  :" + url);
            // Returning true means the WebView does not load the URL itself, because
            // shouldOverrideUrl has dispatched or dropped it.
            if (shouldOverrideUrl(url)) {
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.debug(logTag, "onPageStarted:" + url);
            // Repeats the override check for loads that start without shouldOverrideUrlLoading.
            // Only accepted pages set pageLoading and become currentUrl.
            if (shouldStopLoading(url)) {
                webView.stopLoading();
            } else {
                pageLoading = true;
                currentUrl = url;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.debug(logTag, "onPageFinished :" + url);
            if (refreshWebView != null) {
                // Ends the pull-to-refresh spinner started by a pull-down.
                refreshWebView.onRefreshComplete();
            }
            WebViewFragment.clearState();
            pageLoading = false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels the load instead of going on.
            handler.cancel();
        }
    }

    public class MizheChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Message msg = Message.obtain();
            // newProgress runs from 0 to 100, so arg1 runs from 0 to 10000. For example, 45 is
            // sent as 4500 with what = 200.
            msg.arg1 = 100 * newProgress;
            msg.what = 200;
            messageHandler.sendMessage(msg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only for two specific item-page URL prefixes does the share URL become the site's
            // share page. The regex group 2 is the numeric item id, e.g. "i12345.htm" gives 12345,
            // and the user's uid goes in encrypted.
            if (view.getUrl() != null && (view.getUrl().startsWith("http://a.m.tmall.com/i") || view.getUrl().startsWith("http://a.m.taobao.com/i"))) {
                shareUrl = view.getUrl();
                Pattern p = Pattern.compile("m\\.(tmall|taobao)\\.com/i([0-9]+)\\.htm");
                Matcher matcher = p.matcher(shareUrl);
                if (matcher.find()) {
                    try {
                        String iid = matcher.group(2);
                        String pid = String.valueOf(UserInfoManager.getInstance().getUserInfo().uid);
                        String encryptedPid = SecurityUtils.encrypt(pid);
                        shareUrl = String.format("http://m.shop.example/share/t.html?iid=%s&pid=%s", iid, encryptedPid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                shareDesc = title;
            } else {
                // On any other page the share fields are cleared, so shareToChannel falls back to
                // the page URL and the default texts.
                shareUrl = "";
                shareDesc = "";
                shareImage = "";
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        @TargetApi(21)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // While a multi-file callback is pending, a new request gets false and its callback is
            // not kept. Otherwise it is stored and the picker opens.
            boolean result = true;
            if (filePathCallbacks != null) {
                result = false;
            } else {
                filePathCallbacks = filePathCallback;
                fileChooserMode = true;
                WebViewFragment.this.showImagePicker(WebViewFragment.this.getActivity());
            }
            return result;
        }

        /**
         * All three legacy overloads go to the two-argument one, which keeps only the first
         * pending single-file callback and ignores requests while it is set.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            this.openFileChooser(valueCallback, "");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (filePathCallbackSingle == null) {
                filePathCallbackSingle = valueCallback;
                WebViewFragment.this.showImagePicker(WebViewFragment.this.getActivity());
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            this.openFileChooser(valueCallback, acceptType);
        }
    }


    final class MizheJsInterface {
        final WebViewFragment fragment = WebViewFragment.this;

        @JavascriptInterface
        public final void shakeListen(final String callback) {
            WebViewFragment.this.shakeCallback = callback;
            LogUtils.error(logTag, "callback : " + shakeCallback);
            // Resets the shake baseline and time before shakeHandler is notified, so the next
            // readings start from zero.
            shakeX = shakeY = shakeZ = 0f;
            shakeTime = 0;
            shakeHandler.obtainMessage().sendToTarget();
        }

        @JavascriptInterface
        public final void changeTab(String key) {
            // "groupon" opens the group-buy list with fixed extras. Any other key opens
            // HomeActivity with CLEAR_TOP and the tab mapped by Consts.tabPositions.
            if (TextUtils.equals(key, "groupon")) {
                Intent intent = new Intent(getActivity(),
                        TuanMoreActivity.class);
                intent.putExtra("subject", "10yuan");
                intent.putExtra("cate", "all");
                ActivityNavigator.startActivityHold(getActivity(),
                        intent);
            } else {
                Intent intent = new Intent(getActivity(),
                        HomeActivity.class);
                intent.putExtra("tab",
                        Consts.tabPositions.get(key));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityNavigator.startActivityHold(getActivity(),
                        intent);
            }
        }

        @JavascriptInterface
        public final void refresh() {
            LogUtils.debug(logTag, "stateurl :refresh");
            getActivity().runOnUiThread(new WebViewRefreshRunnable(WebViewFragment.this));
        }

        @JavascriptInterface
        public final void playSound(String sound) {
            LogUtils.error(logTag, "stateurl :" + sound);
            // Only "success" and "failed" play a sound. The listeners attached to each player
            // handle its completion.
            if (sound.equals("success")) {
                MediaPlayer player = MediaPlayer.create(getActivity(),
                        R.raw.shake_success);
                player.setOnCompletionListener(new ReleasePlayerOnCompletion(this));
                if (player != null) {
                    player.start();
                }
            } else if (sound.equals("failed")) {
                MediaPlayer player = MediaPlayer.create(getActivity(),
                        R.raw.shake_failed);
                player.setOnCompletionListener(new ReleasePlayerOnCompletionAlt(this));
                if (player != null) {
                    player.start();
                }
            }
        }

        @JavascriptInterface
        public final void refreshUserInfo() {
            UserInfoManager.getInstance().refreshUserInfo();
        }

        @JavascriptInterface
        public final void getShareContent(String url, String desc, String imgurl) {
            // Title and track key arrive as null, and shareToChannel then falls back to the
            // default title string.
            getShareContent(url, null, desc, imgurl, null);
        }

        /**
         * 网页设置分享内容
         *
         * @param url       分享url.
         * @param title     分享标题.
         * @param desc      分享描述.
         * @param imgurl    分享image.
         * @param track_key web track_key.
         */
        @JavascriptInterface
        public final void getShareContent(String url, String title, String desc, String imgurl, String track_key) {
            LogUtils.debug(logTag, "share  content:url :" + url + "\ntitle:" + title +
                    "desc :" + desc + "  img : " + imgurl);
            // Every share field is overwritten, with null values included. Empty or null fields
            // get shareToChannel's fallbacks.
            shareReady = true;
            shareUrl = url;
            shareTitle = title;
            shareDesc = desc;
            shareImage = imgurl;
            shareExtra = track_key;
        }

        @JavascriptInterface
        public final void share() {
            // The share is started on the UI thread, because bridge calls arrive on a background
            // thread.
            getActivity().runOnUiThread(new HostActivityRunnable(this));
        }

        @JavascriptInterface
        public final void changeTitle(final String title) {
            getActivity().runOnUiThread(new EmptyRunnable(this));
        }
        @JavascriptInterface
        public final void startActivity(String activityName) {
            try {
                // The class name comes from the page. The activity starts only if the intent
                // resolves and the resolved activity is marked exported. An intent that does not
                // resolve shows the update dialog instead.
                Intent intent = new Intent(getActivity(),
                        Class.forName(activityName));
                if (MizheUtils.canResolveIntent(getActivity(), intent)) {
                    if (intent.resolveActivityInfo(getActivity().getPackageManager(), 0).exported) {
                        ActivityNavigator.startActivityHold(getActivity(),
                                intent);
                    }
                } else {
                    MizheUtils.showUpdateDialog(getActivity(),
                            new DownloadApkRunnable(this));
                }
            } catch (ClassNotFoundException e) {
                // An unknown class name is only logged.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public final void login(String url) {
            getActivity().runOnUiThread(new ShowMessageRunnable(this, url));
        }


        @JavascriptInterface
        public final void checkApp(String info, String callback) {
            String version = "";
            try {
                // version stays empty when the package is not installed, so the page gets
                // callback(''). An installed version "1.2" with callback "onApp" gives
                // javascript:onApp('1.2').
                PackageInfo pi = getActivity().getPackageManager()
                        .getPackageInfo(info, 1);
                version = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {

            }
            final String script = String.format("javascript:%s('%s')", callback, version);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been torn down before this runs, so the script is sent
                    // only if webView still exists.
                    if (WebViewFragment.this.webView != null) {
                        WebViewFragment.this.webView.loadUrl(script);
                    }
                }
            });
        }

        @JavascriptInterface
        public final void checkLogin(String info) {
            getActivity().runOnUiThread(new JsCallbackRunnable(this, info));
        }
        @JavascriptInterface
        public final void setShareContent(final String jsonStr) {
            // The JSON is handed to ShareParamsParser on the UI thread.
            getActivity().runOnUiThread(new ShareParamsParser(this, jsonStr));
        }
    }
    protected final boolean shouldOverrideUrl(String url) {
        // Without an activity nothing is overridden and the WebView loads the URL itself.
        boolean result = false;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The scheme handler chain gets the first chance. If it handles the URL, loading is
            // overridden.
            if(com.valsaro.mizhe.utils.scheme.UrlHandlerChain.getInstance().
                    handleUrl(url,activity,webView,urlHandler)){
               result = true;
            }else if (!(url.startsWith("http://") || url
                    .startsWith("https://") || url.startsWith("ftp://")
                    || url.startsWith("ftps://") || url
                    .startsWith("file://") || url
                    .startsWith("data://"))) {
                result = true;
            }
        }
        return result;
    }

    protected final boolean shouldStopLoading(String url) {
        return shouldOverrideUrl(url);
    }

    protected static void clearState() {
    }

    protected final void showImagePicker(final Activity activity){
       // The dialog cannot be dismissed by back or an outside touch, so it closes only through an
       // item or the cancel listener.
       AlertDialog.Builder builder = new AlertDialog.Builder(activity );
        builder.setTitle("选择图片");
        builder.setCancelable(false);
        builder.setNegativeButton(
                activity.getString(R.string.cancel),
                new WebViewCancelChooserListener(this));
        // Item 0 is the camera and item 1 the local gallery. The choice goes to
        // WebViewImagePickerListener.
        builder.setItems(new String[] { "照相", "本地图库" }, new WebViewImagePickerListener(this));
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result answers pending callbacks with null and clears them. Otherwise
        // onShowFileChooser and openFileChooser would refuse every later request.
        if (resultCode != Activity.RESULT_OK) {
            if (filePathCallbackSingle != null) {
                filePathCallbackSingle.onReceiveValue(null);
                filePathCallbackSingle = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
            fileChooserMode = false;
            LogUtils.info("ray", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        // A multi-file chooser session goes to handleFileChooserResult and clears the mode first.
        if (fileChooserMode) {
            fileChooserMode = false;
            handleFileChooserResult(requestCode, data);
            return;
        }

        // Request 200 in single-file mode does not answer yet. It opens ImageCheckActivity, whose
        // result comes back as request 300.
        if (requestCode == 200) {
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, ImageCheckActivity.class);
            intent.setData(Uri.parse(data.getDataString()));
            ActivityNavigator.startActivityForResultSlide(getActivity(), intent, 300);
            return;
        }
        boolean selectFromLocalGallery = false;
        // The default name is the camera output file that openCamera writes. Request 300 replaces
        // it with the returned data string.
        String tmpName = Consts.tmpDir + "upload.jpg";
        if (requestCode == 300) {
            tmpName = data.getDataString();
            selectFromLocalGallery = true;
        }

        // After login (request 1001) the start URL is checked against the rebate pattern ending in
        // "?uid=". If it matches, the user's uid is appended, e.g. ".../mobile/88?uid=" with uid
        // 42 becomes "...?uid=42".
        if(requestCode == 1001 && webView != null){
            // 登录后按用户uid重新加载页面
            String mobileReg = "http://go\\.shop\\.example/rebate/mobile/([0-9]+)\\?uid=";
            Pattern p = Pattern.compile(mobileReg);
            Matcher matcher = p.matcher(url);
            if(matcher.find() && UserSession.isLoggedIn()){
                currentUrl = matcher.group(0)+String.valueOf(UserInfoManager.getInstance().getUserInfo().uid);
                webView.loadUrl(HttpsGate.turn(currentUrl));
            }else if(Pattern.compile("m\\.(tmall|taobao)\\.com/i([0-9]+)\\.htm").matcher(currentUrl).find()){
                String[] array = currentUrl.split("\\?");
                webView.loadUrl(HttpsGate.turn(array[0]));
            }else {
                webView.loadUrl(HttpsGate.turn(currentUrl));
            }
        }
        // A null or empty data string from request 300 answers the single callback with null.
        if(TextUtils.isEmpty(tmpName) && filePathCallbackSingle != null){
            filePathCallbackSingle.onReceiveValue(null);
            filePathCallbackSingle = null;
            return;
        }

        if (this.filePathCallbackSingle != null) {
            try {
                Uri realPath;
                if (tmpName.startsWith("content://")) {
                    Uri uri = Uri.parse(tmpName);
                    ContentResolver cResolver = ((BaseActivity)(getActivity())).getContentResolver();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = cResolver.query(uri, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    realPath = Uri.fromFile(new File(picturePath));
                } else {
                    realPath = Uri.parse(tmpName);
                }
                // Only a gallery result uses the resolved URI. The camera case wraps tmpName as a
                // file path.
                Uri fileUri = selectFromLocalGallery ? (realPath)
                        : Uri.fromFile(new File(tmpName));
                this.filePathCallbackSingle.onReceiveValue(fileUri);
            } catch (Exception e) {
                filePathCallbackSingle.onReceiveValue(null);
            }
            filePathCallbackSingle = null;
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, Intent data) {
        // Camera result (request 100) returns the one fixed temp file as a single-item array.
        if (requestCode == 100) {
            String tmpName = Consts.tmpDir + "upload.jpg";
            if(TextUtils.isEmpty(tmpName) && filePathCallbackSingle != null){
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
                return;
            }
            if (this.filePathCallbacks != null) {
                try {
                    Uri[] resultUriArray = {Uri.fromFile(new File(tmpName))} ;
                    filePathCallbacks.onReceiveValue(resultUriArray);
                }catch (Exception e){
                    filePathCallbacks.onReceiveValue(null);
                }
                filePathCallbacks = null;
            }
        } else if (requestCode == 200) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();

            Uri[] results = null;
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }

            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        }
    }

    /**
     * Re-sends user info when the event arrives. sendUserInfoToJs keeps its own login, callback
     * and host checks.
     */
    public void onEventMainThread(EmptyRecordI callback) {
        try {
            sendUserInfoToJs();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ShareResultEvent result) {
        // Only resultCode 0 with a live WebView triggers the runnable, 100 ms later on the main
        // thread where this handler runs.
        if (result.resultCode == 0 && webView != null) {
            new Handler().postDelayed(new WebViewShareRunnable(this), 100);
        }
    }
    final void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write to the same temp file that request 100 later reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Consts.tmpDir,
                        "upload.jpg")));
        startActivityForResult(intent,
                100);
    }
    /**
     * openCamera and this method are package-private, so the permission helper in this package can
     * call them.
     */
    final void showCameraPermissionDenied(){
        PermissionDialog.showPermissionDialog(getActivity(), R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results for the camera are handed to WebViewCameraPermissionHelper together
        // with this fragment.
        WebViewCameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

}

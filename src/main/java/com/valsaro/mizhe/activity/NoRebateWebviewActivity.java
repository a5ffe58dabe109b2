/*
 * Shows an item in a web view, or hands it to an external shopping app when that app is installed
 * in a recent enough version. onCreate reads the intent extras, then either starts the app and
 * finishes, or puts MyWebViewClient on the inherited web view. The client sends each navigation
 * through a fixed order of checks: blocked host, link rewriting, scheme filter, the shared URL
 * handler chain, download links and in-app detail screens, with default loading last. Its page
 * callbacks write back into the activity's loading flag, current url, tip views and url history,
 * so both classes share those fields.
 */
package com.valsaro.mizhe.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.BrandProduct;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.module.product_detail.TuanDetailActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.scheme.UrlHandlerChain;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoRebateWebviewActivity extends WebViewActivity {

    private final String tag = "NoRebateWebviewActivity";
    /**
     * Runs the delayed content-check and scroll tasks posted from onPageFinished.
     */
    Handler handler = new WebActivityHandler(this);
    /**
     * Intent extras read in onCreate; numIid is the item this screen was opened for, and ids found
     * in later urls are compared against it.
     */
    boolean fromTuanBrand;
    String numIid, tip;
    int origin;
    /**
     * Assigned in onPageFinished to the web view that finished loading; separate from the
     * inherited super.webView.
     */
    WebView webView;
    /** Members of the older WebViewActivity this page was written against. */
    boolean isLoading;
    /**
     * Url of the last page that started loading and was not blocked.
     */
    String currentUrl;
    View tipLayout;
    TextView tipText;
    /**
     * History of finished page urls; click-redirect urls and a url equal to the current top are
     * not pushed.
     */
    Stack<String> urlStack = new Stack<String>();

    /** A url the page host check turns away is not loaded. */
    boolean isBlockedUrl(String url) {
        // shouldOverrideUrlLoading swallows a url for which this is true, and onPageStarted stops
        // its load.
        return checkPageHost(super.webView, url, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave numIid and tip null, fromTuanBrand false and origin 0.
        numIid = getIntent().getStringExtra("num_iid");
        fromTuanBrand = getIntent().getBooleanExtra("from_tuan_brand", false);
        tip = getIntent().getStringExtra("tip");
        origin = getIntent().getIntExtra("origin", 0);

        // open the item in the installed Taobao app when its version number (dots removed) is above 372
        boolean gotoTaobao = false;
        // Without an item id there is nothing to open externally, so the web view path is taken.
        if (!TextUtils.isEmpty(numIid)) {
            try {
                PackageInfo pi = getPackageManager().getPackageInfo("com.taobao.taobao", 0);
                if (pi != null) {
                    // Dots are stripped before parsing, so "3.7.3" becomes 373 and passes, while
                    // "3.7.2" gives 372 and does not. A version name that fails to parse still
                    // selects the app, through the catch below.
                    int ver = Integer.parseInt(pi.versionName.replace(".", ""));
                    if (ver > 372) {
                        gotoTaobao = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // An app that is not installed leaves gotoTaobao false and falls through to the
                // web view.
                e.printStackTrace();
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
                gotoTaobao = true;
            }
        }

        if (gotoTaobao) {
            // The item url is a configured format string filled with the item id.
            String url = String.format(AppConfig.getInstance().getTaobaoItemUrlFormat(), numIid);
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // setPackage limits the view intent to that one app; finish() then drops this screen
            // so that back does not return to an empty page.
            it.setPackage("com.taobao.taobao");
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
            finish();
        } else {
            // setupWebView runs first, so the views the client writes to exist before the client
            // is attached.
            setupWebView();
            tipLayout = findViewById(R.id.ll_web_tip);
            tipText = (TextView) findViewById(R.id.tv_web_tip);
            super.webView.setWebViewClient(new MyWebViewClient(this));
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

    public static class MyWebViewClient extends WebViewClient {

      boolean defaultLoad = true;
      final NoRebateWebviewActivity activity;
  
      public MyWebViewClient(NoRebateWebviewActivity nowebviewactivity) {
        super(); 
        activity = nowebviewactivity;
    
      }

      /**
       * Returning true keeps the web view from loading the url itself. The first matching check
       * wins; a url that matches none goes to the default WebViewClient handling.
       */
      public boolean shouldOverrideUrlLoading(WebView webview, String url)
      {
        boolean flag = true;
        MizheLog.d("NoRebateWebviewActivity", (new StringBuilder()).append("@@@overriding url  :").append(url).toString());
        MizheLog.d("NoRebateWebviewActivity", (new StringBuilder()).append("@@@@").append(webview.getUrl()).toString());
    
        if (activity.isBlockedUrl(url))
        {
            flag = true;
        } else
        if ((url.startsWith("http://wvs.m.taobao.com") || url.startsWith("http://zc.m.taobao.com") || url.startsWith("http://hf.m.tmall.com"))
                && !Utils.validateSclick(url))
        {
            // Taobao mobile pages without a valid click link are reloaded with the pid and user id
            String unid = "1";
            // The user id defaults to "1" when no one is logged in.
            if (MizheApplication.getApp().isLogin())
                unid = String.valueOf(UserInfoManager.getInstance().getUserInfo().uid);
            // The replacement page carries the configured pid and user id; flag stays true, so the
            // original url is dropped.
            webview.loadUrl(String.format("http://wvs.m.taobao.com?pid=%s&unid=%s&backHiddenFlag=1", new Object[] {
                AppConfig.getInstance().getPid(), unid
            }));
            flag = true;
        } else
        {
            // Any scheme other than http or https is swallowed: true is returned and nothing is
            // started.
            if (!Uri.parse(url).getScheme().equals("http") && !Uri.parse(url).getScheme().equals("https"))
            {
                flag = true;
            } else    
            {
    	        // The chain gets the activity's message handler; a true result means it consumed
    	        // the url.
    	        if (UrlHandlerChain.getInstance().handleUrl(url, activity, webview, activity.messageHandler))
    	        {
                flag = true;
    	        } else
    	        {
    	            // The pattern is compiled from configuration on each call, and find() matches
    	            // anywhere in the url.
    	            Pattern pattern = Pattern.compile(AppConfig.getInstance().getDownloadUrlRegex());
    	            Matcher matcher = pattern.matcher(url);
    	            if (matcher.find())
    	            {
    	                MizheLog.d("NoRebateWebviewActivity", (new StringBuilder()).append("DOWNLOAD ").append(matcher.group(0)).toString());
    	                // Download links go to whatever app handles a view intent instead of
    	                // loading in the page.
    	                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    	                try
    	                {
    		                  activity.startActivity(intent);
    	                }catch (ActivityNotFoundException e){
    	                    // Shown as a short toast when no app can open the download link.
    	                    Toast.makeText(activity, "\u4F60\u7684\u624B\u673A\u4E0D\u652F\u6301\u6D4F\u89C8\u5668\u4E0B\u8F7D,\u8BF7\u5230\u5E94\u7528\u5E02\u573A\u4E0B\u8F7D", Toast.LENGTH_SHORT).show();
    	                }
    	                flag = true;
    	            } else
    	            {
    	                // The id is read before the try, so the catch can run the same item check.
    	                String numIid = Utils.getNumIID(url);
    	                try{
    		                // Links tagged from=mizheclient carry a url-encoded JSON payload after
    		                // product_info=, which Gson decodes into a Tuan for type=1 or a
    		                // BrandProduct for type=2 before the matching detail screen opens.
    		                if (url.contains("from=mizheclient") && url.contains("type=1")){
    		                    // A url without product_info= splits into one element, so [1]
    		                    // throws and the catch below takes over.
    		                    String productInfo = url.split("product_info=")[1];
    		                    Tuan tuan = MizheApplication.getApp().getGson().fromJson(Uri.decode(productInfo), Tuan.class);
    		                    Intent detailIntent = new Intent(activity, TuanDetailActivity.class);
    		                    detailIntent.putExtra("tuan", tuan);
    		                    IntentUtils.startActivityAnimFromLeft(activity, detailIntent);
    		                    return true;
    		                }else if (url.contains("from=mizheclient") && url.contains("type=2")){
    		                    String productInfo = url.split("product_info=")[1];
    		                    BrandProduct brandproduct = MizheApplication.getApp().getGson().fromJson(Uri.decode(productInfo), BrandProduct.class);
    		                    Intent detailIntent = new Intent(activity, BrandProductDetailActivity.class);
    		                    detailIntent.putExtra("brand_product", brandproduct);
    		                    IntentUtils.startActivityAnimFromLeft(activity, detailIntent);
    		                    return true;
    		                }else if (!TextUtils.isEmpty(numIid) && !numIid.equals(activity.numIid) && numIid.length() >= 5 && !numIid.equals("400000")){
    	                    Intent productIntent = Utils.getProductDetailIntent(activity);
    	                    productIntent.putExtra("num_iid", numIid);
    	                    productIntent.putExtra("product_url", url);
    	                    productIntent.putExtra("product_url_original", webview.getUrl());
    	                    IntentUtils.startActivityAnimFromLeft(activity, productIntent);
    	                    return true;
    	                  }
    		                }catch (Exception e){
    		                  // Any failure in the payload branches falls back to the same item id
    		                  // check.
    		                  e.printStackTrace();
    		                  if (!TextUtils.isEmpty(numIid) && !numIid.equals(activity.numIid) && numIid.length() >= 5 && !numIid.equals("400000")){
    	                    Intent productIntent = Utils.getProductDetailIntent(activity);
    	                    productIntent.putExtra("num_iid", numIid);
    	                    productIntent.putExtra("product_url", url);
    	                    productIntent.putExtra("product_url_original", webview.getUrl());
    	                    IntentUtils.startActivityAnimFromLeft(activity, productIntent);
    	                    return true;
    	                  }
    	                }
    	                MizheLog.d("NoRebateWebviewActivity", (new StringBuilder()).append("productid :").append(numIid).toString());
    	                // Only urls that no branch consumed reach this point.
    	                defaultLoad = false;
    	                flag = super.shouldOverrideUrlLoading(webview, url);
    	            }
    	        }
            }
        }
    		return flag;
      }


      public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
      {
          super.onReceivedError(webview, errorCode, description, failingUrl);
      }

      public void onPageStarted(WebView webview, String url, Bitmap favicon)
      {
          super.onPageStarted(webview, url, favicon);
          MizheLog.d("NoRebateWebviewActivity", (new StringBuilder()).append("onPageStarted:").append(url).toString());
          // A blocked url is stopped on the inherited web view; otherwise the spinner is shown and
          // the menu is rebuilt with isLoading true.
          if (activity.isBlockedUrl(url)){
              ((WebViewActivity) activity).webView.stopLoading();
          }else{
          	// The NullPointerException is caught so a failing spinner call does not stop the
          	// loading state below from being set.
          	try {
            	activity.setSupportProgressBarIndeterminateVisibility(Boolean.TRUE);
    	      } catch (NullPointerException e) {
    	        e.printStackTrace();
    	      }
              activity.isLoading = true;
              activity.currentUrl = url;
              activity.invalidateOptionsMenu();
          }
      }


  
      /**
       * Clears the loading state, then for the item this screen was opened for, schedules the
       * content check and applies the scroll and tip, and finally records the url in the history.
       */
      public void onPageFinished(WebView webview, String url)
      {
            super.onPageFinished(webview, url);
            try{
            	activity.setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
            }catch (NullPointerException e) {
    	        e.printStackTrace();
    	      }
            MizheLog.d("NoRebateWebviewActivity", (new StringBuilder()).append("onPageFinished :").append(url).toString());
            activity.isLoading = false;
            activity.invalidateOptionsMenu();
            String numIid = Utils.getNumIID(url);
            activity.webView = webview;
            // 45 dp in pixels, used by both the immediate scroll and the delayed scroll task.
            int padding = Utils.dip2px(activity, 45);
            ScrollToContentTask scrollToContentTask = new ScrollToContentTask(this, padding);
            ContentCheckTask contentCheckTask = new ContentCheckTask(this);
            // The content check runs one second after load, and only when the finished page is the
            // original item.
            if (!TextUtils.isEmpty(numIid) && numIid.length() >= 5 && numIid.equals(activity.numIid)){
            	activity.handler.postDelayed(contentCheckTask, 1000);
            }
            // Scroll and tip apply only in the tuan brand flow on the original item; origin 2
            // skips the scroll but still shows the tip.
            if (activity.fromTuanBrand && !TextUtils.isEmpty(numIid) && numIid.equals(activity.numIid) && numIid.length() >= 5 && !numIid.equals("400000")) {
                if (activity.origin != 2) {
                	webview.scrollTo(0, padding);
                	activity.handler.postDelayed(scrollToContentTask, 1000);
                }
                if (!TextUtils.isEmpty(activity.tip)) {
                	activity.tipLayout.setVisibility(View.VISIBLE);
                	activity.tipText.setText(activity.tip.toString());
    		          // setAlpha is available only from Honeycomb on.
    		          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		          	activity.tipText.setAlpha(0.95F);
    		          }
                }
            }
             // Click-redirect and wrapped t= urls are left out of the history, and a reload of the
             // top url leaves the stack unchanged.
             if ((url.startsWith("http://s.click.taobao.com/") || url.startsWith("https://s.click.taobao.com/"))
             	|| url.startsWith("http://go.rebate.example") || (url.contains("t=http://"))){	
             }else if ((activity.urlStack.size() == 0) || !activity.urlStack.peek().equals(url)) {
             	activity.urlStack.push(url);
             }
      }
    }
}

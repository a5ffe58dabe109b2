/*
 * Shows a product's description HTML, passed in the desc extra, in a zoomable web view with
 * JavaScript and file access turned off. The HTML is loaded from the string with no base url.
 * DescWebViewClient refuses every link and shows the action bar spinner between page start and
 * finish.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valsaro.mizhe.R;

public class ProductDescActivity extends BaseActivity{

    private WebView webView;

	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
        // The spinner stays hidden until the client's onPageStarted turns it on.
        setSupportProgressBarIndeterminateVisibility(Boolean.valueOf(false));
        setContentView(R.layout.activity_product_desc);
        
        webView = (WebView) findViewById(R.id.wv);
        
        Intent intent = getIntent();
        String strDesc = intent.getStringExtra("desc");
    		WebSettings webSettings = webView.getSettings(); 
    		webSettings.setBuiltInZoomControls(true);
    		webSettings.setSupportZoom(true);
    		webSettings.setAllowFileAccess(false);
    		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
    		webSettings.setJavaScriptEnabled(false);
    		webSettings.setDomStorageEnabled(true);
    		// A wide viewport with overview mode first shows wide description HTML fitted to the
    		// screen width.
    		webSettings.setUseWideViewPort(true);
    		webSettings.setLoadWithOverviewMode(true);
    		//加载ActionBar
    		if (mActionBar == null) { //设置actionbar
  	            mActionBar = getSupportActionBar();
  	        }
          mActionBar.setTitle("图文详情");
          mActionBar.setDisplayShowHomeEnabled(false);
          mActionBar.setDisplayHomeAsUpEnabled(true);
    		webView.setWebViewClient(new DescWebViewClient(this));
    		// Loaded after the client is set, so its start and finish callbacks drive the spinner.
    		webView.loadDataWithBaseURL(null, strDesc, "text/html", "utf-8", null);
		}
	  @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	        return super.dispatchTouchEvent(ev);
	    }

    static class DescWebViewClient extends WebViewClient
    {
    	final ProductDescActivity activity;
	
      DescWebViewClient(final ProductDescActivity descActivity) {
        super();
        activity = descActivity;
      }
  

    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// Returning true for every url keeps link taps from leaving the description.
    		return true;
    	}
	
    	@Override
    	public void onPageStarted(WebView view, String url,Bitmap favicon) {
    		super.onPageStarted(view, url, favicon);
    		activity.setSupportProgressBarIndeterminateVisibility(Boolean.TRUE);
    	}
    	@Override
    	public void onPageFinished(WebView view, String url) {
    		super.onPageFinished(view, url);
    		activity.setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
    	}
	
    }
}

/*
 * Hosts a ProductDetailWebView that renders product detail HTML inside a fixed page template.
 * Scroll state is checked and reported through helper objects created with this fragment, and
 * postScrollStateEvent tags its event with the host activity's hashCode. The fragment registers on
 * the EventBus in onCreateView and unregisters in onDestroyView; in between, an OffsetHolder event
 * carrying the same hashCode scrolls the page back to the top.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.OffsetHolder;
import com.valsaro.mizhe.data.WebScrollStateEvent;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.ProductDetailWebView;

import de.greenrobot.event.EventBus;

public class ProductWebFragment extends BaseFragment{
	
	private ProductDetailWebView webView;
	ScrollView scrollView;
	
	/**
	 * Does nothing once the fragment is detached. The activity hashCode lets listeners tell which
	 * product screen sent the event.
	 */
	static void postScrollStateEvent(ProductWebFragment fragment) {
		if (fragment.getActivity() != null) {
			EventBus.getDefault().post(new WebScrollStateEvent(true, fragment.getActivity().hashCode()));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_product_webview, container, false);
		webView = (ProductDetailWebView) v.findViewById(R.id.webview);
		webView.setScrollStateProvider(new ProductWebScrollChecker(this));
		webView.setScrollListener(new ProductWebScrollListener(this));
		EventBus.getDefault().register(this);
		return v;
	}
	
	public final void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * 载入详情html代码
	 */
	public final void loadDetailHtml(String detailHtml) {
		// Every "src=" in the markup becomes data-src with a fixed height, so images are not
		// fetched from their src at first. The template then adds the lazyload.js asset. The plain
		// text replace also rewrites any other "src=" in the HTML, such as one in a script tag.
		detailHtml = detailHtml.replace("src=", "height='320' data-src=");
		// The screen width converted by MizheUtils.pxToDp fills the first %d, which caps image
		// width; the detail markup fills %s.
		webView.loadDataWithBaseURL(null, String.format(mHtml, MizheUtils.pxToDp((float) MizheUtils.getScreenWidth()), detailHtml), "text/html", "utf-8", null);
	}
	
	/**
	 * A click on an image that has no link parent and whose id is not 'my' calls
	 * show_image.showImage with the image's src, width and height. That object must exist in the
	 * page's JavaScript context.
	 */
	private final static String mHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>"
			+ "<style type=\"text/css\">body {font-size: 12pt;font-weight: 100;}"
			+ "img{max-width:%dpx;height:auto;overflow:hidden;display:block;margin:0 auto;clear:both}"
			+ "a{color:#0087D5;text-decoration:none}</style></head>"
			+ "<body>%s<script type=\"text/javascript\" src=\"file:///android_asset/lazyload.js\"></script></body>"
			+ "<script >var img = document.getElementsByTagName('img');"
			+ "for ( var i=0; i < img.length; i++ ) {"
			+ "if ( img[i].id !== 'my') {img[i].addEventListener(\"click\", function () { if ( this.parentElement.tagName.toUpperCase() !== 'A' ) { show_image.showImage(this.src, this.width, this.height);}}, true);}}"
			+ "</script></html>";
	
	/**
	 * Matching on the activity hashCode means only the fragment inside the activity that posted
	 * the event scrolls.
	 */
	public void onEventMainThread(OffsetHolder event) {
		if(getActivity() != null) {
			if(event.offset == getActivity().hashCode()) {
				if(webView != null) {
					webView.scrollTo(0, 0);
				}
			}
		}
	}
	
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
		if(webView != null) {
			webView = null;
		}
	}

}

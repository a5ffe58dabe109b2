/*
 * A WebView that follows the same parent-interception rules as InterceptingScrollView and reuses
 * its provider and listener interfaces. On touch down it takes the gesture from the provider's
 * parent when the provider allows scrolling. It gives the gesture back on an over-scroll that
 * pulls down at the top, or on scrolling down while the provider disallows scrolling. On Froyo,
 * onScrollChanged applies those rules instead. Scroll positions go to the optional listener.
 */
package com.valsaro.mizhe.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.valsaro.android.nuwa.Hack;

public class ScrollWebView extends WebView {
	
    private InterceptingScrollView.ScrollStateProvider scrollStateProvider;
    
    private InterceptingScrollView.ScrollListener scrollListener;
    
    /**
     * The one- and two-argument constructors pass down to the three-argument one, with a null
     * attribute set and a zero default style.
     */
    public ScrollWebView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // There is no content-height check here, so the gesture is claimed whenever the provider
        // allows scrolling, even for a page shorter than the view.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && scrollStateProvider != null && scrollStateProvider.canScroll()) {
            requestDisallowIntercept(true);
        }
        return super.dispatchTouchEvent(event);
    }
    
    @TargetApi(9)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean overScrollState = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        
        // Applies to mostly vertical moves only. For example, deltaY -8 at scrollY 0 pulls down at
        // the top and releases the gesture to the parent.
        if (Math.abs(deltaX) <= Math.abs(deltaY)) {
            if ((scrollY == 0) && (deltaY < 0)) {
                requestDisallowIntercept(false);
            } else if ((deltaY > 0) && (scrollStateProvider != null) && (!scrollStateProvider.canScroll())) {
                requestDisallowIntercept(false);
            }
        }
        return overScrollState;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Froyo has no overScrollBy, so t reaching 0 stands for hitting the top and t greater than
        // oldt stands for scrolling down.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
	        if(oldt >= 0 && t == 0) {
	        	requestDisallowIntercept(false);
	        }else if(t > oldt && scrollStateProvider != null && (!scrollStateProvider.canScroll())){
	        	requestDisallowIntercept(false);
	        }
        }

        // t and oldt are the new and previous vertical scroll offsets in pixels, passed in that
        // order.
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(t, oldt);
        }
    }
    
    /**
     * Does nothing when either the provider or its parent view is null.
     */
    private void requestDisallowIntercept(boolean disallowIntercept) {
        if ((scrollStateProvider != null) && (scrollStateProvider.getParentView() != null)) {
        	scrollStateProvider.getParentView().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

	public final void setScrollStateProvider(InterceptingScrollView.ScrollStateProvider scrollStateProvider) {
		this.scrollStateProvider = scrollStateProvider;
	}

	public final void setScrollListener(InterceptingScrollView.ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
}

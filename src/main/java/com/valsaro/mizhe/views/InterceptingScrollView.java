/*
 * A ScrollView that shares touch handling with an enclosing parent, which a ScrollStateProvider
 * supplies. On touch down it asks that parent not to intercept, if the provider allows scrolling
 * and the child is taller than the view. It hands the gesture back when an over-scroll pulls down
 * at the top, or scrolls down while the provider disallows scrolling. On Froyo, where overScrollBy
 * is not available, the same release rules run from onScrollChanged. Every scroll change is also
 * reported to an optional ScrollListener.
 */
package com.valsaro.mizhe.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public final class InterceptingScrollView extends ScrollView {
	
    /**
     * Gives the parent whose interception is toggled and says whether this view may keep the
     * gesture. With no provider set, no interception request is ever made.
     */
    public interface ScrollStateProvider {
    	ViewGroup getParentView();
        boolean canScroll();
    }
    
    public interface ScrollListener {
        void onScrollPositionChanged(int newY, int oldY);      
    }

    private ScrollStateProvider scrollStateProvider;
    private ScrollListener scrollListener;
    
    protected InterceptingScrollView() {super (null);}

    public InterceptingScrollView(Context context) {
        super(context);
    }

    public InterceptingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollStateProvider(ScrollStateProvider scrollStateProvider) {
        this.scrollStateProvider = scrollStateProvider;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
    
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN claims the gesture, and only when the single child is taller than the
        // view. A view with nothing to scroll leaves the parent free to scroll.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && scrollStateProvider != null && scrollStateProvider.canScroll() && (getChildCount() > 0) && (getChildAt(0).getHeight() > getHeight()) ) {
            requestDisallowIntercept(true);
        }
        return super.dispatchTouchEvent(event);
    }
    
    @TargetApi(9)
    @Override
    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        boolean overScrollState = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        
        // Applies to mostly vertical moves only. For example, deltaX 3 and deltaY -10 at scrollY 0
        // is a pull down at the top, so the parent gets the gesture back.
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
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Here t reaching 0 stands for hitting the top, and t greater than oldt stands for
        // scrolling down.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
	        if(oldt >= 0 && t == 0) {
	        	requestDisallowIntercept(false);
	        }else if(t > oldt && scrollStateProvider != null && (!scrollStateProvider.canScroll())){
	        	requestDisallowIntercept(false);
	        }
        }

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
}

/*
 * Wraps the caller's adapter in LoopPagerAdapter, which adds a padding page at each end when there
 * is more than one page. Raw position 0 shows the last real page and raw count+1 shows the first.
 * setCurrentItem shifts indexes up by one and getCurrentItem maps raw indexes back, while
 * getAdapter returns the caller's adapter. The constructors register an internal page listener
 * with the base class, and a caller's listener is only stored. startLoop posts a runnable that
 * advances pages, and stopLoop removes it. dispatchTouchEvent tracks the touching flag and keeps
 * horizontal drags from the parent.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;

/**
 * 继承V4包中的ViewPager,使其可以自动轮播
 */
public class AutoLoopViewPager extends ViewPager {
    private static final String TAG = "AutoLoopViewPager";
    /**
     * 自动轮播适配器
     */
    private LoopPagerAdapter mPageAdapterWapper;
    /**
     * 用户设置的OnPageChangeListener
     */
    ViewPager.OnPageChangeListener mOuterOnPageChangeListener;
    /**
     * 用户设置的PageAdapter
     */
    PagerAdapter mOriginPageAdapter;
    /**
     * 内部OnPageChangeListener
     */
    private ViewPager.OnPageChangeListener mInnerOnPageChangeListener = new LoopPageChangeListener(this);
    /**
     * 是否自动滚动
     */
    boolean isAuto = true;
    /**
     * ACTION_DOWN时的 X 值
     */
    private float mDownOriginX = 0;
    /**
     * Default only; the constructors replace it with the square root of the system touch slop, so
     * a slop of 16 px gives 4 px.
     */
    private float mSlopOffset = 5;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, as set in dispatchTouchEvent.
     */
    boolean touching = false;

    /**
     * Position in the wrapped adapter, including the padding pages
     */
    static int getRawCurrentItem(AutoLoopViewPager pager) {
        // Uses the base index because getCurrentItem is overridden to return the original index;
        // with 3 pages the raw value can be 0 to 4.
        return pager.superGetCurrentItem();
    }

    public void setIsAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    public AutoLoopViewPager(Context context) {
        super(context);
        // Registers with the base class directly, because the overridden setOnPageChangeListener
        // only records a listener.
        super.setOnPageChangeListener(mInnerOnPageChangeListener);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mSlopOffset = (float) Math.sqrt(configuration.getScaledTouchSlop());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPageChangeListener(mInnerOnPageChangeListener);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mSlopOffset = (float) Math.sqrt(configuration.getScaledTouchSlop());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            mDownOriginX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        } else {
            // Logged for every move event between down and up.
            LogUtils.info(TAG, String.format("%f, %f, offest:%f, slop:%f", event.getX(), mDownOriginX, Math.abs(event.getX() - mDownOriginX), mSlopOffset));
            // Once the finger has moved horizontally past the slop since ACTION_DOWN, the parent
            // is asked to stop intercepting so the drag stays with the pager.
            if(Math.abs(event.getX() - mDownOriginX)>mSlopOffset) {
                 getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The base class is not told about this listener; it is kept only in
        // mOuterOnPageChangeListener.
        mOuterOnPageChangeListener = listener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // A null adapter clears the base adapter too, with no wrapper made.
        mPageAdapterWapper = adapter == null ? null : new LoopPagerAdapter(adapter);
        super.setAdapter(mPageAdapterWapper);
        // Original page 0 becomes raw 1 through setCurrentItem, the first real page after the
        // leading padding page.
        if (adapter != null && adapter.getCount() != 0) {
            setCurrentItem(0, false);
        }
        mOriginPageAdapter = adapter;
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get their own adapter and its real count, not the padded wrapper.
        return mOriginPageAdapter;
    }

    public PagerAdapter getMyPagerAdapter() {
        return mPageAdapterWapper;
    }

    @Override
    public int getCurrentItem() {
        // Maps raw back to original: with 3 pages (raw count 5), raw 0 gives 2, raw 4 gives 0, and
        // raw 2 gives 1.
        int return_value = super.getCurrentItem();
        if (return_value == 0) {
            return_value = mOriginPageAdapter.getCount() - 1;
        } else if (return_value >= (mOriginPageAdapter.getCount() + 1)) {
            return_value = 0;
        } else {
            return_value -= 1;
        }
        return return_value;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        //这里要跟原始的位置加上1，因为自动轮播需要头尾的填充的位置
        super.setCurrentItem(item + 1, smoothScroll);
    }

    private final class LoopPagerAdapter extends PagerAdapter {
        private PagerAdapter adapter;

        public LoopPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final int getCount() {
            int count;
            // One page or none gets no padding, so a single page has no wrap-around; 3 pages
            // become 5.
            if (adapter.getCount() > 1) {
                count = adapter.getCount() + 2;
            } else {
                count = adapter.getCount();
            }
            return count;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj;
            // Raw 0 repeats the last real page and raw count+1 repeats the first, so swiping past
            // either end lands on a matching view.
            if (position == 0) {
                obj = adapter.instantiateItem(container, adapter.getCount() - 1);
            } else if (position == adapter.getCount() + 1) {
                obj = adapter.instantiateItem(container, 0);
            } else {
                obj = adapter.instantiateItem(container, position - 1);
            }
            return obj;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position, object);
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return adapter.isViewFromObject(arg0, arg1);
        }
    }

    boolean alreadyTriggerOnPageSelected;

    /**
     * 自动循环页面改变
     */
    Runnable mChangePageRunnable = new AutoLoopRunnable(this);

    /**
     * 自动循环时间间隔
     */
    long mChangeInterval = 5 * 1000;

    public void setChangeInterval(long changeInterval) {
        this.mChangeInterval = changeInterval;
    }

    public void startLoop() {
        // No adapter or a single page never auto-advances.
        if (mOriginPageAdapter == null || mOriginPageAdapter.getCount() == 1) {
            return;
        }
        // Posts one delayed run of mChangePageRunnable after mChangeInterval, which is 5000 ms
        // unless setChangeInterval changed it.
        postDelayed(mChangePageRunnable, mChangeInterval);
    }

    public void stopLoop() {
        removeCallbacks(mChangePageRunnable);
    }

    /**
     * Lets the static getRawCurrentItem reach the base implementation, which it cannot call
     * through super.
     */
    private int superGetCurrentItem() {
        return super.getCurrentItem();
    }

}

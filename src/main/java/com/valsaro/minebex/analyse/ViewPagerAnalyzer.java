/*
 * ViewPager that reports page_tab_start and page_tab_end events when the shown tab changes.
 * analyseTab first closes the previous tab by resending its start map with the elapsed time. It
 * then opens the new tab with a fresh map, which is kept in mLastIndexMap for the next close. The
 * newest tab title is also written into the given or current PageNode's params and into the static
 * sTab that AnalyseTracker.trackAdClick reads.
 */
package com.valsaro.minebex.analyse;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.minebex.common.analyse.AnalyticsManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ViewPagerAnalyzer extends HackyViewPager {
    /**
     * Because this is static, it holds the last tab reported by any instance.
     */
    public static String sTab;

    private boolean disableAnalyseTab = false;
    private Handler mHandler = new Handler();
    private Object pageBelong;
    private Map mAdditionalMap;
    private HashMap<String, Object> mLastIndexMap;

    private ViewPager.OnPageChangeListener internalListener = new ViewPagerPageListener(this);
    ViewPager.OnPageChangeListener onPageChangeListener;

    private int mLastIndex = 0;
    private boolean isThisViewPageAdapterBeforePageReady;

    public ViewPagerAnalyzer(Context context) {
        super(context);
        setTag("view_Pager");
    }

    public ViewPagerAnalyzer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("view_Pager");
    }

    public void setAdditionMap(Map additionalMap) {
        mAdditionalMap = additionalMap;
    }

    /**
     * 为 true 时，{@link #setAdapter(PagerAdapter)} 之后不立即统计第一个 tab。
     */
    public void setThisViewPageAdapterBeforePageReady(boolean isThisViewPageAdapterBeforePageReady) {
        // This must be called before setAdapter to take effect, because setAdapter checks it
        // immediately.
        this.isThisViewPageAdapterBeforePageReady = isThisViewPageAdapterBeforePageReady;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if(!isThisViewPageAdapterBeforePageReady){
            analyseTab(0);
        }


    }

    public void disableAnalyseTab(boolean disable) {
        disableAnalyseTab = disable;
    }

    /**
     * The caller's listener is only stored, and the internal listener is the one actually
     * registered with the pager.
     */
    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
        super.setOnPageChangeListener(internalListener);
    }



    public void setPageBelong(Object pageBelong) {
        this.pageBelong = pageBelong;
    }

    final void analyseTab(int index) {
        if (disableAnalyseTab)
            return;

        // The end is reported before the start: the end event uses the previous tab's map, which
        // reportPageTagStart then replaces. Any exception, such as one from a missing adapter, is
        // printed and swallowed.
        try {
            reportPageTagEnd(index, null);
            reportPageTagStart(index, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Fragment getCurrentFragment() {
        int currentItem = getCurrentItem();
        return getFragment(currentItem, false);
    }

    private Fragment getFragment(int index, boolean create) {
        try {
            Fragment fragment = null;
            PagerAdapter pagerAdapter = getAdapter();

            if (pagerAdapter == null)
                return null;
            // The fragment manager is read from FragmentPagerAdapter's private mFragmentManager
            // field by reflection, and the fragment is looked up by the tag FragmentPagerAdapter
            // gives its pages. Any failure ends in the catch and returns null.
            if (pagerAdapter instanceof FragmentPagerAdapter) {
                // 从FragmentManager的findFragmentByTag()获取
                Field field = FragmentPagerAdapter.class.getDeclaredField("mFragmentManager");
                field.setAccessible(true);
                FragmentManager fragmentManager = (FragmentManager) field.get(pagerAdapter);
                if (fragmentManager != null) {
                    fragment = fragmentManager.findFragmentByTag(this.makeFragmentName(getId(), index));
                }
            } else if (pagerAdapter instanceof FragmentStatePagerAdapter) {
                // 从adapter的instantiateItem()获取
                fragment = (Fragment) pagerAdapter.instantiateItem(this, index);
            }

            // This applies only to FragmentPagerAdapter: when no fragment is found, the adapter's
            // getItem(index) supplies one.
            if (create) {
                if (fragment == null) {
                    if (pagerAdapter instanceof FragmentPagerAdapter) {
                        fragment = ((FragmentPagerAdapter) pagerAdapter).getItem(index);
                    }
                }
            }

            return fragment;
        } catch (Exception e) {
        }
        return null;
    }

    private String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (StackOverflowError e) {
            InvalidateTask invalidateTask = new InvalidateTask(this);
            mHandler.postDelayed(invalidateTask, 5);
        }
    }

    protected void reportPageTagStart(int index, PageNode pageNode) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // No event is sent if no fragment can be found or obtained for the index.
        Fragment fragment = getFragment(index, true);
        if (fragment != null) {
            String tab = String.valueOf(getAdapter().getPageTitle(index));
            map.put("tab", tab);
            sTab = tab;
            if (pageNode == null) {
                pageNode = PageTracker.getInstance().getCurrent();
            }
            if (pageNode != null) {
                pageNode.params.put("tab", tab);
            }

            // start_timestamp is kept in the map so that reportPageTagEnd can compute tp from it.
            map.put("start_timestamp", System.currentTimeMillis());

            PageNode currentPageNode = PageTracker.getInstance().getCurrent();
            // router and source_kv are added only when the current page is a root node.
            if (currentPageNode != null && currentPageNode.isRoot()) {
                map.put("router", currentPageNode.router);
                AnalyseTracker.fillSourceKv(PageTracker.getInstance().findPrevious(currentPageNode), map);
            }

            // source_tab is the tab from the previous start map; on the first report there is
            // none.
            if (mLastIndexMap != null)
                map.put("source_tab", mLastIndexMap.get("tab"));

            if (mAdditionalMap != null) {
                map.putAll(mAdditionalMap);
            }

            AnalyticsManager.peekInstance().trackEvent("page_tab_start", map);
            mLastIndexMap = map;
            mLastIndex = index;
        }
    }

    protected void reportPageTagEnd(int index, PageNode pageNode) {
        // Nothing is sent before the first start, or when the last index no longer fits the
        // adapter's count. Otherwise the same map sent at start is resent with tp added; for
        // example, a start at 10000 ms and an end at 13500 ms give tp 3500.
        if (mLastIndex >= 0 && mLastIndex < getAdapter().getCount() && mLastIndexMap != null) {
            mLastIndexMap.put("tp", System.currentTimeMillis() - (Long) mLastIndexMap.get("start_timestamp"));
            AnalyticsManager.peekInstance().trackEvent("page_tab_end", mLastIndexMap);
        }
    }
}

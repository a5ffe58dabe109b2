/*
 * Exercises the pull-to-refresh list with automatic next-page loading inside a bare activity,
 * without the app's own application class. setUp installs the loading layout config and puts a
 * 30-row list in an 800 px high frame. It also wires a load-more helper whose canLoadMore answer
 * and load count live in fields that the tests change and read. Load-more is driven by calling the
 * inner list's onScroll directly with chosen first-visible and visible counts, while refresh is
 * driven by touch on the outer view. The footer view count shows whether a loading or failed
 * footer is attached.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.utils.MizhePtrLoadingLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged lists: pulling down refreshes, reaching the last row loads the next page once, a
 * failed page waits for a tap, and "no more" stops loading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshPagingTest {

    private Activity activity;
    private AutoLoadMoreListView pullList;
    private LoadMoreListView list;
    /**
     * Incremented by each onLoadMore call, so it counts the pages requested.
     */
    private int loads;
    /**
     * The helper's answer to canLoadMore; tests set it false to check that the page's own rule can
     * refuse.
     */
    private boolean canLoadMore = true;

    @Before
    public void setUp() {
        // As MizheApplication does at start.
        PtrConfig.initialize(PtrConfig.newBuilder().setLoadingLayoutCls(MizhePtrLoadingLayout.class));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pullList = new AutoLoadMoreListView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(pullList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        activity.setContentView(root);
        // The scrolling list inside the pull wrapper; its onScroll, footer and loading flag are
        // what the load-more tests drive and read.
        list = (LoadMoreListView) pullList.getRefreshableView();
        pullList.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        List<String> rows = new ArrayList<>();
        // Thirty rows are more than an 800 px list shows at once, so the start of the list is not
        // its end.
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        pullList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        layOut(root);
    }

    /** Sizes the screen as a 480x800 window would (twice: the list resizes itself once). */
    private static void layOut(View root) {
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            // Idling runs the layout requests posted by the first pass before the second measure
            // and layout.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * First visible 25 plus 5 visible reaches the 30th row, so the list reports being at its end.
     */
    private void scrollToEnd() {
        list.onScroll(list, 25, 5, list.getCount());
    }

    @Test
    public void lastRowLoadsNextPageOnceUntilItCompletes() {
        // Rows 0 to 4 are far from the end, so no page is requested.
        list.onScroll(list, 0, 5, list.getCount());
        assertEquals(0, loads);

        scrollToEnd();
        assertEquals(1, loads);
        // While a page loads, one footer is attached and a further end-of-list scroll is ignored.
        assertTrue(list.isLoadingMore());
        assertEquals(1, list.getFooterViewsCount());

        scrollToEnd();
        assertEquals("no second load while one runs", 1, loads);

        // Completion removes the footer and lets the next end-of-list scroll load again, taking
        // the count from 1 to 2.
        pullList.onLoadMoreCompleted();
        assertEquals(0, list.getFooterViewsCount());
        scrollToEnd();
        assertEquals(2, loads);
    }

    @Test
    public void failedPageWaitsForTapOnFooter() {
        scrollToEnd();
        // A failed page clears the loading flag but keeps its footer, so the user has something to
        // tap.
        pullList.onLoadMoreFailed();
        assertFalse(list.isLoadingMore());
        assertEquals(1, list.getFooterViewsCount());

        scrollToEnd();
        assertEquals("a failed page is not retried by scrolling", 1, loads);

        // the footer is the last child the list shows
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
        // The footer tap alone retries: the count goes from 1 to 2 and the list is loading again.
        assertEquals(2, loads);
        assertTrue(list.isLoadingMore());
    }

    @Test
    public void noMorePagesStopsLoading() {
        // With HAS_NO_MORE set, the end scroll requests nothing even though the helper still
        // answers true.
        list.setOnLoadMoreComplete(LoadMoreListView.HAS_NO_MORE);
        scrollToEnd();
        assertEquals(0, loads);

        list.setOnLoadMoreComplete(LoadMoreListView.HAS_MORE);
        // The list is back to HAS_MORE, so only the helper's false answer is left to block the
        // load.
        canLoadMore = false;
        scrollToEnd();
        assertEquals("the page's own rule says no", 0, loads);
    }

    @Test
    public void pullingDownPastHeaderRefreshesUntilComplete() {
        // A one-element array lets the anonymous listener update a count the test method can read.
        final int[] refreshes = {0};
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes[0]++;
            }
        });
        VisibleTexts.pullDown(pullList);

        // A full pull fires the listener once, and the view stays refreshing until
        // onRefreshComplete is called.
        assertEquals(1, refreshes[0]);
        assertTrue(pullList.isRefreshing());

        pullList.onRefreshComplete();
        assertFalse(pullList.isRefreshing());
        // Completion returns the view to RESET, ready for the next pull.
        assertEquals(PullToRefreshBase.State.RESET, pullList.getState());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        final int[] refreshes = {0};
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes[0]++;
            }
        });
        // All events share the down time t. The pointer moves 50 px down in two steps, which the
        // test expects to fall short of a refresh.
        long t = SystemClock.uptimeMillis();
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 140, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
        pullList.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 150, 0));
        assertEquals(0, refreshes[0]);
        assertFalse(pullList.isRefreshing());
    }
}


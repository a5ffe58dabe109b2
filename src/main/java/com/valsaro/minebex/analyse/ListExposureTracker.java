/*
 * Page listener that reports which list items were visible as a list_show event when its page
 * ends. fillListIds reads the visible positions of the wrapped ListView, merges them with the
 * range kept for the same list view and asks an AnalyseAdapter for comma-joined ids over the
 * merged span. Each list's ItemRange lives in a static weak map, so several trackers for one view
 * share it, and the entry can be collected along with the view.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.analyse.superclass.AnalyseAdapter;
import com.minebex.common.analyse.AnalyticsManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class ListExposureTracker implements PageLifecycleListener {
    private static WeakHashMap<AutoLoadMoreListView, ItemRange> rangeByList = new WeakHashMap<AutoLoadMoreListView, ItemRange>();

    protected WeakReference<AutoLoadMoreListView> listRef;
    private ItemRange lastRange;
    private Map extraParams;

    public ListExposureTracker(AutoLoadMoreListView list) {
        this.listRef = new WeakReference<AutoLoadMoreListView>(list);

        if (rangeByList.get(list) == null) {
            rangeByList.put(list, new ItemRange());
        }
        lastRange = rangeByList.get(list);
    }

    public final void setExtraParams(Map map) {
        extraParams = map;
    }

    @Override
    public final void onPageStart(PageNode node) {
    }

    @Override
    public final void onPageEnd(PageNode node) {
        if (listRef.get() == null)
            return;

        Map<String, Object> params = node.toParams();
        boolean checked = fillListIds(params);

        if (extraParams != null) {
            params.putAll(extraParams);
        }

        // An absent or empty router is filled from PageTracker's current node.
        if (params.get("router") == null ||
                (params.get("router") instanceof String && TextUtils.isEmpty((String) params.get("router")))) {
            params.put("router", PageTracker.getInstance().getCurrent().router);
        }

        // The event is sent only when ids were found; recom ids alone do not trigger it.
        if (checked) {
            AnalyticsManager.peekInstance().trackEvent("list_show", params);
        }
    }

    private boolean fillListIds(Map map) {
        AutoLoadMoreListView pullRefListView = listRef.get();
        ListView listView = pullRefListView.getRefreshableView();
        ListAdapter listAdapter = listView.getAdapter();

        if (listView == null || listAdapter == null) {
            return false;
        }
        boolean filled = false;

        if (listAdapter instanceof HeaderViewListAdapter) {
            listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        }

        if (listAdapter instanceof AnalyseAdapter) {
            AnalyseAdapter analyseAdapter = (AnalyseAdapter) listAdapter;
            // Positions are shifted by the header count so they index the wrapped adapter. With
            // one header and visible rows 0..5, start is -1 and end is 4, and then start becomes
            // 0.
            int mCurrentEnd = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            int mCurrentStart = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();

            // A negative start from a visible header is raised to 0 only when the end is at or past 0.
            if (mCurrentEnd >= 0) {
                mCurrentStart = Math.max(0, mCurrentStart);
            }

            // An end past the data, for example count 3 with end 4, is pulled back to count-1 = 2,
            // but never below start.
            int count = analyseAdapter.getCount();
            if (mCurrentStart < count && mCurrentEnd >= count) {
                mCurrentEnd = Math.max(mCurrentStart, count - 1);
            }

            String ids;
            String recomIds;

            // If the range is unchanged, it is reported as it stands. If the list scrolled up,
            // with both ends at or before the last ones, the span runs from the new start to the
            // last end. Otherwise the span runs from the last start to the new end; for example,
            // last 0..2 and now 3..7 report 0..7.
            if (lastRange.lastEnd == mCurrentEnd && lastRange.lastStart == mCurrentStart) {
                ids = analyseAdapter.getIds(mCurrentStart, mCurrentEnd);
                recomIds = analyseAdapter.getRecomIds(mCurrentStart, mCurrentEnd);
            } else if (mCurrentStart <= lastRange.lastStart && mCurrentEnd <= lastRange.lastEnd) {// UP
                ids = analyseAdapter.getIds(mCurrentStart, lastRange.lastEnd);
                recomIds = analyseAdapter.getRecomIds(mCurrentStart, lastRange.lastEnd);
            } else {//Down,new
                ids = analyseAdapter.getIds(lastRange.lastStart, mCurrentEnd);
                recomIds = analyseAdapter.getRecomIds(lastRange.lastStart, mCurrentEnd);
            }

            // The range is stored after the span is chosen, so the next page end compares against
            // this visible range.
            lastRange.lastEnd = mCurrentEnd;
            lastRange.lastStart = mCurrentStart;

            if (!(TextUtils.isEmpty(ids))) {
                filled = true;
                map.put("ids", ids);
            }

            if (!TextUtils.isEmpty(recomIds)) {
                try {
                    // recom_id holds only the first entry of the joined list.
                    map.put("recom_id", recomIds.split(",")[0]);
                } catch (Exception e) {

                }
                map.put("recom_ids", recomIds);
            }
        }

        return filled;
    }
}

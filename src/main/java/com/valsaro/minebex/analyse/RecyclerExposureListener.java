/*
 * Reports, when its page ends, which list items have been shown in a PullToRefreshRecyclerView, as
 * a list_show event. The visible range is read from the layout manager and merged with the range
 * seen at the previous end. An ExposureAdapter turns the merged range into id strings. The
 * previous range is stored per view in a static weak map, so listeners created for the same view
 * share it.
 */
package com.valsaro.minebex.analyse;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyticsManager;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.recyclerview.ExposureAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 自动统计列表曝光行为的监听器，用于 PullToRefreshRecyclerView
 */
@Deprecated
public final class RecyclerExposureListener implements PageLifecycleListener {

    private WeakReference<PullToRefreshRecyclerView> viewRef;
    private static WeakHashMap<PullToRefreshRecyclerView, ItemRange> viewStates = new WeakHashMap<PullToRefreshRecyclerView, ItemRange>();
    private ItemRange state;
    private Map extras;


    public RecyclerExposureListener(PullToRefreshRecyclerView listView) {
        this.viewRef = new WeakReference<>(listView);
        if (viewStates.get(listView) == null) {
            viewStates.put(listView, new ItemRange());
        }
        state = viewStates.get(listView);
    }


    public final void setExtras(Map extras) {
        this.extras = extras;
    }

    @Override
    public void onPageStart(PageNode child) {

    }

    @Override
    public void onPageEnd(PageNode child) {
        if (viewRef.get() != null) {
            Map<String, Object> params = child.toParams();
            boolean hasTrack = fillVisibleItems(params);
            if (extras != null) {
                // Extras are added after the item data, so an extra with the same key replaces ids
                // or recom_ids.
                params.putAll(extras);
            }

            if (hasTrack) {
                AnalyticsManager.peekInstance().trackEvent("list_show", params);
            }
        }
    }

    private boolean fillVisibleItems(Map params) {
        boolean hasIds = false;

        PullToRefreshRecyclerView ptrRecyclerView = viewRef.get();
        RecyclerView recyclerView = ptrRecyclerView.getRefreshableView();
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof ExposureAdapter) {
            ExposureAdapter adapter = (ExposureAdapter) recyclerView.getAdapter();
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Header rows are subtracted so positions index the adapter's data, e.g. visible rows
            // 1 to 6 with a header become items 0 to 5.
            int last = layoutManager.findLastVisibleItemPosition() - (adapter.hasHeader() ? 1 : 0);
            int first = layoutManager.findFirstVisibleItemPosition() - (adapter.hasHeader() ? 1 : 0);
            int copyLast = last;

            // With a header the first position can come out as -1; it is raised to 0 whenever some
            // data item is visible.
            if (copyLast >= 0) {
                first = Math.max(0, first);
            }

            String newIds;
            String recomId;
            // The reported span joins this range with the previous one. The same range, e.g. 3..8
            // both times, reports 3..8. Moving up from 3..8 to 1..6 reports 1..8. Otherwise, such
            // as 3..8 to 5..12, it reports 3..12.
            if (state.lastEnd == last && state.lastStart == first) {
                newIds = adapter.getExposureIds(first, copyLast);
                recomId = adapter.getExposureRecomIds(first, copyLast);
            } else if (first <= state.lastStart && copyLast <= state.lastEnd) {
                newIds = adapter.getExposureIds(first, state.lastEnd);
                recomId = adapter.getExposureRecomIds(first, state.lastEnd);
            } else {
                //从上次开始位置到本次结束位置
                newIds = adapter.getExposureIds(state.lastStart, copyLast);
                recomId = adapter.getExposureRecomIds(state.lastStart, copyLast);
            }
            state.lastEnd = last;//记录本次结束位置
            state.lastStart = first;//记录本次开始位置

            if (!TextUtils.isEmpty(newIds)) {
                hasIds = true;
                params.put("ids", newIds);
            }
            if (!TextUtils.isEmpty(recomId)) {
                try {
                    // recom_id takes the first comma-separated entry, while recom_ids keeps the
                    // whole string.
                    params.put("recom_id", recomId.split(",")[0]);
                } catch (Exception ignore) {
                }
                params.put("recom_ids", recomId);
            }

        }
        return hasIds;
    }
}

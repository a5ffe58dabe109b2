/*
 * Shows one tab's product list inside the group-buying pager and reports its scroll position to
 * the parent through EventBus. onCreate reads the category, API URL, description and region id
 * from the arguments set by FightFrameFragment's adapter. onActivityCreated then scrolls to the
 * top and loads. The list is built by the FightHomeListStrategy view strategy. The static helpers
 * updateBackTop and updateBackTopCount turn the first visible item into show, hide or counter
 * events for the parent's back-top button. A ValueHolder event replaces the region and reloads.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.RecyclerExposureListener;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.mizhe.base.frame.FrameFragment;
import com.valsaro.mizhe.module.pintuan.model.ValueHolder;
import com.valsaro.mizhe.module.pintuan.support.HideBackTopEvent;
import com.valsaro.mizhe.module.pintuan.support.IntPair;
import com.valsaro.mizhe.module.pintuan.support.ShowBackTopEvent;
import com.valsaro.mizhe.module.pintuan.utils.PintuanAdsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for one fight group tab
 */
@FragmentTrack
public class FightHomeFragment extends FrameFragment {

    /**
     * category for limit item. could be null
     */
    String category = "";
    String description = "";

    /**
     * api url
     */
    String apiUrl = "";

    PullToRefreshRecyclerView refreshView;
    RecyclerView recyclerView;

    private FightFrameFragment parentFragment;
    private int columnCount = 1;
    /**
     * loadThreshold is the scroll offset at which the back-top button appears; pageLimit is the
     * total shown by the counter and the largest offset it accepts.
     */
    int loadThreshold = 5;
    int pageLimit = 0;

    int regionId;

    Map<String, String> analyseParams = new HashMap<>();
    private RecyclerExposureListener exposureAnalyzer;

    public FightHomeFragment() {
        // 仅引用 Hack 类，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Shows the back-top arrow once the offset of the first visible item reaches loadThreshold,
     * and hides it otherwise. With loadThreshold 5, an offset of 7 shows it and 3 hides it.
     */
    static void updateBackTop(FightHomeFragment fragment) {
        if (fragment.getScrollOffset(fragment.findFirstVisiblePosition()) >= fragment.loadThreshold) {
            showBackTop();
        } else {
            hideBackTop();
        }
    }

    /**
     * Works like updateBackTop, but for a page with an empty category and an offset not past
     * pageLimit it posts IntPair(offset, pageLimit) for the parent's counter. Example: empty
     * category, pageLimit 20, offset 8 gives IntPair(8, 20). With pageLimit at its initial 0, any
     * offset reaching 5 exceeds it, so the plain arrow is shown.
     */
    static void updateBackTopCount(FightHomeFragment fragment) {
        int offset = fragment.getScrollOffset(fragment.findFirstVisiblePosition());
        if (offset >= fragment.loadThreshold) {
            // 无分类时显示当前位置/总数
            if (TextUtils.isEmpty(fragment.category) && offset <= fragment.pageLimit) {
                int total = fragment.pageLimit;
                EventBus.getDefault().post(new IntPair(offset, total));
            } else {
                showBackTop();
            }
        } else {
            hideBackTop();
        }
    }

    /**
     * Both hooks have empty bodies.
     */
    static void onListCallback() {}

    static void onListShowTop() {}

    /**
     * Called by the parent on a region change; it only stores the id for the next load.
     */
    public final void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens once the activity exists and goes through reload2, so the list
        // starts at the top.
        reload2();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (scrollTracker != null) {
            scrollTracker.release();
        }

    }

    public final void reload2() {
        // recyclerView must already be set. The parent's refresh and region change can both call
        // this on a live page.
        recyclerView.scrollToPosition(0);
        reload();
    }


    /**
     * Ad tracker paused and resumed with the fragment and released with the view; each use checks
     * it for null.
     */
    PintuanAdsManager scrollTracker;


    @Override
    public void onPause() {
        super.onPause();
        if (scrollTracker != null) {
            scrollTracker.pauseAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (scrollTracker != null) {
            scrollTracker.resumeAds();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present before onCreate. A missing region_id reads as 0 through
        // getInt.
        apiUrl = (String) getArguments().get("api_url");
        category = (String) getArguments().get("cat");
        description = (String) getArguments().get("desc");
        regionId = getArguments().getInt("region_id");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The EventBus registration here is matched by the unregister in onDestroyView.
        recyclerView.addOnScrollListener(scrollListener);
        EventBus.getDefault().register(this);
        // Starts the parent's back-top button hidden when this page's view is created.
        hideBackTop();
    }

    public final void setParentFragment(FightFrameFragment parent) {
        this.parentFragment = parent;
    }

    @Override
    protected final ViewStrategy createViewStrategy() {
        return new FightHomeListStrategy(this);
    }

    @Override
    public final Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Passes the empty-state click listener under the key onClickListener.
        params.put("onClickListener", getEmptyClickListener());
        return params;
    }


    RecyclerView.OnScrollListener scrollListener = new FightHomeScrollListener(this);


    static void showBackTop() {
        EventBus.getDefault().post(new ShowBackTopEvent());
    }

    static void hideBackTop() {
        EventBus.getDefault().post(new HideBackTopEvent());
    }


    final int findFirstVisiblePosition() {
        int firstPos = 0;
        // Returns the first visible adapter position for linear and grid managers, and 0 for a
        // staggered grid or any other manager.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            firstPos = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            firstPos = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            firstPos = 0;
        }
        return firstPos;
    }

    final int getScrollOffset(int position) {
        // The offset is the adapter's item id at position, cast to int and multiplied by
        // columnCount (1). It therefore depends on the adapter's ids; for example, id 7 gives 7.
        return (int) recyclerView.getAdapter().getItemId(position) * columnCount;
    }

    public final void refreshList() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Region change broadcast by the parent: stores the id, then scrolls to the top and reloads.
     */
    public void onEventMainThread(final ValueHolder holder) {
        this.regionId = holder.value;
        reload2();
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // A new exposure listener is built on each call and kept in exposureAnalyzer. It shares
        // the analyseParams map, which holds the event-name and router extras.
        List<PageLifecycleListener> temp = new ArrayList<PageLifecycleListener>();
        exposureAnalyzer = new RecyclerExposureListener(refreshView);
        temp.add(exposureAnalyzer);
        analyseParams.put("e_name", "Acme首页_商品list_曝光");
        analyseParams.put("router", "pintuan");
        exposureAnalyzer.setExtras(analyseParams);
        return temp;
    }

    /**
     * Pull-to-refresh show-top callback that forwards to onListShowTop, whose body is empty.
     */
    static class ListShowTopListener implements PullToRefreshBase.OnShowTopListener {
        final FightHomeListStrategy listStrategy;

        ListShowTopListener(final FightHomeListStrategy strategy) {
            this.listStrategy = strategy;
            // 仅引用 Hack 类，不会执行
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onShowTop() {
            FightHomeFragment.onListShowTop();
        }
    }
}

/*
 * Drives the paged two-column grid of classify results for FightClassifyActivity. Each page
 * request reads the activity's current tab, sub tab, sort, category ids and bids, so changing
 * those fields and refreshing queries with the new filter. createView wraps the base list view
 * inside the activity's own layout and hands the inherited recyclerView and refreshRecyclerView
 * back to the activity. ClassifyListCallback, which receives this strategy, handles page results.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.recyclerview.SpaceItemDecoration;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.adapter.FightClassifyAdapter;
import com.valsaro.mizhe.module.pintuan.model.FightClassifyList;
import com.valsaro.mizhe.module.pintuan.request.GetFightClassifyInfoRequest;

final class FightClassifyStrategy extends PageRecycleView<Object, FightClassifyList> {

    final FightClassifyActivity activity;
    FightClassifyStrategy(FightClassifyActivity activity2) {
        activity = activity2;
    }
    // 关闭加载更多
    boolean disableLoadMore() {
        // Clears the inherited hasMore flag; the return value is always false.
        hasMore = false;
        return false;
    }
    @Override
    public final void refresh() {
        // Items are dropped and the adapter notified only while the activity's refreshing flag is
        // set and a list exists; otherwise the old items stay until the base refresh replaces
        // them.
        if (dataList != null && activity.refreshing) {
            dataList.clear();
            recyclerAdapter.notifyDataSetChanged();
        }
        super.refresh();
    }
    @Override
    protected final Request2<FightClassifyList> loadPage(int pageStartIndex) {
        // pageStartIndex comes from the base paging logic and is passed through unchanged via
        // setPage.
        GetFightClassifyInfoRequest request = (new GetFightClassifyInfoRequest());
        String tab = activity.tab;
        request.mRequestParams.put("tab", tab);
        String subTab = activity.subTab;
        request.mRequestParams.put("sub_tab", subTab);
        String sort = activity.sortType;
        request.mRequestParams.put("sort", sort);
        request.setCatIds(activity.catIds).setBids(activity.bids).setPage(pageStartIndex);
        return request;
    }
    @Override
    protected final LoadMoreAdapter<Object> createAdapter() {
        // Stored in the inherited recyclerAdapter field, which refresh relies on when it clears
        // the list.
        recyclerAdapter = new FightClassifyAdapter(activity);
        return recyclerAdapter;
    }
    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        // Two columns laid out vertically; the decoration is added here, which depends on the
        // inherited recyclerView already being assigned when the base class asks for a layout
        // manager.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, 1));
        return layoutManager;
    }
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup parent) {
        // The base view holding the list is inserted into the ll_main frame of
        // activity_fight_classify, and that outer view is returned as the page content.
        View view = super.createView(inflater, parent);

        View view2 = inflater.inflate(R.layout.activity_fight_classify, parent, false);
        FrameLayout focusLayout = (FrameLayout) view2.findViewById(R.id.ll_main);
        focusLayout.addView(view);
        // These inherited fields are read after super.createView so the activity holds the same
        // instances the strategy uses.
        activity.recyclerView = recyclerView;
        activity.pullToRefresh = refreshRecyclerView;
        // back_top is looked up in the base view, not the outer layout, and is attached to the
        // pull-to-refresh list.
        BackToTopButton backTop = (BackToTopButton) view.findViewById(R.id.back_top);
        backTop.attach(refreshRecyclerView, 5);
        return view2;
    }

    @Override
    protected final RequestListener<FightClassifyList> createCallback() {
        return new ClassifyListCallback(this);
    }
}

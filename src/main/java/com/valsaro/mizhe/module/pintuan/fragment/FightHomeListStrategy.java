/*
 * Paged list strategy for a FightHomeFragment. It builds each page request from the fragment's api
 * URL, category and region, creates the group adapter and layout manager, and builds a header of
 * ad views. An empty category and "tomorrow" use a vertical list, while any other category uses a
 * two-column grid. createView passes the base class's recycler views back to the fragment, and
 * responses go to a FightHomeLoadListener, which reads this strategy's page, adapter and data
 * list.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.mizhe.module.pintuan.model.FightGroupList;
import com.valsaro.mizhe.module.pintuan.request.GetFightListRequest;
import com.valsaro.mizhe.module.pintuan.utils.GridItemDecoration;
import com.valsaro.mizhe.module.pintuan.utils.PintuanAdsManager;
import com.valsaro.mizhe.module.pintuan.utils.ads.ClassifyAdsHolder;
import com.valsaro.mizhe.module.pintuan.utils.ads.LooperAdsHolder;
import com.valsaro.mizhe.module.pintuan.utils.ads.PtLimitAdsHolder;
import com.valsaro.mizhe.module.pintuan.utils.ads.ShortCutAdsHolder;
import com.valsaro.mizhe.module.pintuan.adapter.FightGroupAdapter;

final class FightHomeListStrategy extends PageRecycleView<Object, FightGroupList> {
    final FightHomeFragment fragment;

    FightHomeListStrategy(FightHomeFragment fragment) {

        this.fragment = fragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Request2<FightGroupList> loadPage(int page) {
        // Request parameters are read from the fragment on every call, so a changed category or
        // region applies to the next page loaded.
        GetFightListRequest request = new GetFightListRequest(fragment.apiUrl, fragment.category, fragment.regionId);
        request.setPage(page);
        return request;
    }

    @Override
    protected LoadMoreAdapter<Object> createAdapter() {
        // The adapter is kept in the inherited recyclerAdapter field, which FightHomeLoadListener
        // casts back to FightGroupAdapter. Category and tab are set before the base class receives
        // it.
        recyclerAdapter = new FightGroupAdapter(fragment);
        ((FightGroupAdapter) recyclerAdapter).setCategory(fragment.category);
        ((FightGroupAdapter) recyclerAdapter).setTab(fragment.description);
        return recyclerAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        RecyclerView.LayoutManager layoutManager;
        // The empty-category and "tomorrow" branches build the same vertical list. Emptiness is
        // checked first, so equals is never called on a null category.
        if (TextUtils.isEmpty(fragment.category)) {
            layoutManager = new LinearLayoutManagerWraper(fragment.getActivity());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            return layoutManager;
        } else if (fragment.category.equals("tomorrow")) {
            layoutManager = new LinearLayoutManagerWraper(fragment.getActivity());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            return layoutManager;
        } else {
            // Two-column grid. The spacing decoration is added to recyclerView, so that field must
            // already be set when the base class asks for the layout manager.
            layoutManager = new GridLayoutManager(fragment.getActivity(), 2);
            recyclerView.addItemDecoration(new GridItemDecoration.Builder().setSize().build());
            return layoutManager;
        }
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
        // The list with no category gets three ad slots, ids 47, 48 and 49, stacked in that order
        // with no category passed to them.
        if (TextUtils.isEmpty(fragment.category)) {
            LinearLayout layout = new LinearLayout(fragment.getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Each header build replaces the fragment's scrollTracker with a new
            // PintuanAdsManager, which is the one that created the visible ad views.
            fragment.scrollTracker = new PintuanAdsManager(fragment.getActivity(), fragment);
            layout.addView(fragment.scrollTracker.createAdsView(LooperAdsHolder.class, 47, null));
            layout.addView(fragment.scrollTracker.createAdsView(ShortCutAdsHolder.class, 48, null));
            layout.addView(fragment.scrollTracker.createAdsView(PtLimitAdsHolder.class, 49, null));
            return layout;
        }
        // Any other category gets a single classify ad slot, id 51, which receives the category
        // string.
        LinearLayout layout = new LinearLayout(fragment.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        fragment.scrollTracker = new PintuanAdsManager(fragment.getActivity(), fragment);
        layout.addView(fragment.scrollTracker.createAdsView(ClassifyAdsHolder.class, 51, fragment.category));
        return layout;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // recyclerView and refreshRecyclerView are created inside super.createView, so they can be
        // copied to the fragment only after it returns.
        View view = super.createView(inflater, container);
        fragment.recyclerView = recyclerView;
        fragment.refreshView = refreshRecyclerView;
        refreshRecyclerView.setmOnShowTopListener(new FightHomeFragment.ListShowTopListener(this));
        return view;
    }

    @Override
    protected RequestListener<FightGroupList> createCallback() {
        // Each call returns a new listener, so its marker flag starts out false.
        return new FightHomeLoadListener(this);
    }
}

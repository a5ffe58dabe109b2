/*
 * Supplies the parts the PageRecycleView base needs for one paged tab: a request for a given page
 * against the fragment's API URL, a TenshopDataCallback to handle the replies, a
 * TenShopItemAdapter, and a two-column grid. For the shangxin category, the header holds a looping
 * ad banner whose manager is stored on the fragment. createView passes the base's recycler,
 * refresh view and back-to-top button to the fragment, and both the fragment and the callback rely
 * on them afterwards.
 */
package com.valsaro.mizhe.module.tenshop.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.minebex.recyclerview.SpaceItemDecoration;
import com.valsaro.mizhe.module.pintuan.utils.PintuanAdsManager;
import com.valsaro.mizhe.module.pintuan.utils.ads.LooperAdsHolder;
import com.valsaro.mizhe.module.tenshop.adapter.TenShopItemAdapter;
import com.valsaro.mizhe.module.tenshop.model.TenshopList;
import com.valsaro.mizhe.module.tenshop.request.GetTenshopItemRequest;
import com.valsaro.mizhe.utils.MizheUtils;

final class TenshopHomeViewStrategy extends PageRecycleView<Object, TenshopList> {
    final TenshopHomeFragment fragment;

    TenshopHomeViewStrategy(TenshopHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Request2<TenshopList> loadPage(final int page) {
        // The page number comes from the base; the callback advances the page field after each
        // non-empty reply.
        GetTenshopItemRequest tenshopItemRequest = new GetTenshopItemRequest(fragment.apiUrl);
        tenshopItemRequest.setPage(page);
        return tenshopItemRequest;
    }

    @Override
    protected final RequestListener<TenshopList> createCallback() {
        return new TenshopDataCallback(this);
    }

    @Override
    protected final LoadMoreAdapter<Object> createAdapter() {
        // The adapter is stored in the base's recyclerAdapter field as well as returned, because
        // the callback clears and appends through that field.
        recyclerAdapter = new TenShopItemAdapter(fragment);
        return recyclerAdapter;
    }

    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager =
                new GridLayoutManager(fragment.getActivity(), 2);
        // The decoration is added to recyclerView directly, so the base must have created the
        // recycler before it asks for the layout manager.
        recyclerView.addItemDecoration(new SpaceItemDecoration(MizheUtils.dpToPx(1.5f),
                MizheUtils.dpToPx(1.5f), MizheUtils.dpToPx(0.0f),
                MizheUtils.dpToPx(0.0f)));
        return layoutManager;
    }

    @Override
    final public View createHeaderView(
            LayoutInflater inflater, ViewGroup container) {
        View header;
        // Only the shangxin category gets the ad header; other categories use the base header.
        if (fragment.cat.equals("shangxin")) {
            LinearLayout headerLayout = new LinearLayout(fragment.getActivity());
            header = headerLayout;
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The ad manager is created here during view creation and stored on the fragment,
            // which pauses, resumes and releases it.
            fragment.looperAds = new PintuanAdsManager(fragment.getActivity(), fragment);
            View looperAdsView = fragment.looperAds.createAdsView(LooperAdsHolder.class,
                    57, null);
            headerLayout.addView(looperAdsView);
        } else {
            header = super.createHeaderView(inflater, container);
        }
        return header;
    }

    @Override
    public final View createView(final LayoutInflater inflater,
                           final ViewGroup container) {

        // The base builds its views first; only then are these fields non-null and ready to copy
        // to the fragment.
        final View view = super.createView(inflater, container);
        fragment.recyclerView = recyclerView;
        fragment.refreshView = refreshRecyclerView;
        fragment.backToTopButton = mBackToTopButton;
        return view;
    }

}

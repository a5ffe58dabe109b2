/*
 * Shows a list of limit-brand tuan items flagged as explosion-back, with an ad banner header and a
 * fixed header above the items. ListViewManager owns the list view, paging and back-to-top, and
 * calls back into onRetry and onLoadMore. Both of these finish the current request, build a new
 * one and let the manager set refresh or load-more paging on it before queueing, and data reaches
 * listLoadListener. When the fragment disappears, it reports the ids of the items up to the last
 * visible one as a "list_show" analytics event.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.adapter.ExplosionAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;
import com.valsaro.mizhe.utils.AdsHeaderManager;
import com.valsaro.mizhe.utils.ListViewManager;
import com.valsaro.mizhe.utils.ValueSink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExplosionBackFragment extends BaseFragment implements ListViewManager.ListViewCallback {

    @FieldAnnotation
    ListViewManager listHelper;
    @FieldAnnotation
    protected View headerView;
    protected int pageIndex = 0;

    private AdsHeaderManager adsHelper;
    private GetLimitBrandTuanListRequest request;
    ExplosionAdapter adapter;

    /**
     * Receives list data from the requests built here.
     */
    private ValueSink listLoadListener = new BrandTuanListener(this);

    public ExplosionBackFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more, null);
        listHelper = new ListViewManager<>(getActivity(), mFragmentView);
        // initViews must run before getListView, the headers and back-to-top setup below use the
        // manager's list.
        listHelper.initViews();
        listHelper.setCallback(this);
        listHelper.setDataListener(listLoadListener);
        listHelper.resetPageSize();

        adsHelper = new AdsHeaderManager(getActivity());
        // The ad header is added first, so it sits above headerView in the list.
        adsHelper.addHeaderAds(listHelper.getListView(), MizheAdsManager.AdsType.ItemHotBackBanner);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_explosion_listview, null, false);
        // Headers are added before setAdapter, which older ListView versions require.
        listHelper.getListView().addHeaderView(headerView);
        adapter = new ExplosionAdapter(getActivity());
        listHelper.getListView().setAdapter(adapter);
        listHelper.initBackToTop();
        // Starts the first load.
        onRetry();

        return mFragmentView;
    }

    @Override
    public final void onRetry() {
        // Finishing and nulling the old request first means buildRequest below always creates a
        // new one.
        if (request != null) {
            request.finish();
            request = null;
        }

        request = buildRequest();
        // The manager sets the first-page paging on the new request.
        listHelper.applyRefreshParams(request);

        addRequestToQueue(request);
    }

    @Override
    public final void onLoadMore() {
        if (request != null) {
            request.finish();
            request = null;
        }

        request = buildRequest();
        // The manager sets the next-page paging on the new request.
        listHelper.applyLoadMoreParams(request);

        addRequestToQueue(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listHelper != null) {
            // Releases the manager's annotated fields and the ad header once the view is gone.
            listHelper.clearAnnotatedFields();
        }
        if (adsHelper != null) {
            adsHelper.release();
        }
    }

    private GetLimitBrandTuanListRequest buildRequest() {
        // Returns null while an unfinished request is held. onRetry and onLoadMore clear that
        // field first, so from them this always builds a request.
        if (request == null || request.isFinished) {
            request = new GetLimitBrandTuanListRequest();
            request.setExplosionBack(true);
            return request;
        }
        return null;
    }

    @Override
    public void onFragmentDisappear() {
        super.onFragmentDisappear();
        try {
            // Turns a list position into an adapter index by removing the headers. For example,
            // last visible position 7 with 2 headers gives index 5, so the ids of items 0 through
            // 5 are reported.
            int lastVisibleIndex = listHelper.getListView().getLastVisiblePosition() - listHelper.getListView().getHeaderViewsCount();
            if (lastVisibleIndex >= 0) {
                StringBuilder sb = new StringBuilder();
                List<TuanItem> items = adapter.getItems();
                for (int i = 0;i <= lastVisibleIndex; i++) {
                    TuanItem item = items.get(i);
                    sb.append(item.mIId + ",");
                }
                // Drops the trailing comma left by the loop.
                String iids = sb.substring(0, sb.length() - 1);
                if (!TextUtils.isEmpty(iids)) {
                    Map<String,Object> data = new HashMap<String,Object>();
                    data.put("tab", "爆款返场");
                    data.put("ids", iids);
                    data.put("page", getClass().getSimpleName());
                    AnalyticsManager.peekInstance().trackEvent("list_show", data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

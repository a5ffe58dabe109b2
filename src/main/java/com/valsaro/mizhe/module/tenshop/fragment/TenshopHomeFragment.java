/*
 * Shows one tab page of the ten-yuan shop as a pull-to-refresh grid; loading, the adapter and the
 * layout come from TenshopHomeViewStrategy through the FrameFragment base. onCreate reads the
 * category, API URL and description from the arguments. When the strategy builds the view, it
 * writes the recycler, refresh view and back-to-top button back into this fragment's fields. For
 * the shangxin category it also creates looperAds, whose pause, resume and release follow this
 * fragment's lifecycle.
 */
package com.valsaro.mizhe.module.tenshop.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.RecyclerExposureListener;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.mizhe.base.frame.FrameFragment;
import com.valsaro.mizhe.module.pintuan.utils.PintuanAdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 十元店商品列表
 */
@FragmentTrack
public class TenshopHomeFragment extends FrameFragment {
    /**
     * Read by the view strategy to build page requests; set from arguments in onCreate.
     */
    String apiUrl = "";
    String cat = "";
    private TenShopFrameFragment parentFragment;
    private int page = 1;
    private String desc = "";
    /**
     * These three fields are package-private so the strategy's createView can fill them and the
     * data callback can use them. They stay null until the strategy has created its view.
     */
    BackToTopButton backToTopButton;
    PullToRefreshRecyclerView refreshView;
    RecyclerView recyclerView;
    private Map<String, String> params = new HashMap<>();
    private RecyclerExposureListener exposureTracker;
    /**
     * Set only for the shangxin category, so each lifecycle method checks for null before using
     * it.
     */
    PintuanAdsManager looperAds;



    public TenshopHomeFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the view exists, so recyclerView is already assigned; the list returns
        // to the top before a fresh load starts.
        recyclerView.scrollToPosition(0);
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (looperAds != null) {
            looperAds.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (looperAds != null) {
            looperAds.pauseAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (looperAds != null) {
            looperAds.resumeAds();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must have been given arguments before it is created, as the pager adapter
        // does; without them, getArguments returns null and this line throws.
        apiUrl = (String) getArguments().get("api_url");
        cat = (String) getArguments().get("cat");
        desc = (String) getArguments().get("desc");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    final public void setParentFragment(TenShopFrameFragment fragment) {
        this.parentFragment = fragment;
    }

    @Override
    protected final ViewStrategy createViewStrategy() {
        return new TenshopHomeViewStrategy(this);
    }


    @Override
    public final Map<String, Object> getParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        // Passes the base class's empty-state click listener to the framework under the key
        // onClickListener.
        paramsMap.put("onClickListener", getEmptyClickListener());
        return paramsMap;
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        final List<PageLifecycleListener> listeners = new ArrayList<>();
        // Builds a new exposure listener from refreshView on each call, so this must run after the
        // view strategy has assigned that field. The shared params map is tagged with the event
        // name and the router before being attached.
        exposureTracker = new RecyclerExposureListener(refreshView);
        listeners.add(exposureTracker);
        params.put("e_name", "十元店_商品_曝光");
        params.put("router", "tenshop");
        exposureTracker.setExtras(params);
        return listeners;
    }
}

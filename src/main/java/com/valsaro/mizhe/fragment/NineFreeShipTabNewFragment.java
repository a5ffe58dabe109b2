/*
 * Shows one tab of the free-shipping pager on the FrameFragment framework. onCreate reads the tab
 * URL from the "api_url" argument, and the view work is handed to a NineFreeShipTabStrategy built
 * with this fragment. Loading starts with reload() once the activity has been created.
 * getPageListener reports item exposure on refreshView, tagged with the tab name.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.RecyclerExposureListener;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.mizhe.base.frame.FrameFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FragmentTrack
public class NineFreeShipTabNewFragment extends FrameFragment {
    String apiUrl = "";
    PullToRefreshRecyclerView refreshView;

    private Map<String, String> analyzeParams = new HashMap<>();
    private RecyclerExposureListener exposureAnalyzer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reload() runs only after the activity exists, which is after onCreate has set apiUrl.
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments apiUrl keeps its initial value.
            apiUrl = (String)(getArguments().get("api_url"));
        }
    }

    @Override
    protected final ViewStrategy createViewStrategy() {
        return new NineFreeShipTabStrategy(this);
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        List<PageLifecycleListener> extraListeners = new ArrayList<>();
        // Each call creates a new exposure listener. The one analyzeParams map is reused, and its
        // "tab" entry is overwritten with the current tab name.
        exposureAnalyzer = new RecyclerExposureListener(refreshView);
        extraListeners.add(exposureAnalyzer);
        analyzeParams.put("tab", getTab());
        exposureAnalyzer.setExtras(analyzeParams);
        return extraListeners;
    }
}

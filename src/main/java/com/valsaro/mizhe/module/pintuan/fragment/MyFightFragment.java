/*
 * A list page of the signed-in user's group buys, filtered by a status passed in the arguments.
 * Its list behaviour comes from the view strategy it creates. This class supplies the empty-state
 * parameters and an exposure tracker whose tab label is derived from status. After the activity is
 * created, it checks login first, then reads status, scrolls to the top and reloads.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.RecyclerExposureListener;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.frame.FrameFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnalyticsPage
public class MyFightFragment extends FrameFragment {

    PullToRefreshRecyclerView refreshView;
    RecyclerView recyclerView;

    int status = 0;

    public MyFightFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }


    @Override
    public void onActivityCreated(Bundle savedInstaceState) {
        super.onActivityCreated(savedInstaceState);
        // When this check returns true, the host activity is finished and no status is read or
        // data loaded.
        if (ActivityNavigator.checkLoginOrRedirect((Context) getActivity())) {
            getActivity().finish();
            return;
        }
        status = 0;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("status")) {
            // Without arguments or without a "status" key, status stays 0.
            status = bundle.getInt("status", 0);

        }
        // recyclerView must be non-null by this point.
        recyclerView.scrollToPosition(0);
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    protected final ViewStrategy createViewStrategy() {
        return new MyFightListStrategy(this);
    }

    @Override
    public final Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("imageResource", R.drawable.tuan_ic_bear_nothing);
        params.put("text", "还没有拼过团呢");
        params.put("textSub", R.string.fight_hasnot_grouped_alert);
        params.put("buttonText", R.string.fight_gofor_home);
        // emptyClickListener is set by a field initializer, so it already holds its value when
        // getParams runs, even though it is declared below.
        params.put("onClickListener", emptyClickListener);
        return params;
    }

    private View.OnClickListener emptyClickListener = new GoHomeClickListener(this);

    @Override
    public final View.OnClickListener getEmptyClickListener() {
        return super.getEmptyClickListener();
    }

    private RecyclerExposureListener pageAnalyser;

    @Override
    public List<PageLifecycleListener> getPageListener() {
        List<PageLifecycleListener> list = new ArrayList<>();
        // Each call builds a new exposure listener and replaces the one held in pageAnalyser.
        pageAnalyser = new RecyclerExposureListener(refreshView);
        list.add(pageAnalyser);
        Map extras = new HashMap<>();
        extras.put("e_name", "我的拼团_商品list_曝光");
        extras.put("router", "my_pintuan");
        // Status 2 maps to tab 1 and status 1 maps to tab 2; other values pass through unchanged,
        // so status 0 gives tab 0. A tab outside tabTitles adds no tab entry.
        int tab = status == 2 ? 1 : status == 1 ? 2 : status;
        if (tab >= 0 && tab < MyFightFrameFragment.tabTitles.length) {
            extras.put("tab", MyFightFrameFragment.tabTitles[tab]);
        }
        pageAnalyser.setExtras(extras);
        return list;
    }
}

/*
 * Shows a pull-to-refresh, auto-load-more list of group-buy entries. A full load goes through
 * infoListener (GroupListCallback), which replaces the adapter contents. Later pages go through
 * pageListener (GroupPageListener), which appends them. Both listeners write the hasMore,
 * currentPage and adapter fields held here, and infoRequest tracks whichever request is current.
 * loadInfo runs on view creation, on pull-to-refresh, on retry and on each TuanBuyModelUtils event
 * from the default EventBus.
 */
package com.valsaro.mizhe.module.tuanbuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TuanGroupAdapter;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.TuanGroup;
import com.valsaro.mizhe.model.TuanGroupList;
import com.valsaro.mizhe.model.net.request.TuanGroupInfoRequest;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyModelUtils;

import java.util.ArrayList;

public class BaotuanIntroFragment extends BaseFragment {

    protected AutoLoadMoreListView listView;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreView;
    EmptyView emptyView;
    TextView tipView;
    TuanGroupAdapter adapter;
    /**
     * Set by both listeners and read by canLoadMore, so auto-loading stops once it is false.
     */
    boolean hasMore;
    /**
     * Page number the server last reported; load-more asks for currentPage + 1, e.g. page 2 after
     * page 1.
     */
    int currentPage;
    /**
     * One reference shared by full loads and page loads, so loadInfo can hand off a pending one
     * and load-more can tell whether one is running.
     */
    TuanGroupInfoRequest infoRequest;

    private RequestListener<TuanGroupList> infoListener = new GroupListCallback(this);
    View.OnClickListener homeClickListener = new HomeClickListener(this);
    RequestListener<TuanGroupList> pageListener = new GroupPageListener(this);

    public String configKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_baotuan_intro, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        loadMoreView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        tipView = (TextView) mFragmentView.findViewById(R.id.tv_tip);

        adapter = new TuanGroupAdapter(getActivity(), new ArrayList<TuanGroup>());
        listView.setAdapter(adapter);

        loadMoreView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                // Starts a page request only when none is pending, so repeated scroll triggers, or
                // a running refresh, do not queue a second request.
                if (infoRequest == null || infoRequest.isFinished) {
                    infoRequest = new TuanGroupInfoRequest();
                    infoRequest.setPage(currentPage + 1);
                    infoRequest.setRequestListener(pageListener);
                    addRequestToQueue(infoRequest);
                }
            }

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadInfo();
            }
        });
        // Shows the loading state before the first request; GroupListCallback later replaces it
        // with the list, the empty screen or the error screen.
        emptyView.showLoading();
        loadInfo();

        configKey = ConfigManager.getSharedInstance().getGroupRuleUrl();

        // Registration is what lets onEventMainThread receive TuanBuyModelUtils posts.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return mFragmentView;
    }

    final void loadInfo() {
        // Any unfinished request, page or full, is handed to finishRequest before being replaced,
        // so only the newest request is tracked.
        if (infoRequest != null && !infoRequest.isFinished) {
            finishRequest(infoRequest);
        }
        // Unlike load-more, no setPage is called here, so the request asks for its default page.
        infoRequest = new TuanGroupInfoRequest();
        infoRequest.setRequestListener(infoListener);
        addRequestToQueue(infoRequest);
    }

    /**
     * EventBus calls this on the main thread for each TuanBuyModelUtils post; it reloads the list
     * just as a pull-to-refresh does.
     */
    public void onEventMainThread(TuanBuyModelUtils event) {
        loadInfo();
    }
}

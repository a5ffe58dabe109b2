/*
 * Shows a list of recommended apps fetched by an AppWallRequst, with pull-down refresh and a
 * back-to-top button. loadAppWall runs on create and on each pull-down. An AppWallRefreshEvent
 * from the EventBus puts the list into its refreshing state. Responses go to an AppWallCallback
 * built with this activity, and taps on rows go to an AppItemClickListener. The static appList is
 * set to null when the activity is destroyed.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.AppWallAdapter;
import com.valsaro.mizhe.data.AppWallRefreshEvent;
import com.valsaro.mizhe.model.RecomAppList;
import com.valsaro.mizhe.model.net.request.AppWallRequst;

import de.greenrobot.event.EventBus;

public class AppWallActivity extends BaseSwipeBackActivity {

    /**
     * Static, so it outlives this instance until onDestroy sets it to null. Any code that reads it
     * must allow for null.
     */
    public static RecomAppList appList;

    AutoLoadMoreListView listView;
    private AutoLoadMoreListView.LoadMoreListView refreshableListView;
    EmptyView emptyView;
    AppWallAdapter adapter;

    private BackToTopButton backToTopButton;

    public AppWallActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_auto_load_more);
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setTitle("赚更多米币");
            setSupportProgressBarIndeterminateVisibility(false);
        }
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAppWall();
            }
        });

        refreshableListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        refreshableListView.setEmptyView(emptyView);
        // The loading state shows before the first request is queued. The empty view is attached
        // to the inner list, not to the wrapper.
        emptyView.showLoading();
        refreshableListView.setOnItemClickListener(new AppItemClickListener(this));

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attach(listView, 10);
        adapter = new AppWallAdapter(this);

        refreshableListView.setAdapter(adapter);
        loadAppWall();
        EventBus.getDefault().register(this);
    }

    private AppWallRequst appWallRequest;

    /**
     * A raw RequestListener, so the response type is not checked at compile time here.
     */
    private RequestListener requestListener = new AppWallCallback(this);

    final void loadAppWall() {
        // The previous request is finished whether or not it is already done, then replaced, so
        // each call leaves exactly one tracked request.
        if (appWallRequest != null) {
            appWallRequest.finish();
        }
        appWallRequest = new AppWallRequst();
        appWallRequest.setRequestListener(requestListener);
        addRequestToQueue(appWallRequest);
    }

    public void onEventMainThread(AppWallRefreshEvent event) {
        // Puts the pull-to-refresh list into its refreshing state instead of calling loadAppWall
        // directly. The reload then comes from the refresh listener set in onCreate.
        listView.setRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after super.onDestroy so the static list does not keep the last response
        // once this screen is gone.
        appList = null;
    }
}

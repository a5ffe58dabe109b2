/*
 * Shows the user's point total in a list header above a list of point tasks, with links to the
 * point history and an explanation page. Tasks come from GetPointUserTaskRequest, whose results go
 * to PointTaskListCallback. loadTasks keeps at most one request referenced and ends the previous
 * one before queuing the next. The total is read from cached user info at creation, and again when
 * EventBus delivers a UserHolder with userType 1. Pull-to-refresh and every resume ask
 * UserInfoManager for fresh user info.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.PointTaskAdapter;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.PointTaskListMode;
import com.valsaro.mizhe.model.PointTaskMode;
import com.valsaro.mizhe.model.net.request.GetPointUserTaskRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 我的米币
 */
@AnalyticsPage(value = "我的米币")
public class MyPointActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    TextView pointNum;
    AutoLoadMoreListView pointList;
    EmptyView emptyView;
    PointTaskAdapter taskAdapter;

    private List<PointTaskMode> taskList = new ArrayList<PointTaskMode>();
    private GetPointUserTaskRequest taskRequest;
    /**
     * The listener is built during field initialization with a reference to this activity, so it
     * exists before onCreate queues any request.
     */
    private RequestListener<PointTaskListMode> taskListener = new PointTaskListCallback(this);

    public MyPointActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the ads-URI check fails, onCreate returns before the layout, views and EventBus
        // registration are set up.
        if (!initParamsFromAdsUri()) {
            return;
        }

        setContentView(R.layout.layout_wallet_point);

        if (null != mActionBar) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setTitle(getString(R.string.wallet_point_title));
            mActionBar.setDisplayShowCustomEnabled(true);
        }

        pointList = (AutoLoadMoreListView) findViewById(R.id.lv_my_point);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The loading state stays visible while the adapter has no rows, because this view is
        // attached below as the list's empty view.
        emptyView.showLoading();

        taskAdapter = new PointTaskAdapter(this, taskList);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated without a parent because the list attaches it itself.
        View header = inflater.inflate(R.layout.header_my_point, null);
        pointNum = (TextView) header.findViewById(R.id.tv_point_num);

        header.findViewById(R.id.iv_explain).setOnClickListener(this);
        header.findViewById(R.id.rl_point_detail).setOnClickListener(this);
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView once an adapter is set.
        pointList.getRefreshableView().addHeaderView(header);

        pointList.setAdapter(taskAdapter);
        pointList.setEmptyView(emptyView);

        pointList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads both the task list and the user info that supplies the point
                // count.
                loadTasks();
                UserInfoManager.getInstance().requestUserInfo();
            }
        });

        updatePointNum();
        loadTasks();

        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        return !ActivityNavigator.checkLoginOrRedirect(this);
    }

    private void updatePointNum() {
        MIUserInfo miUserInfo = UserInfoManager.getInstance().getUserInfo();
        if (miUserInfo != null) {
            pointNum.setText(miUserInfo.getLeftMiCoin() + "个");
        }
    }

    void loadTasks() {
        // Ending the previous request first keeps taskRequest pointing only at the newest one.
        if (taskRequest != null) {
            taskRequest.finish();
            taskRequest = null;
        }

        taskRequest = new GetPointUserTaskRequest();
        taskRequest.setRequestListener(taskListener);
        addRequestToQueue(taskRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_point_detail:
                // The detail screen is started with the application context mApp rather than the
                // activity.
                ActivityNavigator.startActivityHold(this, new Intent(mApp, MyPointDetailActivity.class));
                break;
            case R.id.iv_explain:
                // Opens the point explanation in WebViewActivity with its page address and a
                // localized title, using a slide transition.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "http://h5.m.shop.example/app/mibi.html");
                intent.putExtra("title", getString(R.string.text_point_des));
                ActivityNavigator.startActivityWithSlide(this, intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On first launch this follows the loadTasks call in onCreate, so that first request is
        // finished and replaced by this one.
        loadTasks();
        UserInfoManager.getInstance().requestUserInfo();
    }

    public void onEventMainThread(UserHolder user) {
        // Only userType 1 updates the count; any other user event is ignored.
        if (user.userType == 1) {
            updatePointNum();
        }
    }
}

/*
 * Shows expose items in a pull-to-refresh list, loads them with a network request and opens a
 * detail screen when an item is tapped. The adapter, the click handler and the request listener
 * all share the list object promotionList. onSuccess replaces its contents, and onComplete stops
 * the pull indicator and redraws. A request is sent once when the activity is created and again on
 * each pull. The tapped item is kept in mTmpExposeItem so that notifyDataChange can later mark it
 * voted, record its zid in preferences and refresh the rows.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.ExposeDetailActivity;
import com.valsaro.mizhe.adapter.ExposeAdapter;
import com.valsaro.mizhe.model.ExposeItem;
import com.valsaro.mizhe.model.Exposes;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetExposePromotionsRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PromotionsFragment extends BaseMizheFragment {
    /**
     * The adapter gets this list in onCreate; it is only changed in place and never reassigned, so
     * the adapter keeps reading the same object.
     */
    List<ExposeItem> promotionList = new ArrayList<ExposeItem>();
    private View view;
    PullToRefreshListView mPullListView;

    ListView mListView;
    ExposeAdapter mAdapter;
    private View mEmptyView;
    private MizheApplication mApp;
    private GetExposePromotionsRequest mGetExposePromotionsRequest;

    View mNoData;
    View progressBar;

    /**
     * Item opened most recently from the list; notifyDataChange does nothing while this is null.
     */
    ExposeItem mTmpExposeItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = MizheApplication.getApp();
        // The adapter is made before any view exists, so each onCreateView can attach the same
        // adapter and list.
        mAdapter = new ExposeAdapter(getActivity(), promotionList);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.layout_pull_to_refresh_lv, container, false);
        mPullListView = (PullToRefreshListView)view.findViewById(R.id.pull_to_refresh_lv);
        mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds an abbreviated date-and-time label and shows it as the last-updated text
                // before the new request is queued.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getExposePromotions();
            }
        });

        mEmptyView = view.findViewById(android.R.id.empty);
        mNoData = view.findViewById(R.id.no_data);
        progressBar = view.findViewById(R.id.progressBar);

        mListView = mPullListView.getRefreshableView();
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions include header rows, so they are shifted; with one header, a tap
                // at position 1 maps to promotionList index 0. The range check then ignores taps
                // on headers or footers.
                position = position - mListView.getHeaderViewsCount();

                if (position >= 0 && position < promotionList.size()) {
                    MobclickAgent.onEvent(getActivity(), "kZhiItemViews");
                    // go to details
                    Intent intent = new Intent(getActivity(), ExposeDetailActivity.class);
                    mTmpExposeItem = promotionList.get(position);
                    intent.putExtra("expose_item", mTmpExposeItem);
                    IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Init Update data
        getExposePromotions();
    }

    public void notifyDataChange() {
        if(mTmpExposeItem!=null){
            // Looks up the item by equality. A result of -1 means a reload has dropped it, and
            // then only the vote flag, preference and adapter are updated.
            int position = promotionList.indexOf(mTmpExposeItem);
            mTmpExposeItem.isVoted = 1;

            String zids = PreferenceUtils.getString(getActivity(), "vote_expose_hot", "");
            // Keeps a comma-terminated list of zids; a stored "12," becomes "12,34," after voting
            // on zid 34.
            zids += mTmpExposeItem.zid + ",";
            PreferenceUtils.setString(getActivity(), "vote_expose_hot", zids);

            if (position >= 0) {
                promotionList.set(position, mTmpExposeItem);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取晒单数据
     */
    final void getExposePromotions() {
        // The request is built once and reused, so every refresh adds the same instance to the
        // queue again.
        if (mGetExposePromotionsRequest == null) {
            mGetExposePromotionsRequest = new GetExposePromotionsRequest<Exposes>();
            // Caching is off, so each call goes to the network; responses are parsed into Exposes
            // and delivered to the listener below.
            mGetExposePromotionsRequest.setSupportCache(false)
                    .setTarget(Exposes.class).setRequestListener(mGetExposePromotionsListener);
        }
        mApp.getRequestQueue().add(mGetExposePromotionsRequest);
    }

    private ApiRequestListener mGetExposePromotionsListener = new ApiRequestListener<Exposes>() {
        @Override
        public void onComplete() {
            // Ends the pull animation. When no items are held, the progress bar is swapped for the
            // no-data view.
            mPullListView.onRefreshComplete();

            if (promotionList.size() == 0) {
                mNoData.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSuccess(Exposes exposes) {
            // Replaces the items instead of appending, so each refresh shows only the latest
            // response; the adapter is redrawn in onComplete.
            promotionList.clear();
            promotionList.addAll(exposes.exposeItemList);
        }

        @Override
        public void onError(Exception e) {
            // Errors go to the hosting activity, which is cast to BaseActivity; they are dropped
            // when the fragment is detached.
            if (getActivity() != null)
                ((BaseActivity)getActivity()).handleException(e);
        }
    };

}

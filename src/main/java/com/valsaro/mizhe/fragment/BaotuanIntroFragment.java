/*
 * Shows a pull-to-refresh, auto-loading list of tuan groups for one tab, plus a join entry that
 * opens a passcode dialog. getGroup fetches the first page and replaces the rows through
 * mGetCartRequestListener. getMore asks for page mCurrentPage + 1 and appends through
 * mGetMoreGroupRequestListener. Both share the single mTuanGroupRequest field, so a refresh
 * cancels an unfinished request, while a load-more is skipped if a request is still pending.
 * Submitting a code in the dialog sends it through getJoinRequest; on success the list reloads and
 * a product detail screen opens with the returned id.
 */
package com.valsaro.mizhe.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.OverseasProductDetailActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.adapter.TuanGroupAdapter;
import com.valsaro.mizhe.model.TuanGroup;
import com.valsaro.mizhe.model.TuanGroupList;
import com.valsaro.mizhe.model.TuanTab;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.model.net.request.TuanGroupInfoRequest;
import com.valsaro.mizhe.module.tuanbuy.request.TuanBuyJoinRequest;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyResult;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 组团介绍页
 */
public class BaotuanIntroFragment extends BaseMizheFragment {

    /**
     * Pull-to-refresh wrapper; its refreshable view is the LoadMoreListView that reports load-more
     * progress.
     */
    protected AutoLoadMoreListView mListView;
    protected LoadMoreListView mInternalListView;
    private LinearLayout mJoinButton;
    /**
     * Parsed in onCreate from the JSON string stored under the "tab" argument.
     */
    private TuanTab mTuanTab;
    TuanGroupAdapter mAdapter;
    private TuanGroupInfoRequest mTuanGroupRequest;
    /**
     * Page number last reported by the server; getMore requests the page after it.
     */
    int mCurrentPage;
    EmptyView mEmptyView;
    /**
     * Read by the load-more helper and recomputed after every successful response.
     */
    boolean mCanLoadMore;
    FrameLayout mFlJoin;
    TextView mTvTip;
    /**
     * Filled from tip_url of a first-page response; used by the rule link and the join dialog.
     */
    public String mRuleUrl;
    /**
     * Null until the join button is first tapped, which is why the dialog handlers check it before
     * use.
     */
    Dialog mJoinDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that contain a "tab" entry.
        mTuanTab = MizheApplication.getGson().fromJson(getArguments().getString("tab"), TuanTab.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_baotuan_intro, container, false);
        mListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.lv_baotuan);
        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The empty view replaces the list whenever the adapter has no rows.
        mListView.setEmptyView(mEmptyView);
        mJoinButton = (LinearLayout) mFragmentView.findViewById(R.id.click_join);
        mJoinButton.setOnClickListener(joinClick);

        mTvTip = (TextView) mFragmentView.findViewById(R.id.tv_intro);
        mFlJoin = (FrameLayout) mFragmentView.findViewById(R.id.fl_intro);
        ArrayList<TuanGroup> data = new ArrayList<TuanGroup>();
        // The adapter starts empty and is filled only by the two request listeners.
        mAdapter = new TuanGroupAdapter(getActivity(), data);
        mListView.setAdapter(mAdapter);
        mInternalListView = (LoadMoreListView) mListView.getRefreshableView();
        // Scrolling to the bottom triggers getMore only while mCanLoadMore is true.
        mInternalListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                getMore();
            }
        });
        // Pulling down reloads from the first page, which replaces all rows.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getGroup();
            }
        });

        // Puts the empty view into its fetching state before the first request goes out.
        mEmptyView.resetAsFetching();
        getGroup();
        return mFragmentView;
    }

    /**
     * 拼单按钮及口令对话框的点击事件
     */
    private View.OnClickListener joinClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves the join button in the fragment layout and the rule, submit and
            // close buttons inside the dialog, so it dispatches on the view id.
            switch (view.getId()) {
                case R.id.rule_info:
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The page opened is mRuleUrl, not the tag that showTuanBuymJoinDialog sets on
                    // the rule view.
                    intent.putExtra("url", mRuleUrl);
                    intent.putExtra("display_share", false);
                    intent.putExtra("title", "规则说明");
                    IntentUtils.startWebViewActivity(getActivity(), intent);
                    break;
                case R.id.click_join:
                    showTuanBuymJoinDialog(mRuleUrl);
                    break;
                case R.id.click_join_btn:
                    if (mJoinDialog != null) {
                        // Reads the field from the dialog now shown. Input that is empty, or only
                        // whitespace, gives a toast and sends no request.
                        EditText etInput = ((EditText) mJoinDialog.findViewById(R.id.et_pwd_input));
                        String input = etInput.getText().toString().trim();
                        if (TextUtils.isEmpty(input)) {
                            Utils.showToast("当前输入口令为空");
                        } else {
                            getJoinRequest(input);
                        }
                    }
                    break;
                case R.id.click_join_close:
                    if (mJoinDialog != null && mJoinDialog.isShowing()) {
                        mJoinDialog.dismiss();
                    }
                    break;
            }

        }
    };
    boolean mIsFirst = true;

    /**
     * Handles first-page responses, for the initial load, pull-to-refresh, error retry and a
     * successful join.
     */
    private ApiRequestListener<TuanGroupList> mGetCartRequestListener = new ApiRequestListener<TuanGroupList>() {

        @Override
        public void onComplete() {
            // Runs after success and after failure, so the refresh indicator always stops.
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(TuanGroupList result) {
            // Clears the rows first, so a refresh replaces the list rather than adding to it.
            mAdapter.clear();
            mCurrentPage = result.mPage;
            if (result.mCount == 0) {
                // With a total of zero the list stays cleared and the empty view shows its
                // message.
                mEmptyView.resetAsEmpty("暂时还没有相关组团信息~", -1, null);
            } else {
                // The tip area is shown only when the response has a rule URL; tip_text is then
                // read without a null check.
                if (result.tip_url != null) {
                    mRuleUrl = result.tip_url;
                    mTvTip.setText(result.tip_text.toString());
                    mFlJoin.setVisibility(View.VISIBLE);
                    if (mIsFirst) {
                        mIsFirst = false;
                    }
                }
                // When the success flag is false, the list is left cleared.
                if (result.success) {
                    List<TuanGroup> data = new ArrayList<TuanGroup>();
                    for (TuanGroup group : result.group_items) {
                        data.add(group);
                    }
                    mAdapter.append(data);
                    mAdapter.notifyDataSetChanged();

                    // With mCount 25 and 10 items on this page, 10 < 25 leaves load-more on. With
                    // 25 items it turns off.
                    if (data.size() >= result.mCount) {
                        mCanLoadMore = false;
                    } else {
                        mCanLoadMore = true;
                    }
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Hides the join area and offers a retry that restarts the first-page fetch.
            mFlJoin.setVisibility(View.GONE);
            mEmptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mEmptyView.resetAsFetching();
                    getGroup();
                }
            });
        }
    };

    /**
     * Handles load-more pages by appending them to the existing rows.
     */
    private ApiRequestListener<TuanGroupList> mGetMoreGroupRequestListener = new SimpleListener<TuanGroupList>() {

        @Override
        public void onError(Exception e) {
            // The error goes to the activity only while the fragment is attached. The load-more
            // failure is reported either way, so the footer leaves its loading state.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            ((LoadMoreListView) mListView.getRefreshableView()).onLoadMoreFailed();

        }

        @Override
        public void onSuccess(TuanGroupList result) {
            mCurrentPage = result.mPage;
            // An empty page stops further loading. Otherwise the total is compared with all rows
            // held: with mCount 25, 20 rows keep loading on and 25 rows turn it off.
            if (result.mPageSize == 0) {
                mCanLoadMore = false;
            } else {
                mAdapter.append(result.group_items);
                mAdapter.notifyDataSetChanged();
                if (result.mCount > mAdapter.getDataCount()) {
                    mCanLoadMore = true;
                } else {
                    mCanLoadMore = false;
                }
            }
            ((LoadMoreListView) mListView.getRefreshableView()).onLoadMoreCompleted();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示口令dialog
     */
    final void showTuanBuymJoinDialog(String ruleUrl) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_tuan_buy_join, null);

        // A new dialog is built on every tap, and the field now points to the latest one.
        mJoinDialog = new Dialog(getActivity(), R.style.MyDialog);
        // Dialog的宽度
        int width = Utils.getWidth(getActivity());
        // Four fifths of the screen width, so 1080 pixels gives 864.
        mJoinDialog.setContentView(v, new RelativeLayout.LayoutParams(width * 4 / 5, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mJoinDialog.setCanceledOnTouchOutside(false);
        View rule = v.findViewById(R.id.rule_info);

        // The rule link is hidden when no rule URL is known.
        if (TextUtils.isEmpty(ruleUrl)) {
            rule.setVisibility(View.GONE);
        } else {
            rule.setVisibility(View.VISIBLE);
            rule.setTag(ruleUrl);
            rule.setOnClickListener(joinClick);
        }
        v.findViewById(R.id.click_join_btn).setOnClickListener(joinClick);
        v.findViewById(R.id.click_join_close).setOnClickListener(joinClick);
        mJoinDialog.show();

    }

    /**
     * Holds the latest join request, so taps made while a join is pending are ignored.
     */
    private TuanBuyJoinRequest tuanBuyJoinRequest;

    final void getJoinRequest(String joinCode) {
        if (tuanBuyJoinRequest == null || tuanBuyJoinRequest.isFinished) {
            tuanBuyJoinRequest = new TuanBuyJoinRequest(joinCode);
            tuanBuyJoinRequest.setRequestListener(new ApiRequestListener<TuanBuyResult>() {

                @Override
                public void onComplete() {
                    // Closes the dialog once the request ends, whatever its outcome.
                    mJoinDialog.dismiss();
                }

                @Override
                public void onSuccess(TuanBuyResult result) {
                    if (result.success) {
                        getGroup();
                        // The data field must hold an integer string, because parseInt throws on
                        // anything else.
                        int iid = Integer.parseInt(result.data);
                        Intent intent = new Intent(getActivity(), OverseasProductDetailActivity.class);
                        intent.putExtra("iid", iid);
                        intent.putExtra("showBt", true);
                        IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
                    }
                    // Any server message is shown, whether or not the join succeeded.
                    if (!TextUtils.isEmpty(result.message)) {
                        Utils.showToast(result.message);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ((BaseActivity) getActivity()).handleException0(e);
                }
            });
            addRequestToQueue(tuanBuyJoinRequest);
        }
    }

    final void getGroup() {
        // A pending first-page or load-more request is finished first, so only the newest
        // first-page response changes the list.
        if (mTuanGroupRequest != null && !mTuanGroupRequest.isFinished) {
            finishRequest(mTuanGroupRequest);
        }
        mTuanGroupRequest = new TuanGroupInfoRequest();
        mTuanGroupRequest.setRequestListener(mGetCartRequestListener);
        addRequestToQueue(mTuanGroupRequest);
    }

    final void getMore() {
        // Load-more runs only when no list request is pending, so it never cancels a refresh.
        if (mTuanGroupRequest == null || mTuanGroupRequest.isFinished) {
            mTuanGroupRequest = new TuanGroupInfoRequest();
            mTuanGroupRequest.setPage(mCurrentPage + 1);
            mTuanGroupRequest.setRequestListener(mGetMoreGroupRequestListener);
            addRequestToQueue(mTuanGroupRequest);
        }
    }

}

/*
 * Shows one paged product list for a single home tab, chosen by the HomeTab passed under "tab".
 * onRefresh requests page 1, and mRefreshListener replaces the list. Scrolling to the end calls
 * onMore, and mGetMoreListener appends the next page. Both calls reuse mTemaiByConfigRequest,
 * finishing the previous request before starting a new one, while mCurrentPage and mCanLoadMore
 * carry the paging state between them. For the nvzhuang and muying categories a header is added
 * above the list and refreshed from AdsChangedEvent while the fragment is registered on the
 * EventBus.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.adapter.TuanNewAdapter;
import com.valsaro.mizhe.event.AdsChangedEvent;
import com.valsaro.mizhe.manager.MizheAdsManager;
import com.valsaro.mizhe.manager.AdsPosition;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetTemaiRequest;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.AutoLayoutHeaderView;
import com.valsaro.mizhe.views.BackToTopButton;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeTuanFragment extends BaseMizheFragment {

    @InjectView
    private LinearLayout mAutoLayout;
    @InjectView
    private View mHeader;
    @InjectView
    private AutoLayoutHeaderView header;
    @InjectView
    AutoLoadMoreListView.LoadMoreListView mListView;
    @InjectView
    AutoLoadMoreListView mPullListView;
    @InjectView
    private BackToTopButton mBackButton;
    @InjectView
    EmptyView mEmptyView;

    @InjectView
    private View mHeaderView;
    @InjectView
    private View mMuYingHeaderView;
    @InjectView
    private CustomDraweeView mMuYingBanner;

    @InjectView
    private CustomDraweeView mHeaderAdsView;

    /**
     * Shared by refresh and load-more: starting either one finishes whichever request is still
     * held here.
     */
    private GetTemaiRequest<TuanItems> mTemaiByConfigRequest;

    private final String TAG = "HomeTuanFragment";

    List<Tuan> mData = new ArrayList<Tuan>();
    TuanNewAdapter mAdapter;

    /**
     * Last page that loaded successfully; onMore asks for the page after it.
     */
    int mCurrentPage = 1;
    /**
     * Read by the list's load-more helper; false stops further onMore calls until a refresh sets
     * it again.
     */
    boolean mCanLoadMore = true;

    private HomeTab mTab;

    /**
     * Built by onRefresh and reused unchanged by onMore, so onMore depends on onRefresh having run
     * at least once.
     */
    private String mUrl;
    /**
     * Category sent with requests; replaced by the tab's mCatId when arguments are present, and it
     * also decides which header is shown.
     */
    String cat = "all";// 请求商品数据的类目，默认为“全部”

    /**
     * Page size sent with each request; a page with fewer items than this is treated as the last
     * one.
     */
    private final int COUNT_PER_PAGE = 20;

    protected final String REST_HOST_TEIMAI = "http://m.shop.example/temai";// 特卖接口

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTab = getArguments().getParcelable("tab");
            // Arguments come from HomeFragment.getFragment; onRefresh and addMuyinBanner later
            // read mTab.
            cat = mTab.mCatId;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mFragmentView = inflater.inflate(R.layout.fragment_tuan_pin_listview,
            container, false);
        mPullListView = (AutoLoadMoreListView) findViewById(R.id.pull_list_view);
        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullListView.getRefreshableView();
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });
        mPullListView
            .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    HomeTuanFragment.this.onRefresh();
                }
            });

        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mListView.setEmptyView(mEmptyView);
        // The empty view starts in the fetching state; the refresh listener switches it to empty
        // or failed.
        mEmptyView.resetAsFetching();// 设为正在加载的状态

        initFloatPanel();

        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.tuan_category_header, null);
        mHeaderAdsView = (CustomDraweeView) mHeader.findViewById(R.id.tuan_cat_banner);
        // Banner height is a sixth of the screen width, e.g. 180 px on a 1080 px screen.
        mHeaderAdsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getWidth(getActivity()) / 6));
        if (TextUtils.equals("nvzhuang", cat) || TextUtils.equals("muying", cat)) {
            initHeaderView();
        }

        // The adapter is set before onRefresh so the listener has an adapter to fill when results
        // arrive.
        mAdapter = new TuanNewAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        onRefresh();
        // Registered once per view creation and unregistered in onDestroyView, keeping the two
        // calls paired across view recreation.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    protected void initFloatPanel() {

        mBackButton = (BackToTopButton) findViewById(R.id.back_to_top);
        mBackButton.setBackToTop(mPullListView, 10);

    }

    private void initHeaderView() {

        if (TextUtils.equals("nvzhuang", cat)) {
            mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_tuan_pin, null);
            mAutoLayout = (LinearLayout) mHeaderView.findViewById(R.id.auto_layout);
            header = (AutoLayoutHeaderView) mHeaderView.findViewById(R.id.auto_header);

            // The header is added before setCategoryShortcuts so that the auto layout exists when
            // the ads are applied.
            mListView.addHeaderView(mHeaderView);

            mAutoLayout.setVisibility(View.GONE);
            setCategoryShortcuts();
        }else if (TextUtils.equals("muying", cat)) {
            mMuYingHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.tuan_category_header, null);
            mListView.addHeaderView(mMuYingHeaderView);
            addMuyinBanner();
        }
    }

    private void setCategoryShortcuts() {
        final List<AdsMap> list;
        list = MizheAdsManager.getInstance().loadAds(AdsPosition.NvzhuangCatShortcuts);
        // Only a null result hides the shortcut row; an empty list is still passed to the header
        // and the row stays visible.
        if (list == null) {
            mAutoLayout.setVisibility(View.GONE);
        }else {
            mAutoLayout.setVisibility(View.VISIBLE);
            header.setItems(list);
            header.initView();
        }
    }

    private void addMuyinBanner() {
        if (TextUtils.equals(mTab.mCatId, "muying")) {
            final List<AdsMap> list = MizheAdsManager.getInstance().loadAds(AdsPosition.MuYingBanners);
            if (list != null && list.size() > 0) {
                mMuYingBanner = (CustomDraweeView) mMuYingHeaderView.findViewById(R.id.tuan_cat_banner);
                mMuYingBanner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getWidth(getActivity()) / 6));
                mMuYingHeaderView.setVisibility(View.VISIBLE);
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(list.get(0).get("img"), mMuYingBanner);
                // The click handler keeps the list loaded here, so it routes that first ad even if
                // the ads change later without this method running again.
                mMuYingHeaderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdsRouter.getInstance().handleAdClick(getActivity(), list.get(0), null);
                    }
                });
            } else {
                // The muying header stays in the list but is hidden when there is no banner ad.
                mMuYingHeaderView.setVisibility(View.GONE);
            }
        }
    }

    public void onRefresh() {

        // Finishes any outstanding refresh or load-more before replacing it.
        if (mTemaiByConfigRequest != null) {
            mTemaiByConfigRequest.finish();
            mTemaiByConfigRequest = null;
        }
        mTemaiByConfigRequest = new GetTemaiRequest<TuanItems>();
        mTemaiByConfigRequest.setTarget(TuanItems.class);
        mTemaiByConfigRequest.setSupportCache(false);
        // A tab with a type uses its own URL as is; otherwise the URL is built from the category.
        if (!TextUtils.isEmpty(mTab.mType)) {
            mUrl = mTab.mUrl;
        }else {
            String param = "%s-%s-%s-%s-%s---1.html";
            // With cat "all" the format yields "<host>/all---%s-%s---1.html": the two empty
            // strings collapse into dashes and the last two arguments put literal %s placeholders
            // back into the base URL.
            mUrl = String.format(REST_HOST_TEIMAI + "/" + param, cat, "", "", "%s", "%s");
        }
        mTemaiByConfigRequest.setBaseUrl(mUrl);

        mTemaiByConfigRequest.setPage(1).setPageSize(COUNT_PER_PAGE);
        mTemaiByConfigRequest.setRequestListener(mRefreshListener);
        addRequestToQueue(mTemaiByConfigRequest);
    }

    /**
     * 更多
     */
    final void onMore() {
        if (mTemaiByConfigRequest != null) {
            mTemaiByConfigRequest.finish();
            mTemaiByConfigRequest = null;
        }
        mTemaiByConfigRequest = new GetTemaiRequest<TuanItems>();
        mTemaiByConfigRequest.setTarget(TuanItems.class);
        mTemaiByConfigRequest.setSupportCache(false);
        mTemaiByConfigRequest.setBaseUrl(mUrl);
        // Requests mCurrentPage + 1; mCurrentPage only advances on success, so a failed load asks
        // for the same page again next time.
        mTemaiByConfigRequest.setPage(mCurrentPage + 1).setPageSize(COUNT_PER_PAGE);
        mTemaiByConfigRequest.setRequestListener(mGetMoreListener);
        addRequestToQueue(mTemaiByConfigRequest);
    }

    private ApiRequestListener<TuanItems> mRefreshListener = new ApiRequestListener<TuanItems>() {
        @Override
        public void onComplete() {
            // Runs after a refresh either way, ending the pull animation and jumping back to the
            // first row.
            mPullListView.onRefreshComplete();
            mListView.setSelection(0);
        }

        @Override
        public void onSuccess(TuanItems tuanItems) {
            if (tuanItems != null && tuanItems.tuanList != null) {
                // Stores the refresh time in seconds; notifyAdapterUpdate compares it against the
                // current time.
                PreferenceUtils.setLong(mApp, "mizhe_pref_tuan", System.currentTimeMillis() / 1000);
                mCurrentPage = 1;
                mData.clear();
                mData.addAll(tuanItems.tuanList);
                // On refresh the adapter and mData are both emptied and refilled with the same
                // page, so they stay in step.
                mAdapter.clear();
                mAdapter.append(tuanItems.tuanList);
                mAdapter.setCat(cat);
                mAdapter.notifyDataSetChanged();
                if (mData.size() == 0) {
                    mEmptyView.resetAsEmpty("暂无商品", -1, null);
                }
                // On refresh, paging continues only if the first page was full: 20 items allow
                // more, 15 stop it.
                if (mData.size() < COUNT_PER_PAGE) {
                    mCanLoadMore = false;
                } else {
                    mCanLoadMore = true;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // On failure the empty view offers a retry that runs onRefresh again and returns to
            // the fetching state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    private ApiRequestListener<TuanItems> mGetMoreListener = new ApiRequestListener<TuanItems>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(TuanItems tuanItems) {
            if (tuanItems != null && tuanItems.tuanList != null) {
                // The page counter advances only when a batch actually arrives; a null body is
                // reported as a failed load-more.
                mCurrentPage++;
                mData.addAll(tuanItems.tuanList);
                mAdapter.append(tuanItems.tuanList);
                // Here the check uses the new batch size, not the total: a batch of 7 after 40
                // items ends paging.
                if (tuanItems.tuanList.size() < COUNT_PER_PAGE) {
                    mCanLoadMore = false;
                } else {
                    mCanLoadMore = true;
                }
                mAdapter.notifyDataSetChanged();
                mListView.onLoadMoreCompleted();
            } else {
                mListView.onLoadMoreFailed();
            }
        }

        @Override
        public void onError(Exception e) {
            mListView.onLoadMoreFailed();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    public void notifyAdapterUpdate() {
        // Nothing happens until the list holds data; the first load is left to onRefresh.
        if (mAdapter != null && mData != null && mData.size() > 0) {
            long lastTime = PreferenceUtils.getLong(mApp, "mizhe_pref_tuan");
            // A zero timestamp forces a pull-to-refresh. Otherwise, with lastTime 1000 s, the
            // refresh runs once the current time passes 1,000,000 + 1,800,000 = 2,800,000 ms.
            if (lastTime == 0) {
                mPullListView.setRefreshing();
            } else {
                // refresh when the last update (stored in seconds) is older than 30 minutes
                if (lastTime * 1000 + 1800000L < System.currentTimeMillis()) {
                    mPullListView.setRefreshing();
                }
            }
        }
    }

    public void onEventMainThread(AdsChangedEvent event) {

        // Reapplies only the header that belongs to this fragment's category, and only for an
        // update at that header's own ad position.
        if (TextUtils.equals("nvzhuang", cat) && event.updated && event.position == AdsPosition.NvzhuangCatShortcuts) {

            setCategoryShortcuts();
        }

        if (TextUtils.equals("muying", cat) && event.updated && event.position == AdsPosition.MuYingBanners) {
            addMuyinBanner();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}

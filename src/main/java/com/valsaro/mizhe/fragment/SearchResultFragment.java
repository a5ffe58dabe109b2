/*
 * Shows search results for the query in the fragment arguments as a paged list with pull-up
 * loading and a sort menu. getTaobaoKeItems loads page one and replaces the contents of
 * mTaobaoKeList. getMoreTaobaoKeItems appends the next page. Both queue a request on the app's
 * request queue and first record the previous page, so their listeners' onError can roll the page
 * and sort back. When a first page leaves the list empty, the fragment hides the sort menu, swaps
 * in mBrandTuanAdapter under a header and loads recommended items with RefreshRecomBrandData. The
 * options menu is rebuilt from showItem each time it is prepared, and a sort choice restarts from
 * page one.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.adapter.ProductAdapter;
import com.valsaro.mizhe.adapter.BrandProductAdapter;
import com.valsaro.mizhe.model.MartShowItem;
import com.valsaro.mizhe.model.RecomItems;
import com.valsaro.mizhe.model.TaobaoKeItem;
import com.valsaro.mizhe.model.TaobaoKeItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetRecomBrandRequest;
import com.valsaro.mizhe.model.net.request.SearchTaobaoKeItemsRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseMizheFragment {

    ProductAdapter mAdapter;
    PullToRefreshListView mListView;
    MenuItem mMenuItemSort;
    View mEmptyView;
    List<TaobaoKeItem> mTaobaoKeList = new ArrayList<TaobaoKeItem>();

    /**
     * Display labels for the sort menu. Entry i pairs with SORT_VALUE[i], the sort key sent with
     * the request, and mSort is the shared index into both arrays.
     */
    final String[] SORT = { "默认排序", "销量降", "价格升", "价格降", "信誉降" };
    private final String[] SORT_VALUE = { "default", "volume", "priceasc", "pricedesc", "credit" };
    /**
     * mSort is the sort in use or being requested. mLastSort holds the last sort a search
     * succeeded with, and it is copied back into mSort on error.
     */
    int mSort = 0;
    int mLastSort = mSort;
    /**
     * Pages are 1-based. mLastPage holds the page that was current before the latest request
     * changed mCurrentPage.
     */
    int mCurrentPage = 1;
    int mLastPage = 1;

    private final int SORT_COUNT = SORT.length;
    private final int COUNT_PER_PAGE = 20;
    private final int MENU_SORT = 1;
    private SubMenu mMenuSort;
    private String mQuery;
    private SearchTaobaoKeItemsRequest<TaobaoKeItems> mSearchTaobaoKeItemsRequest;
    /**
     * Set to false once a first-page search returns nothing. onPrepareOptionsMenu reads it to hide
     * the sort item, and nothing in this class sets it back to true.
     */
    boolean showItem = true;

    private GetRecomBrandRequest<RecomItems> mReconBrandRequest;
    TextView mTvHeader;
    View mBrandHeaderView;
    BrandProductAdapter mBrandTuanAdapter;
    /**
     * Recommended items from the last recommendation response. onSuccess replaces the whole list,
     * and onComplete copies it into the brand adapter.
     */
    List<MartShowItem> recomList = new ArrayList<MartShowItem>();

    /**
     * Listener for first-page searches. onSuccess replaces the list contents, and onComplete picks
     * the display mode from the size of the list that results.
     */
    private ApiRequestListener mSearchTaobaoKeItemsRequestListener = new ApiRequestListener<TaobaoKeItems>() {

        @Override
        public void onComplete() {
            // An empty first page switches to recommendations: the menu is rebuilt without the
            // sort item, the header goes above the list and the brand adapter replaces the product
            // one. The progress spinner stays on here, and the recommendation listener turns it
            // off.
            if (mTaobaoKeList.size() == 0) {
                showItem = false;
                getSherlockActivity().invalidateOptionsMenu();
                mListView.getRefreshableView().addHeaderView(mBrandHeaderView);
                mListView.setAdapter(mBrandTuanAdapter);
                RefreshRecomBrandData();
            } else {
                // Setting mAdapter again restores the product list if an earlier empty search had
                // swapped adapters. The empty view is hidden explicitly because results exist.
                mListView.setAdapter(mAdapter);
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                if (getActivity() != null) {
                    getSherlockActivity().setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
                }
            }

            if (mMenuItemSort != null) {
                mMenuItemSort.setTitle(SORT[mSort]);
            }
            // An empty list allows no pulling at all. Otherwise only pull-up is enabled, and that
            // triggers getMoreTaobaoKeItems.
            if (mTaobaoKeList.size() == 0) {
                mListView.setMode(Mode.DISABLED);
            } else {
                mListView.setMode(Mode.PULL_FROM_END);
            }
            // A new first page or sort starts at the top of the list rather than at the old scroll
            // position.
            mListView.getRefreshableView().setSelection(0);
        }

        @Override
        public void onSuccess(TaobaoKeItems response) {
            mListView.onRefreshComplete();
            // Success commits the requested sort as the fallback for later errors. The list is
            // cleared even when the response has no item list, so a null list ends as an empty
            // result.
            mLastSort = mSort;
            mTaobaoKeList.clear();
            if (response.taobaoKeItemList != null) {
                mTaobaoKeList.addAll(response.taobaoKeItemList);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            mListView.onRefreshComplete();
            // Rolls back to the state before the request. Example: on page 3, picking a new sort
            // sets mCurrentPage to 1 with mLastPage 3, and this error puts mCurrentPage back to 3
            // and mSort back to mLastSort.
            mSort = mLastSort;
            mCurrentPage = mLastPage;
        }

    };

    /**
     * Listener for pull-up loads. Unlike the first-page listener, it appends to mTaobaoKeList and
     * never switches adapters or pull modes.
     */
    private ApiRequestListener mSearchMoreTaobaoKeItemsRequestListener = new ApiRequestListener<TaobaoKeItems>() {

        @Override
        public void onComplete() {
            if (getActivity() != null) {
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
            }
            mMenuItemSort.setTitle(SORT[mSort]);

            mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(TaobaoKeItems response) {
            mLastSort = mSort;
            mListView.onRefreshComplete();
            if (response.taobaoKeItemList != null) {
                mTaobaoKeList.addAll(response.taobaoKeItemList);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            mListView.onRefreshComplete();
            mSort = mLastSort;
            // Example: after page 2 has loaded, a pull-up sets mLastPage 2 and mCurrentPage 3. An
            // error here resets mCurrentPage to 2, so the next pull asks for page 3 again.
            mCurrentPage = mLastPage;
        }

    };

    private ApiRequestListener mGetRecomBrandListener = new ApiRequestListener<RecomItems>() {

        @Override
        public void onComplete() {
            if (getActivity() != null) {
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
            }
            // The header only appears when there is something to show. The items are copied into a
            // new list before being handed to the adapter.
            if (recomList.size() > 0) {
                mTvHeader.setVisibility(View.VISIBLE);
                List<MartShowItem> result = new ArrayList<MartShowItem>();
                for (int i = 0; i < recomList.size(); i++) {
                    result.add(recomList.get(i));
                }
                mBrandTuanAdapter.setItems(result);
                mBrandTuanAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSuccess(RecomItems response) {
           // A null list becomes an empty one, so the size check in onComplete always has a list
           // to read.
           recomList = response.recomList != null ? response.recomList : new ArrayList<MartShowItem>();
        }

        @Override
        public void onError(Exception e) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);

        // The arguments must carry a "query" string. It serves both as the title and as the search
        // text for every request.
        mQuery = getArguments().getString("query");
        mActionBar.setTitle(mQuery);

        // mAdapter is built over mTaobaoKeList, the list the search listeners clear and append to
        // before calling notifyDataSetChanged. The brand adapter starts empty and is filled later
        // through setItems.
        mAdapter = new ProductAdapter(getActivity(), mTaobaoKeList);
        mBrandTuanAdapter = new BrandProductAdapter(getActivity(), new ArrayList<MartShowItem>());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentView = inflater.inflate(R.layout.fragment_search_result, container, false);
        // The header is inflated without a parent. It is only added to the list when a search
        // comes back empty.
        mBrandHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_tuan_header, null);
        mTvHeader = (TextView) mBrandHeaderView.findViewById(R.id.tv_tuan_header);
        mListView = (PullToRefreshListView) mFragmentView.findViewById(R.id.pull_to_refresh_list_view);
        mEmptyView = mFragmentView.findViewById(R.id.empty);
        mListView.setEmptyView(mEmptyView);
        mListView.setMode(Mode.PULL_FROM_END);
        mListView.setShowIndicator(false);
        mListView.setPullToRefreshOverScrollEnabled(false);
        // Pulling down does nothing. With mode PULL_FROM_END, only the pull-up path is used, and
        // it loads the next page.
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreTaobaoKeItems();
            }

        });

        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The first search runs here, with sort index 0 and page 1.
        getTaobaoKeItems();
    }

    /**
     * Loads page one for the current mSort and query. It is used for the first load and after each
     * sort choice.
     */
    final void getTaobaoKeItems() {
        if (getActivity() != null) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(Boolean.TRUE);
        }
        // 为了在获取搜索结果的时候发生错误回退
        mLastPage = mCurrentPage;
        // Example: on page 3, a new sort gives mLastPage 3 and mCurrentPage 1.
        mCurrentPage = 1;
        // Each call finishes any pending search and builds a new request with its own page, sort,
        // query and listener, so one loader's settings never carry over to the other.
        if (mSearchTaobaoKeItemsRequest != null) {
            mSearchTaobaoKeItemsRequest.finish();
        }
        mSearchTaobaoKeItemsRequest = new SearchTaobaoKeItemsRequest<TaobaoKeItems>();
        mSearchTaobaoKeItemsRequest.setTarget(TaobaoKeItems.class).setSupportCache(false);
        mSearchTaobaoKeItemsRequest.setPage(mCurrentPage).setPageSize(COUNT_PER_PAGE).setSort(SORT_VALUE[mSort])
                .setIsTmall(false).setQuery(mQuery).setRequestListener(mSearchTaobaoKeItemsRequestListener);
        mApp.getRequestQueue().add(mSearchTaobaoKeItemsRequest);
    }
    
    /**
     * Loads the recommended items shown when a search is empty. The request is cached under a
     * fixed key with an expiry of 3600, regardless of the query.
     */
    final void RefreshRecomBrandData() {
        if (mReconBrandRequest != null) {
            mReconBrandRequest.finish();
        }
        mReconBrandRequest = new GetRecomBrandRequest<RecomItems>();
        mReconBrandRequest.setTarget(RecomItems.class);
        mReconBrandRequest.setSupportCache(true).setUseCacheForDisplay(true).setCacheKey("Recom_items").setCacheExpires(3600L);
        mReconBrandRequest.setRequestListener(mGetRecomBrandListener );
        mApp.getRequestQueue().add(mReconBrandRequest);
    }

    /**
     * Requests the page after mCurrentPage and appends it through the pull-up listener. It does
     * not finish the previous request, because past the check below that request is either null or
     * already finished.
     */
    final void getMoreTaobaoKeItems() {
        // While a first page is still loading the pull asks for nothing; that page comes first.
        if (mSearchTaobaoKeItemsRequest != null && !mSearchTaobaoKeItemsRequest.isFinished) {
            mListView.onRefreshComplete();
            return;
        }
        if (getActivity() != null) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(Boolean.TRUE);
        }
        // 为了在获取搜索结果的时候发生错误回退
        mLastPage = mCurrentPage;
        // With 20 items per page, moving from page 1 to page 2 asks for items 21 to 40 in the
        // current sort.
        mCurrentPage++;
        mSearchTaobaoKeItemsRequest = new SearchTaobaoKeItemsRequest<TaobaoKeItems>();
        mSearchTaobaoKeItemsRequest.setTarget(TaobaoKeItems.class).setSupportCache(false);
        mSearchTaobaoKeItemsRequest.setPage(mCurrentPage).setPageSize(COUNT_PER_PAGE).setSort(SORT_VALUE[mSort])
                .setIsTmall(false).setQuery(mQuery).setRequestListener(mSearchMoreTaobaoKeItemsRequestListener);
        mApp.getRequestQueue().add(mSearchTaobaoKeItemsRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch each time it is prepared, so showItem and the call to
        // invalidateOptionsMenu decide whether the sort item shows. mMenuItemSort is replaced by
        // the new item each time.
        menu.clear();
        mMenuSort = menu.addSubMenu(0, MENU_SORT, 0, SORT[0]);
        mMenuItemSort = mMenuSort.getItem();
        mMenuItemSort.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mMenuItemSort.setVisible(showItem);
        for (int i = 0; i < SORT_COUNT; i++) {
            // A final copy of i lets each click listener keep its own sort index.
            final int pos = i;
            MenuItem menuItem;
            SubMenu subMenu = mMenuSort.addSubMenu(SORT[i]);
            menuItem = subMenu.getItem();
            menuItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    mMenuItemSort.setTitle(SORT[pos]);
                    mSort = pos;
                    if (getActivity() != null) {
                        MobclickAgent.onEvent(getActivity(), "kTaobaoFilterSort", SORT[pos]);
                    }
                    getTaobaoKeItems();
                    return false;
                }
            });
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDetach() {
        // Finishes any search still running before the fragment leaves its activity.
        if (mSearchTaobaoKeItemsRequest != null) {
            mSearchTaobaoKeItemsRequest.finish();
        }
        super.onDetach();
    }

}

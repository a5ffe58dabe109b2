/*
 * Shows a paged list of search or promotion items with sort and brand/category filters, and can
 * hand a typed keyword off to an external web search page. onCreate reads intent extras (from a
 * normal launch or, through handleAdsUriData, from an ads URI), wires the pull-to-refresh list and
 * its load-more helper, then calls onRefresh. buildRequest turns the shared state (mSort, mCat,
 * mFilterSellout, selectedBids, selectedCids, mFlag and intent extras) into one
 * GetSearchItemRequest. Refresh responses go to onRefreshDataLoaded, which resets paging and
 * rebuilds the filter bar; load-more responses go to onMoreDataLoaded. Filter changes arrive
 * through onActivityResult or a FilterSelection event, replace the selected ids and start a new
 * refresh.
 */
package com.valsaro.mizhe.module.search;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.PageTag;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.FilterBrand;
import com.valsaro.mizhe.model.FilterCate;
import com.valsaro.mizhe.model.SearchItemList;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.model.net.request.GetSearchItemRequest;
import com.valsaro.mizhe.module.search.adapter.DiscoverSearchAdapter;
import com.valsaro.mizhe.module.search.adapter.FilterButtonAdapter;
import com.valsaro.mizhe.module.search.model.FilterSelection;
import com.valsaro.mizhe.module.search.view.FilterPopupWindow;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.views.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's extra-touch callbacks and the back-to-top callback so that scrolling and
 * jumping to the top can show or hide the animated top bar.
 */
@PageTag(name = "\u641c\u7d22\u7ed3\u679c\u9875")
public class DiscoverSearchActivity extends BaseSwipeBackActivity implements AutoLoadMoreListView.OnExtraTouchListener,
        BackToTopButton.OnTopListener {
    private LinearLayout emptyTaobaoSearchHeader;
    boolean isDiscoverFilterWindowShowing;
    /**
     * Whether a filter is active; onResume copies it onto the filter button's selected state.
     */
    private boolean isSelected;
    protected BackToTopButton mBackTop;
    protected DiscoverSearchAdapter mBrandAdapter;
    private String mCat;
    private FilterPopupWindow mDiscoverFilterWindow;
    private RelativeLayout mEmptyLayout;
    protected EmptyView mEmptyView;
    private List<String> mFilterBtnList;
    protected boolean mFilterSellout;
    protected int mFirstVisibleItem;
    /**
     * The one request this screen tracks: onRefresh replaces it, and onMore only starts a new one
     * once it is null or finished.
     */
    GetSearchItemRequest mGetSearchItemRequest;
    ImageView mIvPriceArrow;
    ImageView mIvSortArrow;
    protected AutoLoadMoreListView.LoadMoreListView mListView;
    protected AutoLoadMoreListView mPullRefreshListView;
    private HorizontalListView mRvSortItem;
    private EditText mSearchEditText;
    FilterButtonAdapter mSortFilterAdapter;
    LinearLayout mSortFilterItemBar;
    private View mTopHeaderView;
    protected int mTotalItemCount;
    private TextView mTvClearFilterBar;
    protected int mVisibleItemCount;
    String querys;
    View sortAll;
    View sortFilter;
    View sortPrice;
    View sortSaleNum;
    private LinearLayout sortSearchHeader;
    private LinearLayout taobaoSearchHeader;
    /**
     * Last page merged into the adapter; load-more asks for this value plus one.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 40;
    private String outCode = "1";
    private String pid = "";
    private String mFlag = "";
    /**
     * Read by the list's load-more helper, so false stops further onMore calls until a refresh
     * sets it again.
     */
    protected boolean mCanLoadMore = true;
    List<FilterCate> mCateList = new ArrayList<>();
    List<FilterBrand> mBrandList = new ArrayList<>();
    /**
     * Category and brand ids sent with every request; refresh responses, activity results and
     * FilterSelection events all replace these lists.
     */
    List<Integer> selectedCids = new ArrayList<>();
    List<Integer> selectedBids = new ArrayList<>();
    boolean mTouchWindowOutside = false;
    /**
     * Default sort key sent with the first request; a refresh response with a non-empty title can
     * overwrite it.
     */
    protected String mSort = "hot";
    private String mTitle = "";
    private RequestListener<SearchItemList> mMartShowItemRefreshRequestListener = new DiscoverSearchRefreshCallback(this);
    private RequestListener<SearchItemList> mMartShowItemMoreRequestListener = new LoadMoreCallback(this);
    private View.OnClickListener onClickListener = new SortBarClickListener(this);
    private boolean isRefreshing = false;
    /**
     * isShow tracks whether the top bar is shown, and isDoing blocks a second show or hide
     * animation while one is running.
     */
    private boolean isShow = true;
    boolean isDoing = false;

    public DiscoverSearchActivity() {
        // Boolean.FALSE unboxes to false, so this branch never runs; the same block appears in the
        // anonymous listeners below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // All setup, including the first load, runs only when initParamsFromAdsUri returns true.
        if (initParamsFromAdsUri()) {
            setContentView(R.layout.activity_discover_search);
            Intent intent = getIntent();
            // mTitle must be read before initEmptyView and initHeader, which put it into the
            // external-search labels and tags.
            mTitle = intent.getStringExtra("title");
            if (mActionBar != null) {
                if (TextUtils.isEmpty(mTitle)) {
                    // With no title extra, a fixed default title is shown instead.
                    mActionBar.setTitle("\u54c1\u724c\u4e13\u573a\u7279\u5356");
                } else {
                    mActionBar.setTitle(mTitle);
                }
                mActionBar.setDisplayShowCustomEnabled(true);
                setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
            }
            mCat = intent.getStringExtra("cat");
            mFlag = intent.getStringExtra("flag");
            pid = ConfigManager.getInstance().getS8Pid();
            mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
            mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();
            mBackTop = (BackToTopButton) findViewById(R.id.back_top);
            mBackTop.attachWithListener(mPullRefreshListView, 7, this);
            // The extra-touch listener lets list gestures call onShowTopBar and onHideTopBar.
            mListView.setOnExtraTouchListener(this);
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    DiscoverSearchActivity.this.onRefresh();
                }
            });
            if (getIntent().hasExtra("key_word")) {
                initSearchActionBar();
            }
            // initEmptyView calls mListView.setEmptyView, so it has to run after mListView is
            // assigned above.
            initEmptyView();
            // initHeader must run before any response arrives, because onRefreshDataLoaded
            // dereferences sortFilter, mIvSortArrow and mSortFilterItemBar.
            initHeader();
            mBrandAdapter = generateAdapter();
            mListView.setAdapter(mBrandAdapter);
            mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean canLoadMore() {
                    return DiscoverSearchActivity.this.mCanLoadMore;
                }

                @Override
                public void onLoadMore() {
                    DiscoverSearchActivity.this.onMore();
                }
            });
            // The first load starts before EventBus registration, so a FilterSelection posted during
            // this call is not delivered here.
            onRefresh();
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        // Maps the URI's data, desc and flag parameters onto the same extras a normal launch uses,
        // and adds showSort so initHeader shows the sort panel.
        getIntent().putExtra("cat", uri.getQueryParameter("data"));
        getIntent().putExtra("title", uri.getQueryParameter("desc"));
        getIntent().putExtra("flag", uri.getQueryParameter("flag"));
        getIntent().putExtra("showSort", true);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sortFilter != null) {
            // Reapplies the filter button state after returning, since isSelected may have changed
            // through onActivityResult.
            sortFilter.setSelected(isSelected);
        }
    }

    protected DiscoverSearchAdapter generateAdapter() {
        DiscoverSearchAdapter adapter = new DiscoverSearchAdapter(this, new ArrayList(), (byte) 0);
        // Searches launched with a key_word extra get the Discover analytics type; other launches
        // keep the adapter's default.
        if (getIntent().hasExtra("key_word")) {
            adapter.setAnalyseType(DiscoverSearchAdapter.AnalyseType.Discover);
        }
        return adapter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Item id 1 opens the share dialog; every other id is passed to the base class.
            case 1:
                {
                    showShareDialog(this, null);
                    handled = true;
                    break;
                }
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Builds the request and also stores it in mGetSearchItemRequest, which onRefresh and onMore
     * rely on; empty sort or cat values are left unset on the request.
     */
    protected GetSearchItemRequest buildRequest(int page, int pageSize, String sort, String cat, boolean filterSellout) {
        mGetSearchItemRequest = new GetSearchItemRequest();
        mGetSearchItemRequest.setPage(page);
        mGetSearchItemRequest.setPageSize(pageSize);
        if (!TextUtils.isEmpty(sort)) {
            mGetSearchItemRequest.setSort(sort);
        }
        if (!TextUtils.isEmpty(cat)) {
            mGetSearchItemRequest.setCat(cat);
        }
        mGetSearchItemRequest.setFilterSellout(filterSellout ? 1 : 0);
        mGetSearchItemRequest.setBids(selectedBids);
        mGetSearchItemRequest.setCids(selectedCids);
        mGetSearchItemRequest.setFlag(mFlag);
        String keyWord = getIntent().getStringExtra("key_word");
        String option = getIntent().getStringExtra("option");
        // A key_word extra wins over option, so at most one of the two is sent.
        if (!TextUtils.isEmpty(keyWord)) {
            mGetSearchItemRequest.setKeyWord(keyWord);
        } else if (!TextUtils.isEmpty(option)) {
            mGetSearchItemRequest.setOption(option);
        }
        return mGetSearchItemRequest;
    }

    public void onRefresh() {
        // An unfinished earlier request is finished and dropped, so the new page-1 request is the
        // only one tracked.
        if (mGetSearchItemRequest != null && !mGetSearchItemRequest.isFinished) {
            mGetSearchItemRequest.finish();
            mGetSearchItemRequest = null;
        }
        mGetSearchItemRequest = buildRequest(1, mPageSize, mSort, mCat, mFilterSellout);
        mGetSearchItemRequest.setRequestListener(mMartShowItemRefreshRequestListener);
        addRequestToQueue(mGetSearchItemRequest);
        // The full-screen loading state appears only when the refresh was not started by the pull
        // gesture.
        if (!mPullRefreshListView.isRefreshing()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showLoading();
        }
    }

    public void onMore() {
        // Skips while any request is still running, so load-more never overlaps a refresh or
        // another load-more; with mCurrentPage at 1 the request asks for page 2.
        if (mGetSearchItemRequest == null || mGetSearchItemRequest.isFinished) {
            mGetSearchItemRequest = buildRequest(mCurrentPage + 1, mPageSize, mSort, mCat, mFilterSellout);
            mGetSearchItemRequest.setRequestListener(mMartShowItemMoreRequestListener);
            addRequestToQueue(mGetSearchItemRequest);
        }
    }

    protected void onCanLoadMore(boolean mCanLoadMore) {
        this.mCanLoadMore = mCanLoadMore;
    }

    protected void onRefreshDataLoaded(SearchItemList list) {
        // A refresh always restarts paging at page 1 and rebuilds the selected ids from the
        // server's selected flags.
        mCurrentPage = 1;
        mBrandList = list.mBrandList;
        mCateList = list.mCateList;
        selectedCids = new ArrayList<>();
        selectedBids = new ArrayList<>();
        ArrayList<String> selectedNames = new ArrayList<>();
        if (mBrandList != null && !mBrandList.isEmpty()) {
            for (FilterBrand brand : mBrandList) {
                if (brand.mSelected) {
                    // A selected entry with id 0 still goes into the id list but adds no name, so
                    // the chip bar stays hidden when only such entries are selected.
                    if (brand.mBid != 0) {
                        selectedNames.add(brand.mName);
                    }
                    selectedBids.add(Integer.valueOf(brand.mBid));
                }
            }
        }
        if (mCateList != null && !mCateList.isEmpty()) {
            for (FilterCate cate : mCateList) {
                if (cate.mSelected) {
                    if (cate.mCid != 0) {
                        selectedNames.add(cate.mName);
                    }
                    selectedCids.add(Integer.valueOf(cate.mCid));
                }
            }
        }
        // Any named selection shows the chip bar with one chip per name and marks the filter
        // button active; otherwise the bar is hidden.
        if (selectedNames.size() > 0) {
            mSortFilterItemBar.setVisibility(View.VISIBLE);
            sortFilter.setSelected(true);
            mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_zhankai);
            if (mSortFilterAdapter != null) {
                mSortFilterAdapter.clear();
                mSortFilterAdapter.addItems(selectedNames);
                mSortFilterAdapter.notifyDataSetChanged();
            }
        } else {
            sortFilter.setSelected(false);
            mIvSortArrow.setImageResource(R.mipmap.ic_shaixuan_zhankai_gray);
            mSortFilterItemBar.setVisibility(View.GONE);
        }
        mBrandAdapter.getItems().clear();
        mBrandAdapter.getItems().addAll(list.mSearchItems);
        mBrandAdapter.notifyDataSetChanged();
        // More pages remain while the server total exceeds the loaded count: a total of 100 with
        // 40 items loaded keeps load-more on.
        onCanLoadMore(list.mCount > mBrandAdapter.getDataSize());
        showTopBar();
        if (list.mSearchItems != null && !list.mSearchItems.isEmpty()) {
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Keyword searches get an empty view whose action runs CloseActivityClickListener;
            // other launches get a plain message.
            if (getIntent().hasExtra("key_word")) {
                mEmptyView.showEmpty(R.mipmap.img_order_none, R.string.has_no_search_result, -1, R.string.change_search_key,
                        new CloseActivityClickListener(this));
                emptyTaobaoSearchHeader.setVisibility(View.GONE);
            } else {
                mEmptyView.showEmptyMessage("\u6682\u65e0\u6b63\u5728\u7279\u5356\u7684\u76f8\u5173\u5546\u54c1", -1, null);
            }
            MobclickAgent.onEvent(this, "kSearchWithNoResult");
        }
        // The server's sort and sold-out setting are adopted only when the response carries a
        // non-empty title.
        if (!TextUtils.isEmpty(list.mTitle)) {
            mSort = list.mSort;
            mFilterSellout = list.mFilterSellout;
        }
    }

    protected void onMoreDataLoaded(SearchItemList list) {
        // Items are appended and the page advanced only when the response reports a positive page
        // size.
        if (list.mPageSize > 0) {
            mCurrentPage = list.mPage;
            mBrandAdapter.getItems().addAll(list.mSearchItems);
            mBrandAdapter.notifyDataSetChanged();
        }
        // Load-more switches off once the loaded count reaches the server total, for example 80
        // items against a total of 80.
        if (list.mCount <= mBrandAdapter.getDataSize()) {
            onCanLoadMore(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2015 with Activity.RESULT_OK (-1) carries new brand and category
        // selections, which replace the current ones before refreshing.
        if (requestCode == 2015 && resultCode == -1) {
            selectedBids = data.getIntegerArrayListExtra("selectedBrands");
            selectedCids = data.getIntegerArrayListExtra("selectedCats");
            isSelected = data.getBooleanExtra("isSelected", false);
            onRefresh();
        }
    }

    private void initSearchActionBar() {
        View view = getLayoutInflater().inflate(R.layout.item_search_header, null);
        // The edit box shows the title extra and reacts to touch through SearchLabelTouchListener.
        android.support.v7.app.ActionBar.LayoutParams layoutParams = new android.support.v7.app.ActionBar.LayoutParams((byte) 0);
        mSearchEditText = (EditText) view.findViewById(R.id.et_search_key);
        mSearchEditText.setOnTouchListener(new SearchLabelTouchListener(this));
        mSearchEditText.setText(getIntent().getStringExtra("title"));
        mSearchEditText.setFocusableInTouchMode(true);
        if (mActionBar != null) {
            mActionBar.setCustomView(view, layoutParams);
        }
    }

    private void initEmptyView() {
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.ll_empty);
        ((TextView) findViewById(R.id.tv_search_title_2taobao))
                .setText("\u53bb\u6dd8\u5b9d\u641c\u7d22\u201c" + mTitle + "\u201d");
        emptyTaobaoSearchHeader = (LinearLayout) findViewById(R.id.ll_search_header_2taobao);
        // The tag holds the title for the shared click listener; the header starts hidden and the
        // empty-result branch also keeps it hidden.
        emptyTaobaoSearchHeader.setTag(mTitle);
        emptyTaobaoSearchHeader.setOnClickListener(onClickListener);
        emptyTaobaoSearchHeader.setVisibility(View.GONE);
        mListView.setEmptyView(mEmptyLayout);
    }

    private void initHeader() {
        mTopHeaderView = findViewById(R.id.main_view);
        sortSearchHeader = (LinearLayout) findViewById(R.id.ll_sort_panel);
        mSortFilterItemBar = (LinearLayout) findViewById(R.id.ll_sort_filter_bar);
        mRvSortItem = (HorizontalListView) findViewById(R.id.hori_listview);
        mFilterBtnList = new ArrayList<>();
        mSortFilterAdapter = new FilterButtonAdapter(this, mFilterBtnList);
        // Chip taps go to SortFilterItemClickListener; the adapter shares mFilterBtnList as its
        // backing list.
        mRvSortItem.setOnItemClickListener(new SortFilterItemClickListener(this));
        mRvSortItem.bindAdapter(mSortFilterAdapter);
        mTvClearFilterBar = (TextView) findViewById(R.id.tv_clear_filter_sort_bar);
        sortSaleNum = findViewById(R.id.ll_sort_sale_num);
        sortAll = findViewById(R.id.ll_filter_all);
        mIvPriceArrow = (ImageView) findViewById(R.id.iv_sort_price_arrow);
        mIvSortArrow = (ImageView) findViewById(R.id.iv_sort_arrow);
        // The default sort option starts selected.
        sortAll.setSelected(true);
        sortPrice = findViewById(R.id.ll_sort_price);
        sortFilter = findViewById(R.id.ll_sort_filter);
        // All sort buttons, the clear-filters label and both external-search headers share one
        // click listener that tells them apart.
        sortSaleNum.setOnClickListener(onClickListener);
        sortPrice.setOnClickListener(onClickListener);
        sortFilter.setOnClickListener(onClickListener);
        sortAll.setOnClickListener(onClickListener);
        mTvClearFilterBar.setOnClickListener(onClickListener);
        View view = getLayoutInflater().inflate(R.layout.item_search_header_2taobao, null);
        taobaoSearchHeader = (LinearLayout) view.findViewById(R.id.ll_search_header_2taobao);
        ((TextView) view.findViewById(R.id.tv_search_title_2taobao))
                .setText("\u53bb\u6dd8\u5b9d\u641c\u7d22\u201c" + mTitle + "\u201d");
        taobaoSearchHeader.setTag(mTitle);
        taobaoSearchHeader.setOnClickListener(onClickListener);
        // hasExtra only checks presence, so a showSort extra of any value shows the sort panel.
        if (getIntent().hasExtra("showSort")) {
            sortSearchHeader.setVisibility(View.VISIBLE);
        } else {
            sortSearchHeader.setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("key_word")) {
            taobaoSearchHeader.setVisibility(View.VISIBLE);
        } else {
            taobaoSearchHeader.setVisibility(View.GONE);
        }
        view.setVisibility(View.GONE);
    }

    final void initDiscoverFilterWindow(List<FilterBrand> brands, List<FilterCate> cates, List<Integer> selectedBrandIds,
            List<Integer> selectedCateIds) {
        // The popup is created once and reused; later calls only replace its data with the given
        // lists and selections.
        if (mDiscoverFilterWindow == null) {
            mDiscoverFilterWindow = new FilterPopupWindow(this);
            mDiscoverFilterWindow.setOnDismissListener(new SortFilterDismissListener(this));
            mDiscoverFilterWindow.setOutsideTouchable(true);
            // Not focusable and touchable outside, so taps outside the popup reach the touch
            // interceptor instead of being swallowed.
            mDiscoverFilterWindow.setFocusable(false);
            mDiscoverFilterWindow.setTouchable(true);
            mDiscoverFilterWindow.setBackgroundDrawable(getResources().getDrawable(R.color.base_act_bg));
            mDiscoverFilterWindow.setTouchInterceptor(new SortFilterTouchListener(this));
        }
        mDiscoverFilterWindow.setFilterData(brands, cates, selectedBrandIds, selectedCateIds);
    }

    final void showDiscoverFilterWindow() {
        // Requires initDiscoverFilterWindow to have run first; the popup drops one pixel below the
        // sort panel.
        mDiscoverFilterWindow.showAsDropDown(sortSearchHeader, 0, 1);
        isDiscoverFilterWindowShowing = true;
    }

    /**
     * EventBus delivers this on the main thread because of the method name; it replaces the
     * selected ids, refreshes and closes the popup.
     */
    public void onEventMainThread(FilterSelection event) {
        if (event != null) {
            selectedBids = event.brandIds;
            selectedCids = event.cateIds;
            isSelected = event.filtered;
            onRefresh();
            mDiscoverFilterWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // While the popup is flagged as showing, back closes it instead of leaving the screen.
        if (isDiscoverFilterWindowShowing) {
            if (mDiscoverFilterWindow != null) {
                mDiscoverFilterWindow.dismiss();
            } else {
                isDiscoverFilterWindowShowing = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    public void showTopBar() {
        if (!isShow && !isDoing) {
            isShow = true;
            isDoing = true;
            AnimatorSet set = new AnimatorSet();
            // Slides the header from 44dp above its place back to zero over 300ms.
            set.playTogether(ObjectAnimator.ofFloat(mTopHeaderView, "translationY", new float[]{-MizheUtils.dpToPx(44.0F), 0.0F}));
            set.setDuration(300L).start();
            set.addListener(new SortFilterAnimatorListener(this));
        }
    }

    public void hideTopBar() {
        if (isShow && !isDoing) {
            isShow = false;
            isDoing = true;
            AnimatorSet set = new AnimatorSet();
            // Slides the header up by 44dp over 500ms, hiding it above the list.
            set.playTogether(ObjectAnimator.ofFloat(mTopHeaderView, "translationY", new float[]{0.0F, -MizheUtils.dpToPx(44.0F)}));
            set.setDuration(500L).start();
            set.addListener(new SortFilterAnimatorCloseListener(this));
        }
    }

    /**
     * The trimmed text is kept in querys, which doQuery later uses as the web page title.
     */
    final void query(String keyword) {
        String trimmed = keyword.trim();
        querys = trimmed;
        String url = MizheUtils.extractUrl(trimmed);
        // Text containing a URL goes through handleUrl; plain text searches directly.
        if (!TextUtils.isEmpty(url)) {
            handleUrl(url, trimmed);
        } else {
            doQuery(trimmed);
        }
    }

    private void handleUrl(String url, String text) {
        // Input that is only a URL leaves no keyword, so a notice is shown and nothing is
        // searched.
        if (TextUtils.equals(url, text)) {
            new AlertDialog.Builder(this).setTitle("\u63d0\u9192").setMessage(getString(R.string.dialog_taobao_style))
                    .setPositiveButton(R.string.confirm, null).show();
        } else {
            // search with the text left after removing the url
            String keyword = text.replace(url, "").trim();
            // With the ignore_query_with_url preference set, the dialog is skipped and the
            // remaining text is searched at once.
            if (PreferenceUtils.getBoolean(this, "ignore_query_with_url", false)) {
                querys = keyword;
                doQuery(keyword);
            } else {
                // Long keywords are cut for display: a 40-character keyword shows its first 29
                // characters plus three dots, 32 in all.
                String shownKeyword = keyword.length() > 30 ? keyword.substring(0, 29).concat("...") : keyword;
                View view = getLayoutInflater().inflate(R.layout.dialog_query_with_url, null);
                ((TextView) view.findViewById(R.id.tv_message))
                        .setText(getString(R.string.dialog_taobao_style_with_key_word, shownKeyword));
                CheckBox box = (CheckBox) view.findViewById(R.id.cb_ignore);
                new AlertDialog.Builder(this).setTitle("\u63d0\u9192").setView(view)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm, new FilterConfirmClickListener(this, box, keyword)).show();
            }
        }
    }

    final void doQuery(String keyword) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Logged-in users send their uid as the unid parameter; otherwise outCode keeps its
        // default of 1.
        if (UserSession.isLoggedIn()) {
            outCode = String.valueOf(UserInfoManager.getInstance().getUserInfo().uid);
        }
        // The keyword is URI-encoded so spaces and non-ASCII text survive in the query string.
        String url = String.format("http://ai.m.taobao.com/search.html?q=%s&pid=%s&unid=%s", Uri.encode(keyword), pid, outCode);
        intent.putExtra("title", querys);
        intent.putExtra("url", url);
        // Logged-in users open the page directly; others go through
        // ActivityNavigator.startActivityHold.
        if (UserSession.isLoggedIn()) {
            IntentUtils.startActivity(this, intent);
        } else {
            ActivityNavigator.startActivityHold(this, intent);
        }
    }

    @Override
    public void onActivityDisappear() {
        super.onActivityDisappear();
        try {
            // Header rows are subtracted so that lastRow counts only item rows; a negative value
            // means no item row is visible.
            int lastRow = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
            if (lastRow >= 0) {
                // report the ids of all items shown so far, two items per row
                StringBuilder builder = new StringBuilder();
                List list = mBrandAdapter.getItems();
                // The loop stops early at the end of the list when the adapter holds fewer items
                // than rows times two.
                for (int i = 0; i <= lastRow * 2 + 1 && i < list.size(); i++) {
                    builder.append(((TuanItem) list.get(i)).mIId + ",");
                }
                // Drops the trailing comma left by the loop.
                String ids = builder.substring(0, builder.length() - 1);
                if (!TextUtils.isEmpty(ids)) {
                    AnalyticsManager.getInstance().trackEvent("list_show", new ParamsBuilder().put("page", getClass().getSimpleName()).put("ids", ids).getParams());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowTopBar() {
        showTopBar();
    }

    @Override
    public void onHideTopBar() {
        hideTopBar();
    }

    @Override
    public void onTop() {
        showTopBar();
    }
}

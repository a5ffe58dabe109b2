/*
 * Shows a paged, pull-to-refresh list of group-buying items for one Nvzhuang sub-category code,
 * with a drop-down grid of category shortcuts opened from a custom action bar. The starting code
 * and title come from the "cat" and "desc" extras, which an ads URI can fill in. catCode and
 * catTitle hold the category being shown, while selectedCat and selectedTitle hold a pending
 * choice made in the grid. Only one GetNvzhuangCatRequest is tracked at a time, and any unfinished
 * one is finished before a new one is queued. An EventBus subscription refreshes the shortcut grid
 * when its ads config changes.
 */
package com.valsaro.mizhe.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.adapter.CategoryAdapter;
import com.valsaro.mizhe.adapter.GroupBuyingAdapter;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.net.request.GetNvzhuangCatRequest;
import com.valsaro.mizhe.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DressCategoryActivity extends BaseSwipeBackActivity implements CategoryAdapter.OnCategoryClickListener{

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        // Copies the URI's "data" and "desc" query values into the same extras that onCreate reads
        // a few lines later, so both launch paths share one code path.
        getIntent().putExtra("cat", uri.getQueryParameter("data"));
        getIntent().putExtra("desc", uri.getQueryParameter("desc"));
        return true;
    }

    AutoLoadMoreListView listView;
    EmptyView emptyView;
    AutoLoadMoreListView.LoadMoreListView contentListView;
    GroupBuyingAdapter listAdapter;
    protected BackToTopButton backToTop;

    /**
     * The last page loaded; load-more asks for page + 1.
     */
    int page = 1;
    int pageSize = 40;
    boolean hasMore = true;
    String catCode = "shangyi";
    String catTitle = "上衣";
    /**
     * Fields initialize in declaration order, so this starts as "shangyi"; onCreate then
     * overwrites both pairs from the intent.
     */
    String selectedCat = catCode;
    String selectedTitle = catTitle;
    GetNvzhuangCatRequest request;


    View typeLayout;
    private View getMoreButton;
    TextView categoryText;
    ImageView getMoreIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the ads URI cannot supply parameters, onCreate stops here, before any content view,
        // bus registration or request exists.
        if(!initParamsFromAdsUri())
            return;
        
        setContentView(R.layout.activity_dress_category);

        // Registering before the shortcut adapter is created is why onEventMainThread checks
        // shortcutAdapter for null.
        de.greenrobot.event.EventBus.getDefault().register(this);

        // The base class may not have set mActionBar yet, so the support action bar is used
        // instead.
        if (mActionBar == null)
            mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayShowCustomEnabled(true);
        }

        catCode = selectedCat = getIntent().getStringExtra("cat");
        catTitle = selectedTitle = getIntent().getStringExtra("desc");

        if (mActionBar != null) {
            View customActionBarView = LayoutInflater.from(this).inflate(R.layout.item_tuan_expose_actbar, null);
            getMoreButton = customActionBarView.findViewById(R.id.ll_get_more_btn);
            categoryText = (TextView) customActionBarView.findViewById(R.id.tv_nvzhuang_category);
            getMoreIcon = (ImageView) customActionBarView.findViewById(R.id.iv_get_more);
            getMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only VISIBLE and GONE are handled, so an INVISIBLE chooser ignores the tap.
                    if (typeLayout.getVisibility() == View.VISIBLE) {
                        hideTypeLayout();
                    } else if (typeLayout.getVisibility() == View.GONE) {
                        typeLayout.setVisibility(View.VISIBLE);
                        getMoreIcon.setImageResource(R.mipmap.get_more_up);
                    }
                }
            });

            android.support.v7.app.ActionBar.LayoutParams layout = new android.support.v7.app.ActionBar.LayoutParams(android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT, android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT);
            mActionBar.setCustomView(customActionBarView, layout);
            categoryText.setText(catTitle);
        }

        listView = (AutoLoadMoreListView)findViewById(R.id.listview);
        contentListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A null cat reloads page 1 of the category already shown.
                loadCategory(null);
            }
        });
        contentListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }
            @Override
            public void onLoadMore() {
                // Dropping an unfinished request first keeps only one response path active,
                // whether that is a refresh or a further page.
                if(request != null && !request.isFinished){
                    request.finish();
                    request = null;
                }

                request = new GetNvzhuangCatRequest();
                // Load-more uses catCode, not selectedCat, so it pages through the category on
                // screen even while a new choice is still loading.
                request.setPage(page+1).setPageSize(pageSize).setSubCat(catCode);
                request.setRequestListener(loadMoreListener);
                DressCategoryActivity.this.addRequestToQueue(request);
            }
        });

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        contentListView.setEmptyView(emptyView);
        emptyView.showLoading();
        backToTop = (BackToTopButton)findViewById(R.id.back_top);
        backToTop.attach(listView, 10);
        listAdapter = new GroupBuyingAdapter(this, new ArrayList<>());
        listAdapter.hideFooter();
        contentListView.setAdapter(listAdapter);

        categoryGrid = (GridView) findViewById(R.id.gv_category_choose);
        // The shortcut list may be empty or stale at this point; onEventMainThread replaces it
        // once the ads config arrives.
        shortcuts = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.NvzhuangCatShortcuts);
        shortcutAdapter = new CategoryAdapter(this, shortcuts);
        shortcutAdapter.setOnCategoryClickListener(this);
        categoryGrid.setAdapter(shortcutAdapter);

        typeLayout = findViewById(R.id.type_layout);
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTypeLayout();
            }
        });

        loadCategory(null);
    }

    final void hideTypeLayout(){
        // Does nothing when the chooser is already hidden, so the backdrop tap and a grid pick can
        // both call it safely.
        if (typeLayout.getVisibility() == View.VISIBLE) {
            typeLayout.setVisibility(View.GONE);
            getMoreIcon.setImageResource(R.mipmap.iv_got_more);
        }
    }

    void loadCategory(String cat) {
        if(request != null && !request.isFinished){
            request.finish();
            request = null;
        }

        request = new GetNvzhuangCatRequest();
        // An empty or null cat reloads the category currently shown, which is what pull-to-refresh
        // asks for; a pending choice whose load failed or was cancelled is dropped.
        if (TextUtils.isEmpty(cat)) {
            selectedCat = catCode;
            selectedTitle = catTitle;
        }
        // For example, loadCategory(null) requests catCode, while onItemClick passes the
        // shortcut's "data" value, which is already held in selectedCat.
        request.setPage(1).setPageSize(pageSize).setSubCat(TextUtils.isEmpty(cat)?catCode:cat);
        request.setRequestListener(loadCategoryListener);
        addRequestToQueue(request);
    }

    private RequestListener loadCategoryListener = new DressCategoryLoadListener(this);

    RequestListener loadMoreListener = new DressCategoryLoadMoreListener(this);


    // filter item
    private List<AdsMap> shortcuts;
    private CategoryAdapter shortcutAdapter;
    private GridView categoryGrid;

    @Override
    public final void onItemClick(int position) {
        showLoadingDialog();
        // The pick is only recorded as pending here; loadCategory's request does the loading and
        // the loading dialog covers the wait.
        selectedCat = shortcuts.get(position).get("data");
        selectedTitle = shortcuts.get(position).get("desc");
        loadCategory(selectedCat);
        hideTypeLayout();
    }

    /**
     * By EventBus naming, this runs on the main thread for each posted AdsConfig, and only an
     * enabled NvzhuangCatShortcuts config changes the grid.
     */
    public void onEventMainThread(AdsConfig config){
        if (config.adsType == MizheAdsManager.AdsType.NvzhuangCatShortcuts && config.enabled) {
            shortcuts = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.NvzhuangCatShortcuts);
            if (shortcutAdapter != null) {
                // The adapter gets the same list that onItemClick indexes, so grid positions and
                // the data behind them stay in step.
                shortcutAdapter.setItems(shortcuts);
                shortcutAdapter.notifyDataSetChanged();
            }
        }
    }

}

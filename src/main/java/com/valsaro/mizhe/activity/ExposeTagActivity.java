/*
 * Lists exposes for one tag, 20 per page, through a GetExposesRequest that is rebuilt for every
 * load. onCreate reads the tag and wires the pull-to-refresh list, footer and empty view, then
 * getExposes loads page 1. Pull-to-refresh, the menu and the refresh button reload from page 1
 * with requestListener, while loadMoreExposes asks for the next page with pageListener. The
 * loading flag hides the refresh menu item, and its clearing in onRefreshComplete rebuilds the
 * menu, which ends the pull-to-refresh animation.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.ExposeAdapter;
import com.valsaro.mizhe.model.ExposeItem;
import com.valsaro.mizhe.model.Exposes;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetExposesRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

public class ExposeTagActivity extends BaseActivity {

    private LinearLayout emptyLayout;

    ListView listView;

    ArrayList<ExposeItem> items = new ArrayList<ExposeItem>();

    private PullToRefreshListView refreshList;

    ExposeAdapter adapter;

    View loadingView;

    View refreshButton;

    /**
     * Sent as the cat parameter on every request.
     */
    String category = "all";

    int page = 1;
    int previousPage = 1;

    View footerView;

    boolean hasMore = true;
    boolean loadingMore = false;

    ExposeItem selectedItem;
    int selectedIndex = -1;

    boolean loading;

    GetExposesRequest request;

    int unusedCount;

    String tag;

    private ApiRequestListener requestListener = new TagListener(this);

    ApiRequestListener pageListener = new TagPageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the tag comes from the saved bundle, which onSaveInstanceState fills.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("tag");
        } else {
            tag = getIntent().getStringExtra("tag");
        }
        setContentView(R.layout.activity_expose_list);
        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }
        mActionBar.setTitle(tag);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);

        // setup refresh and loading views
        setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
        refreshButton = findViewById(R.id.btn_refresh);
        emptyLayout = (LinearLayout) findViewById(android.R.id.empty);
        loadingView = findViewById(R.id.empty_loading);
        // setup pull & refresh list
        refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        refreshList.setOnRefreshListener(new TagRefreshListener(this));
        listView = refreshList.getRefreshableView();
        listView.setOnItemClickListener(new TagItemClickListener(this));
        adapter = new ExposeAdapter(this, items);
        footerView = LayoutInflater.from(this).inflate(R.layout.view_load_more, null);
        listView.addFooterView(footerView);
        // Image loading pauses while scrolling but not during flings. Scroll events are still
        // forwarded to TagScrollListener.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                false, new TagScrollListener(this)));
        // The empty layout shows whenever the adapter has no items.
        listView.setEmptyView(emptyLayout);
        refreshButton.setOnClickListener(new TagRefreshButtonListener(this));
        // The load-more footer is added but hidden until needed.
        footerView.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        getExposes();
    }

    /**
     * Raises page by one, e.g. 1 to 2 with previousPage 1, and hides the refresh menu item while
     * loading.
     */
    final void loadMoreExposes() {
        setSupportProgressBarIndeterminateVisibility(true);
        loading = true;
        invalidateOptionsMenu();

        previousPage = page;
        page++;
        request = buildRequest();
        request.setPage(page).setCat(category).setTag(tag).setPageSize(20)
                .setRequestListener(pageListener);
        MizheApplication.getApp().getRequestQueue().add(request);
    }

    /**
     * The previous request is finished before the new one replaces it, so the field holds only the
     * latest load.
     */
    public GetExposesRequest buildRequest() {
        if (request != null) {
            request.finish();
        }
        request = new GetExposesRequest();
        request.setSupportCache(false).setTarget(Exposes.class);
        return request;
    }

    /**
     * Resets page to 1 but keeps the old value in previousPage.
     */
    public void getExposes() {
        setSupportProgressBarIndeterminateVisibility(true);
        loading = true;
        invalidateOptionsMenu();

        previousPage = page;
        page = 1;
        request = buildRequest();
        request.setPage(page).setPageSize(20).setCat(category).setTag(tag)
                .setRequestListener(requestListener);
        MizheApplication.getApp().getRequestQueue().add(request);
    }

    /**
     * Clearing loading and rebuilding the menu makes onCreateOptionsMenu stop the pull-to-refresh
     * animation.
     */
    public void onRefreshComplete() {
        setSupportProgressBarIndeterminateVisibility(false);
        loading = false;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The list's refresh indicator is stopped here, on each menu rebuild, whenever no load is
        // running.
        if (!loading) {
            refreshList.onRefreshComplete();
        }
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.refresh);
        item.setIcon(R.drawable.ic_abs__navigation_refresh);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(!loading);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 is the refresh item. It starts the pull-to-refresh animation, then reloads from
        // page 1.
        if (item.getItemId() == 1) {
            refreshList.setRefreshing();
            getExposes();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tag", tag);
    }

    @Override
    protected void onDestroy() {
        // Finishes the pending request before teardown.
        if (request != null) {
            request.finish();
        }

        super.onDestroy();
    }
}

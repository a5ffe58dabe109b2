/*
 * Shows a paged, pull-to-refresh list of orders under a fixed header row, and first removes this
 * screen's pushes from the stored push-notification total. onCreate adjusts the stored counts,
 * wires the list, then calls reload for page 1. Pulling down calls reload again, and pulling up
 * asks for the next page. Both paths reuse the single request object returned by getRequest,
 * changing only its page and its listener. Both also set loading and invalidate the menu, so the
 * refresh item is swapped for a progress spinner while a request is out. onDestroy finishes
 * whatever request is still held.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TaobaoOrderAdapter;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.TaobaoOrder;
import com.valsaro.mizhe.model.net.request.GetTaobaoOrderItemsRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class TaobaoOrderActivity extends BaseActivity {
    private MizheApplication app;
    private ListView listView;
    TaobaoOrderAdapter orderAdapter;
    PullToRefreshListView pullListView;
    View emptyView;
    View headerView;
    /**
     * Passed to the adapter in onCreate.
     */
    List<TaobaoOrder> orders = new ArrayList<TaobaoOrder>();
    /**
     * 1-based page number of the most recent request; lastPage keeps the value it had just before
     * that request changed it.
     */
    int page = 1;
    int lastPage = 1;
    int pageSize = 20;
    /**
     * Set before every dispatch; onCreateOptionsMenu reads it to choose between the refresh item
     * and the progress spinner.
     */
    boolean loading;
    /**
     * The one request object reused for both first-page and next-page loads, and finished in
     * onDestroy.
     */
    GetTaobaoOrderItemsRequest request;

    MenuItem refreshItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taobao_order);

        // remove the taobao order pushes from the total push count
        int pushOrder = PreferenceUtils.getInt3(this, "mizhe_pref_push_taobao_order");
        // Worked example: a total of 5 with 2 order pushes is stored back as 3, and the
        // order-specific key is removed.
        int pushCount = PreferenceUtils.getInt3(this, "mizhe_pref_push_counts");
        PreferenceUtils.remove2(this, "mizhe_pref_push_taobao_order");
        PreferenceUtils.putInt(this, "mizhe_pref_push_counts", pushCount - pushOrder);
        app = (MizheApplication) getApplication();
        // Background task built with this activity and run on the application's executor rather
        // than the UI thread.
        app.getExecutor().execute(new PushBadgeClearTask(this));

        // Falls back to the support action bar when the base class has not already set mActionBar.
        if (mActionBar == null)
            mActionBar = this.getSupportActionBar();
        mActionBar.setTitle(getString(R.string.taobao_order));
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.ll_empty);
        // BOTH enables pulling down and pulling up, which drive the two callbacks of
        // OnRefreshListener2 below.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = pullListView.getRefreshableView();

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same steps as reload, except that the page is advanced and the result goes to
                // moreRequestListener.
                loading = true;
                invalidateOptionsMenu();
                // Example: going from page 2 sets lastPage to 2 and requests page 3.
                lastPage = page;
                page++;
                request = getRequest();
                request.setPage(page).setPageSize(pageSize).setRequestListener(moreRequestListener);
                ApiRequestDispatcher.dispatch(request);
            }
        });

        orderAdapter = new TaobaoOrderAdapter(this, orders);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_order, null);
        ((TextView) headerView.findViewById(R.id.order_header)).setText(R.string.taobao_order_header);
        listView.addHeaderView(headerView);
        listView.setAdapter(orderAdapter);
        reload();
    }

    /**
     * Field initialisers run before onCreate, so both listeners exist by the time reload first
     * dispatches.
     */
    private RequestListener requestListener = new TaobaoOrderCallback(this);

    RequestListener moreRequestListener = new TaobaoOrderRefreshCallback(this);

    /**
     * Lazily creates the request once and then always returns the same instance, so each call
     * overwrites the previous page and listener settings.
     */
    final GetTaobaoOrderItemsRequest getRequest() {
        if (request == null) {
            request = new GetTaobaoOrderItemsRequest();
        }
        return request;
    }

    /**
     * Restarts from page 1 and routes the response to requestListener; it is used by onCreate,
     * pull-down and the refresh menu item.
     */
    final void reload() {
        loading = true;
        invalidateOptionsMenu();
        lastPage = page;
        page = 1;
        request = getRequest();
        request.setPage(page).setPageSize(pageSize).setRequestListener(requestListener);
        ApiRequestDispatcher.dispatch(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is rebuilt on each invalidateOptionsMenu, so it is cleared first to avoid
        // duplicate items.
        menu.clear();

        // Item ids 1 and 2 are matched in onOptionsItemSelected; order 0 places refresh ahead of
        // this item.
        MenuItem myOrderItem = menu.add(Menu.NONE, 1, 1, getString(R.string.taobao_order_mine));
        myOrderItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        refreshItem = menu.add(Menu.NONE, 2, 0, getString(R.string.ic_actionbar_menu_refresh));
        refreshItem.setIcon(R.mipmap.ic_actbar_refresh);
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // While loading, the refresh item is hidden and the indeterminate progress indicator is
        // shown in its place.
        if (loading) {
            refreshItem.setVisible(false);
            setSupportProgressBarIndeterminateVisibility(true);
        } else {
            setSupportProgressBarIndeterminateVisibility(false);
            refreshItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                // Opens the web view screen, passing the configured URL and a title as "url" and
                // "title" extras.
                Intent intent = MizheUtils.createWebViewIntent(this);
                intent.putExtra("url", ConfigManager.getInstance().getMyTaobaoUrl());
                intent.putExtra("title", getString(R.string.webview_goto_mytaobao));
                ActivityNavigator.startActivityWithSlide(this, intent);
                break;
            case 2:
                reload();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Finishes the shared request on exit, if one was ever created.
        if (request != null)
            request.finish();
        super.onDestroy();
    }
}

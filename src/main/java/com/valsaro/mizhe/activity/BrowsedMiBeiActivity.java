/*
 * Lists the user's browsing records. On create the list is hidden behind a loading view while
 * locally kept records may sync to the server. loadBrowsedRecords then requests the records, and
 * BrowsedMiBeiRequestListener handles the answer. hasRecords decides whether the options menu
 * offers the clear item, and that item asks for confirmation before
 * BrowsedMiBeiClearConfirmListener acts.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.BrowsedGoodsAdapter;
import com.valsaro.mizhe.model.net.request.GetBrowsedRecordRequest;
import com.valsaro.mizhe.user.BrowsedRecords;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.PreferenceUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 浏览记录：先把本地记录同步到服务端，再按天分组列出；菜单可清空记录
 */
public class BrowsedMiBeiActivity extends BaseActivity {

    /**
     * Menu id of the clear item, matched in onOptionsItemSelected.
     */
    private static final int MENU_CLEAR = 1;

    BrowsedGoodsAdapter adapter;
    EmptyView emptyView;
    StickyListHeadersListView listView;
    View.OnClickListener goHomeClickListener = new BrowsedMiBeiHomeClickListener(this);
    /**
     * The clear item shows only while the list holds records.
     */
    boolean hasRecords = true;
    /**
     * The latest records request. It is kept so that a call arriving while it is still unfinished
     * is ignored instead of queuing a second one.
     */
    private GetBrowsedRecordRequest recordRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsed_mibei);
        setTitle("浏览记录");
        listView = (StickyListHeadersListView) findViewById(R.id.lv_browsed);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        adapter = new BrowsedGoodsAdapter(this);
        listView.setAdapter(adapter);
        // The list stays hidden, and the empty view shows loading, until the request's listener
        // decides what to show.
        listView.setVisibility(View.GONE);
        emptyView.showLoading();
        // Records kept on this device are sent first; either outcome then loads the list. With
        // nothing to send, no sync answers, so the list loads at once.
        boolean syncing = UserSession.isLoggedIn()
                && !TextUtils.isEmpty(PreferenceUtils.getString2(this, "pref_key_my_browsed_product", ""));
        // The callback is attached before any direct load, so when a sync is expected, loading the
        // list is left to it.
        BrowsedRecords.getInstance().syncBrowsedProducts().addCallback = new BrowsedMiBeiCallback(this);
        if (!syncing) {
            loadBrowsedRecords();
        }
    }

    final void loadBrowsedRecords() {
        // A load already in flight wins, so a sync callback and a direct load cannot both fetch
        // the records.
        if (recordRequest != null && !recordRequest.isFinished) {
            return;
        }
        // Each load starts out assuming there are records, so the clear item can appear again.
        hasRecords = true;
        // Asks for the first page of up to 100 records.
        recordRequest = new GetBrowsedRecordRequest().setPage(1).setPageSize(100);
        recordRequest.setRequestListener(new BrowsedMiBeiRequestListener(this));
        addRequestToQueue(recordRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The clear item is added only while hasRecords is true. The menu reads it each time it is
        // built.
        if (hasRecords) {
            MenuItem item = menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, "清空");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CLEAR) {
            // Nothing is cleared here; only the positive button's listener acts, after the user
            // confirms.
            new AlertDialog.Builder(this)
                    .setMessage("确定清空全部浏览记录？")
                    .setPositiveButton("清空", new BrowsedMiBeiClearConfirmListener(this))
                    .setNegativeButton("取消", new BrowsedMiBeiDismissListener(this))
                    .show();
            // Returning true marks the clear item as handled, so the base class does not see it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

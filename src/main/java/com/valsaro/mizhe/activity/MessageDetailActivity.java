package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.net.request.AddMessageDeleteRequest;
import com.valsaro.mizhe.model.net.request.GetMessageDetailRequest;
import com.valsaro.mizhe.views.EmptyView;

/**
 * 系统消息详情：时间和正文，可删除
 */
public class MessageDetailActivity extends BaseSwipeBackActivity {

    EmptyView emptyView;
    View contentLayout;
    TextView timeView;
    WebView webView;
    private int mid;

    private RequestListener detailListener = new MessageDetailCallback(this);
    private RequestListener deleteListener = new MessageDetailDeleteCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.message_detail_title);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        contentLayout = findViewById(R.id.ll_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        webView = (WebView) findViewById(R.id.wv_content);
        mid = getIntent().getIntExtra("mid", 0);
        contentLayout.setVisibility(View.GONE);
        emptyView.showLoading();
        loadMessage();
    }

    final void loadMessage() {
        GetMessageDetailRequest request = new GetMessageDetailRequest().setMid(mid);
        request.setRequestListener(detailListener);
        addRequestToQueue(request);
    }

    final void deleteMessage() {
        AddMessageDeleteRequest request = new AddMessageDeleteRequest().setMids(String.valueOf(mid));
        request.setRequestListener(deleteListener);
        addRequestToQueue(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.msg_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            new AlertDialog.Builder(this).setMessage(R.string.message_detail_delete_tip)
                    .setPositiveButton(R.string.confirm, new DetailDeleteConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new DetailDeleteCancelListener(this)).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

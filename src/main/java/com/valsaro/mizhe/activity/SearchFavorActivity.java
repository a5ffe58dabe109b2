/*
 * Lists items similar to one item, using the item id ("iid") and "type" extras. Each load, whether
 * at start or from a pull-down, finishes any request still running, sends a new
 * GetRecomItemRequest and shows the empty view's loading state. SearchFavorDataListener handles
 * the reply, and bindItems replaces the adapter's contents with the returned list.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.BrandProductAdapter;
import com.valsaro.mizhe.model.RecomItems;
import com.valsaro.mizhe.model.net.request.GetRecomItemRequest;

import java.util.ArrayList;

/*
 * 相似商品列表页
 */
public class SearchFavorActivity extends BaseSwipeBackActivity{

	/**
	 * Starts with an empty list; bindItems fills it after each load.
	 */
	protected BrandProductAdapter adapter;
	protected AutoLoadMoreListView listView;
	protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
	protected EmptyView emptyView;
    protected BackToTopButton backToTopButton;
	
	private int itemId;
	private String type;
	private GetRecomItemRequest recomRequest;
	/**
	 * Defaults to true.
	 */
	protected boolean loadEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_custom_auto_load_more);
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setTitle("相似商品");
			mActionBar.setDisplayShowCustomEnabled(true);
			setSupportProgressBarIndeterminateVisibility(false);
		}
		
		listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // A pull-down refresh runs the same load as the first one.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecomItems();
            }
        });
		loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attach(listView, 10);

		// Only pull-from-start refresh is enabled; more items are not loaded by pulling from the
		// end.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// Falls back to 0 when the extra is missing.
		itemId = getIntent().getIntExtra("iid", 0);
		type = getIntent().getStringExtra("type");

		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		// The list shows emptyView whenever the adapter has no items, including during the first
		// load.
		loadMoreListView.setEmptyView(emptyView);
		adapter = new BrandProductAdapter(this, new ArrayList<>());
		loadMoreListView.setAdapter(adapter);
		loadRecomItems();
	}
	
	public final void loadRecomItems(){
		// Finishes an unfinished earlier request before a new one replaces it.
		if (recomRequest != null && !recomRequest.isFinished) {
			recomRequest.finish();
			recomRequest = null;
		}

		recomRequest = new GetRecomItemRequest();
		recomRequest.setIid(itemId).setType(type);
		recomRequest = recomRequest;
		recomRequest.setRequestListener(recomListener);
		addRequestToQueue(recomRequest);
		// Runs on every load, including a refresh.
		emptyView.showLoading();
	}
	
	/**
	 * Created when the field is initialised and holds this activity.
	 */
	private RequestListener<RecomItems> recomListener = new SearchFavorDataListener(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Replaces everything in the list instead of appending, so a refresh never duplicates items.
	 */
	protected final void bindItems(RecomItems results) {
        adapter.getItems().clear();
        adapter.getItems().addAll(results.recomList);
        adapter.notifyDataSetChanged();
    }
	
	/**
	 * Created when the field is initialised and holds this activity.
	 */
	View.OnClickListener clickListener = new SearchFavorHomeClickListener(this);
}

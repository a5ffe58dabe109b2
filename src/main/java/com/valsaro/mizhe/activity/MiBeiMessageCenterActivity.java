package com.valsaro.mizhe.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.PromotionMessageAdapter;
import com.valsaro.mizhe.data.MessageCountChangedEvent;
import com.valsaro.mizhe.model.PromotionMessage;
import com.valsaro.mizhe.model.PromotionMessageRequestResult;
import com.valsaro.mizhe.model.net.request.GetPromotionMessageRequest;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@AnalyticsPage(value = "消息中心页")
public class MiBeiMessageCenterActivity extends BaseSwipeBackActivity {

	AutoLoadMoreListView pullList;
	LoadMoreListView listView;

	EmptyView emptyView;
	PromotionMessageAdapter adapter;

	/**
	 * Starts false, so canLoadMore refuses until it is set to true.
	 */
	boolean hasMore;
	private LinearLayout topMessagePanel;
	private TextView topMessageCount;

	/**
	 * onLoadMore requests this number as it is, so it must already hold the next page to fetch.
	 */
	int page;

	GetPromotionMessageRequest promotionRequest;

	private RequestListener<PromotionMessageRequestResult> promotionListener = new MiBeiMessageRefreshCallback(
			this);
	RequestListener<PromotionMessageRequestResult> loadMoreListener = new MiBeiMessageLoadMoreCallback(
			this);

	/**
	 * 列表底部留白
	 */
	final void addFooterSpace() {
		View view = new View(this);
		view.setBackgroundColor(MizheApplication.getApp().getResources()
				.getColor(R.color.mizhe_main_bg));
		// -1 is MATCH_PARENT. This gives a full-width blank strip 30dp tall.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MizheUtils
				.dpToPx(30.0F)));
		listView.addFooterView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this returns false, onCreate stops before any layout or event-bus setup.
		if (!initParamsFromAdsUri())
			return;
		
		setContentView(R.layout.activity_mibei_promotion);

		EventBus.getDefault().register(this);

		if (mActionBar != null) {
			mActionBar.setTitle("消息中心");
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		topMessagePanel = (LinearLayout) findViewById(R.id.ll_top_message_panel);
		topMessageCount = (TextView) findViewById(R.id.tv_top_msg_count);
		updateTopMessageCount();

		pullList = (AutoLoadMoreListView) findViewById(R.id.lv_promotion);
		pullList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPromotions();
			}
		});

		listView = (LoadMoreListView) pullList.getRefreshableView();
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		listView.setEmptyView(emptyView);
		listView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

			@Override
			public void onLoadMore() {
				// Loads only when no promotion request is pending, so refresh and load-more never
				// run at the same time.
				if (promotionRequest == null
						|| promotionRequest.isFinished) {
					promotionRequest = new GetPromotionMessageRequest();
					promotionRequest.setPage(page).setPageSize(10);
					promotionRequest = promotionRequest;
					promotionRequest.setRequestListener(loadMoreListener);
					addRequestToQueue(promotionRequest);
				}
			}

			@Override
			public boolean canLoadMore() {
				return hasMore;
			}
		});

		adapter = new PromotionMessageAdapter(this, new ArrayList<PromotionMessage>());

		listView.setAdapter(adapter);

		loadPromotions();
	}
	
	@Override
	protected boolean handleAdsUriData(Uri uri) {
		return !ActivityNavigator.checkLoginOrRedirect((Context) this);
	}

	private void updateTopMessageCount() {
		int count = BadgeManager.getInstance().getMessageBadge().mSystemMessageCount;
		if (count > 0) {
			topMessageCount.setVisibility(View.VISIBLE);
			topMessageCount.setText(String.valueOf(count));
			// Any count above 9, three digits included, uses the two-digit shape. For example, 12
			// uses the two-digit shape and 7 the one-digit one.
			if (count > 9) {
				topMessageCount
						.setBackgroundResource(R.drawable.shape_message_count_twodigit);
			} else {
				topMessageCount
						.setBackgroundResource(R.drawable.shape_message_count_onedigit);
			}
		} else {
			topMessageCount.setVisibility(View.GONE);
		}

		topMessagePanel.setOnClickListener(new MiBeiMessageCenterClickListener(this));
	}

	final void loadPromotions() {		
		// A refresh is ignored while another promotion request is still running.
		if (promotionRequest == null
				|| promotionRequest.isFinished) {
			promotionRequest = new GetPromotionMessageRequest().setPage(1).setPageSize(10);
			promotionRequest.setRequestListener(promotionListener);
			addRequestToQueue(promotionRequest);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for a fresh badge count on every resume. The panel redraws when a
		// MessageCountChangedEvent arrives.
		BadgeManager.getInstance().fetchMessageBadge();
	}
	
	public void onEventMainThread(MessageCountChangedEvent event) {
		updateTopMessageCount();
	}
}

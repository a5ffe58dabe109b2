/*
 * Shows a paged list of ratings for the product open in ProductDetailActivity. Above the list sits
 * a header with a rating bar, a total score and a row of label tags that filter the list.
 * onCreateView builds the header, adapter, load-more hook and scroll hook, starts the first page
 * and registers with EventBus, and RatingLoadListener and RatingMoreListener handle the replies.
 * Selecting a tag stores its index and reloads from page 1, and every request carries that tag
 * while one is selected. The single request field holds the request in flight.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.ViewField;
import com.valsaro.mizhe.data.CountHolder;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.module.product_detail.ProductDetailActivity;
import com.valsaro.mizhe.module.product_detail.adapter.RatingAdapter;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.model.RatingList;
import com.valsaro.mizhe.module.product_detail.request.GetRatingRequest;
import com.valsaro.mizhe.module.product_detail.view.RatingLabelLayout;
import com.valsaro.mizhe.views.NestedListView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ProductRatingFragment extends BaseFragment implements ProductDetailActivity.ScrollTopListener, RatingLabelLayout.OnTagSelectedListener {

	ProductDetailActivity activity;
	@ViewField
	NestedListView listView;
	int itemId;
	ItemDetail itemDetail;
	@ViewField
	TextView noticeView;
	@ViewField
	EmptyView emptyView;
	RatingAdapter ratingAdapter;
	@ViewField
	RatingBar ratingBar;
	@ViewField
	TextView totalScoreView;
	GetRatingRequest request;
	boolean hasMore;
	int page;
	/**
	 * -1 means no tag is selected, so requests go out without a tag filter.
	 */
	int selectedLabel = -1;
	@ViewField
	RatingLabelLayout labelLayout;
	@ViewField
	ImageView arrowView;
	boolean expanded = false;

	private RequestListener<RatingList> firstPageListener = new RatingLoadListener(this);

	RequestListener<RatingList> nextPageListener = new RatingMoreListener(this);


	public ProductRatingFragment() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// Requests the following page only when no request is still running.
	final void loadNextPage() {
		if (request == null || request.isFinished) {
			request = new GetRatingRequest().setIid(itemId).setPage(page + 1).setDefaultPageSize();
			// The selected tag is carried onto every further page, so paging stays within that
			// label.
			if (selectedLabel != -1) {
				request.enableTag().setTagId(selectedLabel);
			}
			request.setRequestListener(nextPageListener);
			addRequestToQueue(request);
		}
	}

	@Override
	public final void onScrollTop() {
		if (ratingAdapter.getCount() > 0) {
			listView.setSelection(0);
		}
	}

	@Override
	public final void onTagSelected(int index) {
		// Restarts paging from page 1 with the new tag; loadFirstPage finishes any request still
		// running.
		selectedLabel = index;
		loadFirstPage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ProductDetailActivity) getActivity();
		activity.scrollListeners.add(this);
	}

	@Override
	public void onDestroy() {
		activity.scrollListeners.remove(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_nested_list_view, container, false);
		itemId = activity.getProductId();
		itemDetail = activity.getItemDetail();

		noticeView = (TextView) view.findViewById(R.id.tv_notice);
		// The notice text depends on whether the item's event type equals tuan, and the notice
		// starts hidden either way.
		if (TextUtils.equals(itemDetail.mEventType, "tuan")) {
			noticeView.setText(R.string.no_rating_tuan);
		} else {
			noticeView.setText(R.string.no_rating);
		}
		noticeView.setVisibility(View.GONE);

		ListView temp = (ListView) view.findViewById(R.id.listview);
		emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
		emptyView.showLoading();
		temp.setEmptyView(emptyView);

		// The header is inflated without a parent and added before setAdapter, so it scrolls with
		// the ratings as the list's first row.
		View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_header_rating, null);
		ratingBar = (RatingBar) headerView.findViewById(R.id.rb_total);
		totalScoreView = (TextView) headerView.findViewById(R.id.tv_total_score);
		labelLayout = (RatingLabelLayout) headerView.findViewById(R.id.rll_rating_tag);
		labelLayout.setListener(this);
		labelLayout.reset();
		arrowView = (ImageView) headerView.findViewById(R.id.iv_arrow);
		arrowView.setVisibility(View.GONE);
		arrowView.setOnClickListener(new ExpandClickListener(this));
		temp.addHeaderView(headerView);

		ratingAdapter = new RatingAdapter(getActivity(), new ArrayList<>());
		temp.setAdapter(ratingAdapter);

		listView = (NestedListView) temp;
		listView.setParentProvider(activity.shareListener);
		listView.setLoadMoreListener(new LoadMoreCallback(this));
		listView.setOnScrollListener(new ScrollDirectionListener(this));

		loadFirstPage();
		EventBus.getDefault().register(this);

		return view;
	}

	final void loadFirstPage() {
		if (request != null && !request.isFinished) {
			request.finish();
			request = null;
		}
		// Unlike the recommendation list, page is reset here before the reply arrives, and the tag
		// id is applied to this new request.
		page = 1;
		request = new GetRatingRequest().setIid(itemId).setPage(page).setDefaultPageSize();
		if (selectedLabel != -1) {
			request.setTagId(selectedLabel).enableTag();
		}
		request.setRequestListener(firstPageListener);
		addRequestToQueue(request);
	}

	/**
	 * Runs on the main thread for each posted CountHolder. If the label row overflows, it expands
	 * to unlimited lines and the arrow switches to its up image; then the tag whose id matches
	 * sortOrder is selected.
	 */
	public void onEventMainThread(CountHolder countHolder) {
		// labelLayout is null until onCreateView has run, so events posted before then are
		// ignored.
		if (labelLayout != null) {
			if (labelLayout.isOverflowed()) {
				labelLayout.setMaxLines(Integer.MAX_VALUE);
				arrowView.setImageResource(R.mipmap.get_more_up);
			}
			labelLayout.selectTagById(countHolder.sortOrder);
		}
	}
}

/*
 * Drives a paged pull-to-refresh list. It finds the list, empty view and back-to-top button in a
 * root view or activity, writes page and page_size into outgoing requests and attaches its own
 * listeners to them. Refresh requests always ask for page 1 and load-more requests ask for
 * currentPage + 1; the two listener classes update currentPage, end the spinners and pass results
 * on. Pull-to-refresh and the retry button both go through ListViewCallback.onRetry, so the caller
 * decides what to reload. initViews must run before the views are used.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.net.BaseApiRequest;

import java.lang.reflect.Field;

/**
 * 列表分页管理类
 */
public class ListViewManager<T> {

	private static final String TAG = "ListViewManager";
	private static final int DEFAULT_PAGE_SIZE = 20;

	/**
	 * Every field marked with FieldAnnotation is set to null by clearAnnotatedFields;
	 * package-private ones are read directly by the listener classes.
	 */
	@FieldAnnotation
	AutoLoadMoreListView refreshView;

	@FieldAnnotation
	private LoadMoreListView listView;

	@FieldAnnotation
	EmptyView emptyView;

	@FieldAnnotation
	private BackToTopButton backToTopButton;

	@FieldAnnotation
	ValueSink dataListener;

	@FieldAnnotation
	ListViewCallback callback;

	boolean autoLoadEnabled = true;

	/**
	 * The last page received: a refresh success resets it to 1 and each load-more success raises
	 * it by one, so a failed load-more asks for the same page again.
	 */
	int currentPage = 1;

	private int pageSize = DEFAULT_PAGE_SIZE;

	@FieldAnnotation
	private RequestListener<T> refreshRequestListener = new RefreshRequestListener(this);

	@FieldAnnotation
	private RequestListener<T> loadMoreRequestListener = new LoadMoreRequestListener(this);

	private Activity activity;
	private View rootView;

	/**
	 * onRetry is called both by pull-to-refresh and by the retry button on the error view.
	 */
	public static interface ListViewCallback {
		public void onRetry();
		public void onLoadMore();
	}

	public ListViewManager(Activity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	public final void setCallback(ListViewCallback callback) {
		this.callback = callback;
	}

	/**
	 * 必须执行的初始化
	 */
	public final void initViews() {
		// A view missing from the root yields null here and a NullPointerException on the next
		// line that uses it.
		refreshView = (AutoLoadMoreListView) findViewById(R.id.listview);
		refreshView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (callback != null) {
					callback.onRetry();
				}
			}
		});
		listView = (LoadMoreListView) refreshView.getRefreshableView();
		// 自动加载更多
		listView.setOnLoadMoreHelper(new ListViewLoadMoreHelper(this));

		// 当列表为空时的提示
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		// The empty view starts out in its loading state, and a refresh error later switches it to
		// the network error view.
		listView.setEmptyView(emptyView);
		emptyView.showLoading();
	}

	private View findViewById(int res) {
		// A given root view takes precedence; otherwise the activity's own views are searched.
		return rootView != null ? rootView.findViewById(res) : activity.findViewById(res) ;
	}

	/**
	 * 设置自动加载
	 */
	public final void setAutoLoadEnabled(boolean enabled) {
		this.autoLoadEnabled = enabled;
	}

	/**
	 * 回到顶部
	 */
	public final void initBackToTop() {
		backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
		// Requires initViews to have run first, since it attaches to refreshView.
		backToTopButton.attach(refreshView, 10);
	}

	public final LoadMoreListView getListView() {
		return listView;
	}

	public final EmptyView getEmptyView() {
		return this.emptyView;
	}

	public final void applyRefreshParams(BaseApiRequest request) {
		// A null request is logged and ignored, and no listener is attached.
		if (request == null) {
			Log.e(TAG, "refresh request should not be null");
			return;
		}
		// Paging goes into the query params for API type 1 or GET requests, and into the entity
		// params for all other requests.
		if (request.getApiType() == 1 || request.getRequestType() == NetRequest.RequestType.GET) {
			request.mRequestParams.put("page", 1);
			request.mRequestParams.put("page_size", pageSize);
		}else {
			request.mEntityParams.put("page", 1);
			request.mEntityParams.put("page_size", pageSize);
		}
		request.setRequestListener(refreshRequestListener);
	}

	public final void applyLoadMoreParams(BaseApiRequest request) {
		if (request == null) {
			Log.e(TAG, "loadmore request should not be null");
			return;
		}
		if (request.getApiType() == 1 || request.getRequestType() == NetRequest.RequestType.GET) {
			// Asks for the page after the last successful one; with currentPage 3 this sends page
			// 4, and currentPage changes only if the response succeeds.
			request.mRequestParams.put("page", currentPage + 1);
			request.mRequestParams.put("page_size", pageSize);
		}else {
			request.mEntityParams.put("page", currentPage + 1);
			request.mEntityParams.put("page_size", pageSize);
		}
		request.setRequestListener(loadMoreRequestListener);
	}

	public final void resetPageSize() {
		pageSize = DEFAULT_PAGE_SIZE;
	}

	public final void setDataListener(ValueSink dataListener) {
		this.dataListener = dataListener;
	}

	@SuppressWarnings("rawtypes")
	public final void clearAnnotatedFields() {
		try {
			Class clazz = getClass();
			// Walks from the runtime class up through ListViewManager, stopping when clazz reaches
			// ListViewManager's superclass, so annotated fields declared in subclasses are cleared
			// too.
			while (ListViewManager.class.getSuperclass() != clazz) {
				Field[] fields = clazz.getDeclaredFields();
				for (Field field : fields) {
					if (field.isAnnotationPresent(FieldAnnotation.class)) {
						// Accessibility is restored after the write so the field's flag ends as it
						// started.
						if (field.isAccessible()) {
							field.set(this, null);
						} else {
							field.setAccessible(true);
							field.set(this, null);
							field.setAccessible(false);
						}
					}
				}
				clazz = clazz.getSuperclass();
			}
		} catch (IllegalAccessException e) {
			// An access failure stops the walk, and any later fields keep their values.
			e.printStackTrace();
		}
	}

}

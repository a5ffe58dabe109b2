/*
 * Abstract base for a pull-to-refresh list that loads pages on demand. createView inflates the
 * layout, takes the adapter from createListAdapter, and wires pull-to-refresh to refresh and
 * scrolling to onLoadMore. Both paths get a request from loadPage(page), attach mCallback and send
 * it through the RequestManager passed to setRequestSender, so that must be set before either
 * runs. The callback from createCallback fills dataList and updates the shared page and hasMore
 * fields. After destroy, dataList is null and refresh does nothing.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.DataListAdapter;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.frame.adapter.AnalyticsSource;
import com.valsaro.mizhe.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表, 分页加载更多
 */
public abstract class PageListView<D, M> implements ViewStrategy, AnalyticsSource {

  protected ListView mListView;
  protected AutoLoadMoreListView mAutoLoadListView;
  protected EmptyView mEmptyView;
  public BackToTopButton mBackToTopButton;
  protected DataListAdapter<D> mAdapter;
  /**
   * The same list the adapter holds, taken from it or handed to it in createView, so rows the
   * callback adds show after notifyDataSetChanged.
   */
  public List<D> dataList;
  protected RequestListener<M> mCallback;
  protected RequestManager mRequestSender;
  protected Reloader mReloader;

  public boolean hasMore = true;
  /**
   * Next page to request, starting at 1; the callback increments it after each non-empty result,
   * and refresh resets both it and hasMore.
   */
  public int page = 1;

  public PageListView() {
  }

  /**
   * @return 指定页的请求, 可以是null
   */
  protected abstract Request2<M> loadPage(int page);

  /**
   * @return 列表的Adapter
   */
  protected abstract DataListAdapter<D> createListAdapter();

  @Override
  public PageComponent getAnalyseInfo() {
    // The adapter doubles as the analytics component; it is null before createView and after
    // destroy.
    return mAdapter;
  }

  /**
   * @return 顶部的View, 可以是null
   */
  public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
    return null;
  }

  /**
   * @return 将接受到的数据设置到 dataList 中.
   */
  protected RequestListener<M> createCallback() {
    // The default callback clears dataList on page 1 and appends every non-empty page.
    return new PageListCallback(this);
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    View v;
    if (container == null) {
      // Without a parent the layout has no root; with one, it gets layout params from the
      // container but is not attached to it.
      v = inflater.inflate(R.layout.page_load_more_list, null);
    } else {
      v = inflater.inflate(R.layout.page_load_more_list, container, false);
    }

    mAutoLoadListView = (AutoLoadMoreListView) v.findViewById(R.id.auto_load);
    mEmptyView = (EmptyView) v.findViewById(R.id.ev_empty);
    mListView = mAutoLoadListView.getRefreshableView();
    mBackToTopButton = (BackToTopButton) v.findViewById(R.id.back_top);

    View header = createHeaderView(inflater, mListView);
    if (header != null) {
      // The header is added as non-selectable and shifts list positions, which ItemClickListener
      // offsets with getHeaderViewsCount.
      mListView.addHeaderView(header, null, false);
    }

    //设置空View显示
    mListView.setEmptyView(mEmptyView);

    mAdapter = createListAdapter();
    // Reuses a list the adapter already owns; only when it has none is a new one created and
    // handed over, so dataList and the adapter share one instance.
    dataList = mAdapter.getItems();
    if(dataList == null) {
      dataList = new ArrayList<>();
      mAdapter.setItems(dataList);
    }
    mListView.setAdapter(mAdapter);

    //设置下拉刷新
    mAutoLoadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        PageListView.this.refresh();
      }
    });

    mListView.setOnItemClickListener(new ItemClickListener(this));

    //设置加载更多
    mAutoLoadListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
      @Override
      public boolean canLoadMore() {
        // False after an empty page, which stops further load-more calls until refresh sets it
        // true again.
        return hasMore;
      }

      @Override
      public void onLoadMore() {
        // Asks for the current page number, already advanced past the last loaded page; the
        // request gets loading type 2, while refresh sets 3 only on an empty list.
        Request2<M> request = loadPage(page);
        if (request != null) {
          request.setLoadingType(2);
          request.setRequestListener(mCallback);
          mRequestSender.sendRequest(request);
        }
      }
    });

    // The listeners above read mCallback only when they run, not when registered, so assigning it
    // here still lets them use it.
    mCallback = createCallback();
    return v;
  }

  /**
   * 刷新列表数据
   */
  @Override
  public void refresh() {
    // dataList is null before createView and after destroy, so refresh is a no-op then.
    if (dataList != null) {
      if(mReloader != null) {
        mReloader.reload();
      }
      // Going back to page 1 makes the callback clear existing rows when the response arrives and
      // re-enables load-more.
      page = 1;
      hasMore = true;
      Request2<M> request = loadPage(page);
      if (request != null) {
        // Loading type 3 is set only when nothing is shown yet; a refresh over existing rows
        // leaves the request's type unchanged.
        if (dataList.isEmpty()) {
          request.setLoadingType(3);
        }
        request.setRequestListener(mCallback);
        mRequestSender.sendRequest(request);
      }
    }
  }

  @Override
  public final void setRequestSender(RequestManager sender) {
    mRequestSender = sender;
  }

  @Override
  public final void destroy() {
    mAdapter = null;
    // dataList is dereferenced here, so createView must have run; clearing it also empties the
    // adapter's list, since both share it.
    dataList.clear();
    dataList = null;
    mCallback = null;
  }

  @Override
  public final EmptyView getEmptyView() {
    return mEmptyView;
  }

  @Override
  public PullToRefreshBase getRefreshView() {
    return mAutoLoadListView;
  }
  
  /**
   * 设置一个重新加载的监听者，如果没有设置，则没有实现
   */
  public final void setReloader(Reloader reloader){
    mReloader = reloader;
  }

  /**
   * Hook that refresh calls before resetting page and requesting page 1; PageRecycleView registers
   * its adapter here.
   */
  public static interface Reloader{

    public void reload();

  }

}

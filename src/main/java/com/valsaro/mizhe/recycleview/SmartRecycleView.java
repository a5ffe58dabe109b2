/*
 * Adds header and footer rows, an empty view and load-more paging to RecyclerView. setAdapter
 * wraps the given adapter in a HeaderFooterAdapter that shares this view's header and footer
 * lists, registers a WrapperDataObserver on the inner adapter and installs a
 * LoadMoreScrollListener; these helpers read the package-private fields directly. Header and
 * footer edits go through notifyAdapterChanged, which reuses the observer. obtainLoadingView
 * builds the footer that the listeners and resetToManualLoad add and remove.
 */
package com.valsaro.mizhe.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.R;

import java.util.ArrayList;

public class SmartRecycleView extends RecyclerView {

    // wrapped adapter
    HeaderFooterAdapter wrappedAdapter;

    // 在setAdapter之后获取的adapter
    RecyclerView.Adapter adapter;

    // 数据绑定observer
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new WrapperDataObserver(this);

    // 空视图
    View emptyView;

    // loading view
    View loadMoreView;

    // loadmore监听器
    LoadMoreListener loadMoreListener;

    // 滚动监听器，动态加载loadmore
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * header的view列表
     */
    private ArrayList<View> headerViews = new ArrayList<View>();

    /**
     * footer的view列表
     */
    private ArrayList<View> footerViews = new ArrayList<View>();

    /**
     * 占位图的view
     */
    private View placeholderView;
    /**
     * 上次footer的个数
     */
    int lastFooterCount = 0;
    /**
     * Read by the scroll listener: AUTO calls onLoadMore as soon as the loading footer is added,
     * while MANUAL waits for a tap on it.
     */
    LoadMode loadMode = LoadMode.AUTO;


    public SmartRecycleView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setAdapter(RecyclerView.Adapter adapter) {
        // The observer is removed from the old inner adapter first, so that adapter's changes no
        // longer reach the new wrapper.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        this.adapter = adapter;
        // 封装adapter
        wrappedAdapter = new HeaderFooterAdapter(headerViews, footerViews, adapter);
        super.setAdapter(wrappedAdapter);
        // 注册dataobserver
        if (this.adapter != null) {
            this.adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        if (emptyView != null) {
            // Empty means a null adapter or one with zero rows. This is checked here only when an
            // empty view is already set; setEmptyView repeats the check later.
            updateVisibility(adapter == null || adapter.getItemCount() == 0);
        }
        // Runs on every setAdapter call. Any earlier listener is removed and dropped before a
        // fresh one is made.
        if (scrollListener != null) {
            this.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
        // 滚动监听器，请求loadmore
        scrollListener = new LoadMoreScrollListener(this);
        this.addOnScrollListener(scrollListener);
    }

    /**
     * 添加header
     * @param header
     */
    public final void addHeaderView(View header) {
        if (header == null) {
            throw new IllegalArgumentException("header is null");
        }
        headerViews.add(header);
        // Before setAdapter this does not notify, but the header still appears because the wrapper
        // is later built around the same list.
        notifyAdapterChanged();
    }

    /**
     * 添加footer
     * @param footer
     */
    final void addFooterView(View footer) {
        if (footer == null) {
            throw new IllegalArgumentException("footer is null");
        }
        footerViews.add(footer);
        notifyAdapterChanged();
    }

    final void removeFooterView(View footer) {
        footerViews.remove(footer);
        notifyAdapterChanged();
    }

    public final int getFooterViewsCount() {
        return footerViews.size();
    }

    private void notifyAdapterChanged() {
        if (wrappedAdapter != null) {
            // Calls the observer rather than the wrapper, so a header or footer change also
            // recomputes the empty view.
            adapterDataObserver.onChanged();
        }
    }

    /**
     * 自动加载更多的模式
     * Loading的时候默认采用自动加载更多的方式
     *
     */
    public static enum LoadMode {
        AUTO,
        MANUAL
    }

    /**
     * 加载更多的监听器
     *
     */
    public static abstract class LoadMoreListener {
        public abstract boolean hasMore();

        public abstract void onLoadMore();
    }

    public final void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateVisibility(adapter == null || adapter.getItemCount() == 0);
    }

    void updateVisibility(boolean isEmpty) {
        // There are three outcomes: empty with an empty view shows only that view; empty without
        // one keeps the list and placeholder visible; not empty hides the empty view and shows the
        // list and placeholder.
        if (isEmpty) {
            // 如果是空视图或占位图，替换
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
            } else {
                setVisibility(View.VISIBLE);
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // RecycleView可见
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
            if (placeholderView != null) {
                placeholderView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 移除正在加载的view
     */
    public final void removeLoadMoreView() {
        if (loadMoreView != null) {
            removeFooterView(loadMoreView);
            loadMoreView = null;
        }
    }

    /**
     * 复位到手动加载更多
     */
    public final void resetToManualLoad() {
        if (loadMoreView != null) {
            removeFooterView(loadMoreView);
            loadMoreView = null;
            // This runs only while a loading view is present, so the manual footer replaces it
            // instead of being added beside it.
            addFooterView(obtainLoadingView(LoadMode.MANUAL));
        }
    }

    View obtainLoadingView(LoadMode mode) {
        if (mode == LoadMode.AUTO) {
            if (loadMoreListener != null) {
                // With a listener set, the field is cleared so each call inflates a fresh view;
                // without one, an existing view is reused, whichever mode inflated it.
                loadMoreView = null;
            }
            if (loadMoreView == null) {
                loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.loading_view, null);
            }
            ViewGroup.LayoutParams param =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            loadMoreView.setLayoutParams(param);
        } else {
            if (loadMoreListener != null) {
                loadMoreView = null;
            }
            if (loadMoreView == null) {
                loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.manual_loading_view, null);
            }
            ViewGroup.LayoutParams param =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            loadMoreView.setLayoutParams(param);
            // Clicking the manual footer runs ManualLoadClickListener, which loads and swaps in
            // the automatic loading view.
            loadMoreView.setOnClickListener(new ManualLoadClickListener(this));
        }
        // The view is also kept in loadMoreView so removeLoadMoreView, resetToManualLoad and the
        // click listener can remove it later.
        return loadMoreView;
    }

    public final void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}

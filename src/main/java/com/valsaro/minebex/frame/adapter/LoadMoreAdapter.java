/*
 * RecyclerView adapter that appends a paging footer row: a loading view while more data is
 * fetched, a tappable manual view after a failure, and a completed view once nothing more can
 * load. ScrollLoadMoreListener and LoadMoreClickListener use its package fields to trigger the
 * helper's onLoadMore. AdapterLoadingStrategy reports the outcome through onLoadCompleted or
 * onLoadFailed. The footer is addressed as the last item, at getItemCount() - 1.
 */
package com.valsaro.minebex.frame.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.CompletedFooter;
import com.valsaro.mizhe.R;
import com.valsaro.minebex.frame.viewstrategy.PageListView;
import com.valsaro.minebex.recyclerview.ExposureAdapter;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends ExposureAdapter<T> implements
        LoadMoreCapable, PageListView.Reloader {

    /**
     * Supplies canLoadMore and onLoadMore; with none set, scrolling never triggers a load and a
     * finished load shows no loading footer.
     */
    AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper;
    /**
     * loadingMore blocks a second scroll-triggered load while one runs; loadFailed blocks scroll
     * loading until the next onLoadCompleted.
     */
    boolean loadingMore;
    boolean loadFailed;

    private View loadingView;
    private View manualLoadingView;
    private RecyclerView recyclerView;
    private CompletedFooter footerHelper;

    public LoadMoreAdapter(Context context, List<T> items) {
        super(context, items);
        footerHelper = new CompletedFooter(context);
    }

    public LoadMoreAdapter(Fragment host, List<T> items) {
        super(host, items);
        footerHelper = new CompletedFooter(host);
    }

    public final void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper helper) {
        loadMoreHelper = helper;
    }

    public final void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The layout manager must be a LinearLayoutManager or a subclass, or this cast throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new ScrollLoadMoreListener(this, layoutManager));
    }

    // ignored: the footer is managed by this adapter
    @Override
    public final void onViewAttached(View view) {
    }

    // sets the footer on the base adapter, bypassing the no-op override above
    void setFooter(View footer) {
        super.onViewAttached(footer);
    }

    protected final View getLoadingView() {
        // Inflated once and reused; recyclerView supplies layout parameters without attaching, and
        // is null if attachRecyclerView was never called.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(context).inflate(R.layout.loading_view,
                    recyclerView, false);
        }
        return loadingView;
    }

    @Override
    public final void onLoadCompleted() {
        loadingMore = false;
        loadFailed = false;
        // With more pages left the loading footer stays; otherwise the footer is removed and, when
        // the completed-footer helper reports completion, its view takes the last row.
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            showFooter(false);
        } else {
            removeFooter();
            if (footerHelper != null && footerHelper.isCompleted()) {
                View view = footerHelper.getFooterView();
                if (footerView == null) {
                    super.onViewAttached(view);
                    notifyItemInserted(getItemCount());
                } else {
                    super.onViewAttached(view);
                    notifyItemChanged(getItemCount() - 1);
                }
            }
        }
    }

    private void removeFooter() {
        if (footerView != null) {
            // Removal is notified before the footer is cleared, so the reported position is
            // computed while the footer row still counts.
            notifyItemRemoved(getItemCount() - 1);
            super.onViewAttached((View) null);
        }
    }

    void showFooter(boolean manual) {
        View footer;
        // The manual footer is inflated once and starts a reload on tap through
        // LoadMoreClickListener.
        if (manual) {
            if (manualLoadingView == null) {
                manualLoadingView = LayoutInflater.from(context).inflate(
                        R.layout.manual_loading_view, recyclerView, false);
                manualLoadingView.setOnClickListener(new LoadMoreClickListener(this));
            }
            footer = manualLoadingView;
        } else {
            footer = getLoadingView();
        }
        // No footer yet means a new last row is inserted; an existing footer is swapped in place,
        // so only the last row is reported changed.
        if (footerView == null) {
            super.onViewAttached(footer);
            notifyItemInserted(getItemCount());
        } else {
            super.onViewAttached(footer);
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public final void onLoadFailed() {
        loadingMore = false;
        loadFailed = true;
        // After a failure with pages left, the manual footer asks for a tap, since loadFailed now
        // blocks scroll-triggered loading.
        if (loadMoreHelper != null && loadMoreHelper.canLoadMore()) {
            showFooter(true);
        } else {
            removeFooter();
        }
    }

    /**
     * Removes the footer view.
     */
    @Override
    public final void reload() {
        // Unlike removeFooter, no change is notified to the RecyclerView here.
        super.onViewAttached((View) null);
    }

    // Item taps, for list owners that handle a tap on the whole row.
    private com.valsaro.minebex.recyclerview.listener.OnItemClickListener onItemClickListener;

    public final void setOnItemClickListener(com.valsaro.minebex.recyclerview.listener.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        final int type = holder.getItemViewType();
        // The listener is captured at attach time and set on body rows only, so a later
        // setOnItemClickListener reaches only holders attached afterwards.
        if (onItemClickListener != null && type != TYPE_HEADER && type != TYPE_FOOTER) {
            final com.valsaro.minebex.recyclerview.listener.OnItemClickListener listener = onItemClickListener;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v);
                }
            });
        }
    }
}

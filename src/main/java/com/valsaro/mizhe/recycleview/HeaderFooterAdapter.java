/*
 * Wraps an inner RecyclerView adapter so header views come before its rows and footer views after
 * them. getItemViewType gives each position a header type, the inner adapter's type or a footer
 * type. onCreateViewHolder and onBindViewHolder branch on those ranges, either wrapping a fixed
 * view or passing the call to the inner adapter with the header count taken off the position.
 * Counts are read from the lists on each call, so edits made by the list owner take effect on the
 * next refresh.
 */
package com.valsaro.mizhe.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // header、footer各自占用的viewType区间起点，每个区间最多1000000个
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * Header types run upward from Integer.MIN_VALUE, one per header; footer types start 1000000
     * higher, one per footer.
     */
    private static final int TYPE_FOOTER_VIEW = -2146483648;
    /**
     * This is 2000000 above Integer.MIN_VALUE and closes the footer range; every inner view type
     * must be at least this value so it cannot collide with a header or footer type.
     */
    private static final int TYPE_FOOTER_VIEW_END = -2145483648;

    private ArrayList<View> headerViews = new ArrayList<View>();
    private ArrayList<View> footerViews = new ArrayList<View>();

    private RecyclerView.Adapter wrappedAdapter;
    /**
     * The lists are kept as references, not copies, so later adds and removes by the caller change
     * what this adapter shows.
     */
    public HeaderFooterAdapter(ArrayList<View> header, ArrayList<View> footers, RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
        headerViews = header;
        footerViews = footers;
    }

    /**
     * Return header views count
     * @return
     */
    public final int getHeadersCount() {
        if (headerViews.size() > 1000000) {
            throw new IllegalArgumentException("your header views count can't be larger than 1000000");
        }
        return headerViews.size();
    }

    private int getFootersCount() {
        if (footerViews.size() > 1000000) {
            throw new IllegalArgumentException("your footer views count can't be larger than 1000000");
        }
        return footerViews.size();
    }

    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerCount = getHeadersCount();
        int footerCount = getFootersCount();
        // Header types are the lowest ints, so one upper bound is enough: with 2 headers,
        // MIN_VALUE and MIN_VALUE + 1 pass and map to list indexes 0 and 1.
        if (viewType < TYPE_HEADER_VIEW + headerCount) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + footerCount) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_VIEW));
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        int headerCount = getHeadersCount();
        int footerCount = getFootersCount();
        if (viewType < TYPE_HEADER_VIEW + headerCount) {
            // this is header view, do nothing
            if (getWrappedCount() == 0) {
                // 隐藏
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + footerCount) {
            // Headers and footers are set GONE while the inner adapter has no rows and VISIBLE
            // once it has some, on every bind.
            if (getWrappedCount() == 0) {
                holder.itemView.setVisibility(View.GONE);
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
            }
        } else {
            // wrapped adapter
            wrappedAdapter.onBindViewHolder(holder, position - headerCount);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Example with 2 headers, 5 inner rows and 1 footer: positions 0 and 1 give MIN_VALUE and
        // MIN_VALUE + 1, positions 2 to 6 give the inner types of rows 0 to 4, and position 7
        // gives TYPE_FOOTER_VIEW + 7 - 2 - 5, the first footer type.
        int wrapperCount = getWrappedCount();
        int headerCount = getHeadersCount();
        int viewType;
        if (position < headerCount) {
            viewType = TYPE_HEADER_VIEW + position;
        } else if (headerCount <= position && position < headerCount + wrapperCount) {
            viewType = wrappedAdapter.getItemViewType(position - headerCount);
            // A lower inner type would be read as a header or footer type by onCreateViewHolder
            // and onBindViewHolder.
            if (viewType < TYPE_FOOTER_VIEW_END) {
                throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must >= TYPE_FOOTER_VIEW + HEADERFOOTER_MAX_COUNT");
            }
        } else {
            viewType = TYPE_FOOTER_VIEW + position - headerCount - wrapperCount;
        }
        return viewType;
    }

    @Override
    public final int getItemCount() {
        return getHeadersCount() + getFootersCount() + getWrappedCount();
    }

    private int getWrappedCount() {
        return wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
    }

    public final boolean isHeader(int position) {
        return position < getHeadersCount();
    }

    public final boolean isFooter(int position) {
        // Every position from the end of the inner rows onward counts as a footer, even one past
        // getItemCount.
        return position >= getHeadersCount() + getWrappedCount();
    }

    // 网格布局下让header和footer占满整行
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The current lookup is kept and wrapped, so inner rows keep their spans; only a
            // GridLayoutManager that is already set at attach time is covered.
            GridLayoutManager.SpanSizeLookup spanSizeLookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            HeaderFooterSpanSizeLookup lookup = new HeaderFooterSpanSizeLookup(this, layoutManager, spanSizeLookup);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(lookup);
        }
    }

    // 瀑布流布局下让header和footer占满整行
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only staggered layout params are touched, and only for header and footer positions taken
        // from holder.getLayoutPosition().
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (isHeader(holder.getLayoutPosition())||isFooter(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }
}

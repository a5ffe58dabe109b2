/*
 * Adapter positions are split into an optional header at 0, the rows, and an optional footer last;
 * every adapter method subtracts the header count before it hands a row index to the hooks. Each
 * adapter callback calls an Item hook, which by default calls the matching Custom hook, so a
 * subclass may override either level. The row list is stored uncopied in four aliased fields, and
 * the header and footer views are reused as they are in fixed holders that are never bound.
 * getExposureIds and getExposureRecomIds read the same list by row index.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over one list of rows, with an optional header above them and an
 * optional footer below, that can tell which row ids were on screen (for the exposure report).
 * Subclasses build and bind the rows; the older ones through the "Custom" hooks, the newer
 * through the "Item" hooks, some by overriding the adapter methods themselves.
 * {@code data}/{@code mData}/{@code items}/{@code mItems} all name the same list, and
 * {@code context}/{@code mContext}, {@code fragment}/{@code host} the same owner.
 */
public abstract class ExposureAdapter<T> extends AnalyseRecyclerAdapter {

    /**
     * The lowest int values, kept apart from the row types the hooks return (0 by default).
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected Context context;
    protected Context mContext;
    public Fragment fragment;
    public Fragment host;
    protected List<T> data;
    protected List<T> mData;
    protected List<T> items;
    /**
     * setList assigns all four together; assigning just one of them in a subclass would leave the
     * others pointing to a different list.
     */
    protected List<T> mItems;
    protected View headerView;
    public View footerView;

    public ExposureAdapter(Context context, List<T> items) {
        this.context = context;
        this.mContext = context;
        setList(items);
    }

    public ExposureAdapter(Fragment fragment, List<T> items) {
        // The context is the fragment's activity at this moment, so it is null if the fragment is
        // not attached yet.
        this(fragment.getActivity(), items);
        this.fragment = fragment;
        this.host = fragment;
    }

    private void setList(List<T> list) {
        // A null list becomes a new empty one, so data is never null afterwards.
        if (list == null) {
            list = new ArrayList<>();
        }
        data = list;
        mData = list;
        items = list;
        mItems = list;
    }

    public final List<T> getItems() {
        return data;
    }

    public final List<T> getData() {
        return data;
    }

    /** Puts the given list in place of the rows. */
    public void addItems(List<T> list) {
        // Replaces rather than appends, and stores the given list itself, so later addAll or clear
        // calls change the caller's list too.
        setList(list);
        notifyDataSetChanged();
    }

    public boolean addAll(Collection<?> collection) {
        // Null adds nothing and returns false, yet the adapter is notified either way.
        boolean changed = collection != null && data.addAll((Collection<? extends T>) collection);
        notifyDataSetChanged();
        return changed;
    }

    public void append(List<T> list) {
        addAll(list);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public T getItem(int position) {
        // Position is a row index, not an adapter position; a position outside the list gives null
        // instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public final boolean hasHeader() {
        return headerView != null;
    }

    public final void addHeaderView(View header) {
        headerView = header;
        notifyDataSetChanged();
    }

    /** Sets (or with null removes) the view shown below the rows. */
    public void onViewAttached(View footer) {
        footerView = footer;
        notifyDataSetChanged();
    }

    // ---- row hooks -------------------------------------------------------------------------

    public int getDataItemCount() {
        return getCustomItemCount();
    }

    public int getCustomItemCount() {
        return data.size();
    }

    public int getDataItemViewType(int position) {
        return getCustomItemViewType(position);
    }

    public int getCustomItemViewType(int position) {
        return 0;
    }

    public long getCustomItemId(int position) {
        return position;
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateCustomViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateCustomViewHolder(ViewGroup parent, int viewType) {
        // Reached unless a subclass overrides this or onCreateItemViewHolder.
        throw new IllegalStateException(getClass().getName() + " builds no rows");
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindCustomViewHolder(holder, position);
    }

    public void onBindCustomViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    // ---- adapter ---------------------------------------------------------------------------

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example a header, 5 rows and a footer give 7 positions.
        return headerCount() + getDataItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // With a header present, adapter position 3 is row 2.
        return getDataItemViewType(position - headerCount());
    }

    @Override
    public long getItemId(int position) {
        int type = getItemViewType(position);
        // Header and footer have no stable id; a row's id defaults to its row index.
        return type == TYPE_HEADER || type == TYPE_FOOTER ? RecyclerView.NO_ID : getCustomItemId(position - headerCount());
    }

    /** Header and footer take the whole row of a grid. */
    public final boolean isFullSpan(int position) {
        int type = getItemViewType(position);
        return type == TYPE_HEADER || type == TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view may have only one parent, so it is taken out of any earlier parent before the
            // new holder uses it.
            return new FixedViewHolder(detach(headerView));
        }
        if (viewType == TYPE_FOOTER) {
            return new FixedViewHolder(detach(footerView));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            // Header and footer have nothing to bind.
            return;
        }
        onBindItemViewHolder(holder, position - headerCount());
    }

    static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    // ---- exposure --------------------------------------------------------------------------

    /** Ids of the rows from start to end (both included), comma separated, or null. */
    public String getExposureIds(int start, int end) {
        return joinIds(start, end, false);
    }

    public String getExposureRecomIds(int start, int end) {
        return joinIds(start, end, true);
    }

    private String joinIds(int start, int end, boolean recom) {
        // Indexes are row indexes, and an end past the list is cut at its last row. For example,
        // rows with ids a, none and c give "a,c" for 0 to 9; rows that are not IdAnalyse, or that
        // give a null id, are skipped.
        if (start < 0 || end < start) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (int i = start; i <= end && i < data.size(); i++) {
            T item = data.get(i);
            if (item instanceof IdAnalyse) {
                String id = recom ? ((IdAnalyse) item).analyseRecomId() : ((IdAnalyse) item).analyseId();
                if (id != null) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(id);
                }
            }
        }
        return ids.length() == 0 ? null : ids.toString();
    }
}

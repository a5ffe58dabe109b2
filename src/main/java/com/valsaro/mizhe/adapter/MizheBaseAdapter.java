/*
 * Keeps one row list for a list view and tells the view after each change. Two field pairs point
 * at the same activity and the same list, and setList sets both list fields together so they stay
 * equal.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over one list of rows held for its activity. {@code mActivity}/{@code mData} and
 * {@code context}/{@code items} name the same activity and list (both forms are read by the
 * adapters built on it).
 */
public abstract class MizheBaseAdapter<T> extends BaseAdapter {

    protected Activity mActivity;
    protected List<T> mData;
    protected Activity context;
    protected List<T> items;

    /**
     * A null list becomes an empty ArrayList, so append and clear always have a list to work on. A
     * non-null list is stored as given, not copied.
     */
    public MizheBaseAdapter(Activity activity, List<T> data) {
        mActivity = activity;
        context = activity;
        setList(data == null ? new ArrayList<T>() : data);
    }

    private void setList(List<T> data) {
        mData = data;
        items = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to size-1 makes List.get throw, unlike getCount, which checks for
        // null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getData() {
        return mData;
    }

    public int getDataCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<T> data) {
        setList(data == null ? new ArrayList<T>() : data);
        notifyDataSetChanged();
    }

    public void append(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * A null list adds nothing, but notifyDataSetChanged still runs.
     */
    public void append(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendData(Collection<? extends T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as clear. It empties the stored list in place and then notifies the view.
     */
    public void clearData() {
        clear();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}

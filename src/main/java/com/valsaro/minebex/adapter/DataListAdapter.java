/*
 * Base list adapter that holds a typed item list and builds comma-joined id strings for a visible
 * item range. getIds and getRecomIds walk the same index range, ask each IdAnalyse item for its id
 * and return the joined text. The items field, getItems and the deprecated setters all act on the
 * one live list, so a change made through any of them shows up in getCount and in the id queries.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataListAdapter<T> extends AnalyseAdapter {
    public Activity activity;

    public List<T> items;

    /**
     * A null list is replaced by an empty ArrayList, so the adapter starts with a usable list;
     * only setItems(null) can make items null later.
     */
    public DataListAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        T item = null;
        // An index outside the list is caught and gives null, which getIds and getRecomIds then
        // skip because null is not an IdAnalyse.
        try {
            item = items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * 返回内部的 items 列表本身。
     */
    public final List<T> getItems() {
        return items;
    }

    @Deprecated
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Deprecated
    public void addItems(List<T> items) {
        if (this.items != null)
            this.items.addAll(items);
    }

    @Override
    public final String getIds(int mCurrentStart, int mCurrentEnd) {
        // Both ends must lie inside 0..getCount()-1. If either end is out of range, the whole
        // range is dropped rather than clipped.
        if (getCount() <= 0
                || mCurrentStart < 0 || mCurrentStart >= getCount()
                || mCurrentEnd < 0 || mCurrentEnd >= getCount()) {
            return null;
        }

        StringBuilder ids = new StringBuilder();
        try {
            // Both ends are inclusive. Items that are not IdAnalyse, or that give a null id, are
            // skipped, so ids "a", null, "c" over 0..2 yield "a,c".
            for (int i = mCurrentStart; i <= mCurrentEnd; ++i) {
                T item = getItem(i);
                if (item instanceof IdAnalyse) {
                    String id = ((IdAnalyse) item).analyseId();
                    if (id != null) {
                        ids.append(id).append(",");
                    }
                }
            }

            int len = ids.length();
            // This drops the trailing comma. An empty builder means no item gave an id, and null
            // is returned.
            if (len > 0) {
                return ids.substring(0, len - 1);
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    @Override
    public final String getRecomIds(int mCurrentStart, int mCurrentEnd) {
        if (getCount() <= 0
                || mCurrentStart < 0 || mCurrentStart >= getCount()
                || mCurrentEnd < 0 || mCurrentEnd >= getCount()) {
            return null;
        }

        StringBuilder recomIds = new StringBuilder();
        try {
            for (int i = mCurrentStart; i <= mCurrentEnd; ++i) {
                T item = getItem(i);
                if (item instanceof IdAnalyse) {
                    String recomId = ((IdAnalyse) item).analyseRecomId();
                    if (recomId != null) {
                        recomIds.append(recomId).append(",");
                    }
                }
            }

            int len = recomIds.length();
            if (len > 0) {
                return recomIds.substring(0, len - 1);
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    public void clear() {
        if (items != null)
            items.clear();
    }

    public final int getSize() {
        return items == null ? 0 : items.size();
    }
}

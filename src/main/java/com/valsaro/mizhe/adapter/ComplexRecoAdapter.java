package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.model.Tuan;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains two child adapters. Positions below singleAdapter.getCount() go to the single-column
 * list. The rest go to the two-column section, shifted down by that count.
 */
public class ComplexRecoAdapter extends MizheBaseAdapter<Tuan> {

    private ComplexRecoAdapter$RecomSingleAdapter singleAdapter;
    private ComplexRecoAdapter$RecomDoubleAdapter doubleAdapter;

    private long lastId = Long.MAX_VALUE;

    public ComplexRecoAdapter(Activity activity, List<Tuan> mData) {
        super(activity, mData);
        singleAdapter = new ComplexRecoAdapter$RecomSingleAdapter(this, activity,
                new ArrayList<Tuan>(mData != null ? mData : new ArrayList<Tuan>()));
        doubleAdapter = new ComplexRecoAdapter$RecomDoubleAdapter(this, activity);
    }

    /**
     * The base list is null here; all items live in the two child adapters.
     */
    public ComplexRecoAdapter(Activity activity) {
        super(activity, null);
        singleAdapter = new ComplexRecoAdapter$RecomSingleAdapter(this, activity, new ArrayList<Tuan>());
        doubleAdapter = new ComplexRecoAdapter$RecomDoubleAdapter(this, activity);
    }

    @Override
    public int getCount() {
        return singleAdapter.getCount() + doubleAdapter.getCount();
    }

    @Override
    public int getDataCount() {
        return singleAdapter.getData().size() + doubleAdapter.getData().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void clear() {
        singleAdapter.clear();
        doubleAdapter.clear();
    }

    /**
     * append fills the single-column list shown first.
     */
    @Override
    public void append(Tuan t) {
        singleAdapter.append(t);
    }

    @Override
    public void append(List<Tuan> mData) {
        if (mData != null && !mData.isEmpty()) {
            for (Tuan tuan : mData) {
                singleAdapter.append(tuan);
            }
        }
    }

    /**
     * preAppend fills the two-column section, which is shown after the single list.
     */
    public void preAppend(Tuan t) {
        doubleAdapter.append(t);
    }

    public void preAppend(List<Tuan> mData) {
        if (mData != null && !mData.isEmpty()) {
            for (Tuan tuan : mData) {
                doubleAdapter.append(tuan);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return singleAdapter.getViewTypeCount() + doubleAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (position < singleAdapter.getCount()) {
            type = singleAdapter.getItemViewType(position);
        } else {
            // Double-adapter types are offset by the single adapter's type count so the two never
            // share a type. For example, with 1 single type, the double types 0 and 1 become 1 and
            // 2.
            type = doubleAdapter.getItemViewType(position - singleAdapter.getCount())
                    + singleAdapter.getViewTypeCount();
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (position < singleAdapter.getCount()) {
            v = singleAdapter.getView(position, convertView, parent);
        } else {
            v = doubleAdapter.getView(position - singleAdapter.getCount(), convertView, parent);
        }
        return v;
    }
}

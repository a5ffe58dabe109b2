/*
 * Each BrandProduct's productName is shown in the platform's single-line list item, and the
 * recycled view is reused when one is passed.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.model.BrandProduct;

import java.util.List;

/**
 * The favourite brand tuans of BrandTuanFavFragment: one row a brand product, showing its name.
 */
public class BrandTuanFavAdapter extends MizheBaseAdapter<BrandProduct> {

    public BrandTuanFavAdapter(Activity activity, List<BrandProduct> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which is why the row is cast
            // straight to TextView below without a findViewById.
            convertView = LayoutInflater.from(mActivity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).productName);
        return convertView;
    }
}

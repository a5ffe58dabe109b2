/*
 * Each BrandProduct in the base adapter's data list is bound to one row, reusing the recycled view
 * when one is passed. The row's views are looked up by id on every call rather than through a
 * holder.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.BrandProduct;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

/**
 * The products of a brand shop (BrandShopDetailActivity): picture, name, discount and label of each.
 */
public class BrandShopDetailAdapter extends MizheBaseAdapter<BrandProduct> {

    public BrandShopDetailAdapter(Activity activity, List<BrandProduct> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with attachToRoot false applies the parent's layout params but leaves
            // attaching the row to the list.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_brand_shop_product, parent, false);
        }
        // Every call rebinds all four views from mData at this position. A null productDis leaves
        // the discount empty rather than showing "null折", and any other value is followed by 折.
        BrandProduct product = mData.get(position);
        FrescoHelper.loadSmallImage(product.productPic, (CustomDraweeView) convertView.findViewById(R.id.iv_product));
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(product.productName);
        ((TextView) convertView.findViewById(R.id.tv_discount)).setText(product.productDis == null ? "" : product.productDis + "折");
        ((TextView) convertView.findViewById(R.id.tv_tip)).setText(product.tip);
        return convertView;
    }
}

/*
 * Click listener created per pager page, pairing the adapter with that page's position so that a
 * tap opens the full image viewer at the same image.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.DisplayImageActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;

/**
 * Opens the gallery image that was tapped in the image viewer.
 */
final class ProductImageClickListener implements View.OnClickListener {
    final ProductDetailActivity.ProductImagePagerAdapter adapter;
    final int position;

    ProductImageClickListener(ProductDetailActivity.ProductImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(v.getContext(), DisplayImageActivity.class);
        // Wraps imageUrls in a new ArrayList because putStringArrayListExtra takes an ArrayList.
        intent.putStringArrayListExtra("images", new ArrayList<String>(adapter.imageUrls));
        intent.putExtra("index", position);
        // The view's context must be an Activity, otherwise this cast throws ClassCastException.
        ActivityNavigator.startActivityZoomIn((Activity) v.getContext(), intent);
    }
}

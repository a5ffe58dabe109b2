/*
 * Click handler that requests the product list with requestList(false); the product load error
 * view uses it as its retry action.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;

final class ProductLoadMoreClickListener implements View.OnClickListener {

    final CollectionMBProductFragment fragment;

    ProductLoadMoreClickListener(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.requestList(false);
    }
}

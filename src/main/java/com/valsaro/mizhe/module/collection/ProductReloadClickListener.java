/*
 * Click handler that toggles the product fragment's type layout and sends no request.
 */
package com.valsaro.mizhe.module.collection;

import android.view.View;

final class ProductReloadClickListener implements View.OnClickListener {

    final CollectionMBProductFragment fragment;

    ProductReloadClickListener(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.toggleTypeLayout();
    }
}

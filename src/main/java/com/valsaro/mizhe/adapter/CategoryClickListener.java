/*
 * Forwards a click on a category tile to the adapter's listener, using the position captured when
 * the tile was bound, and does nothing while no listener is set.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final int position;

    CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}

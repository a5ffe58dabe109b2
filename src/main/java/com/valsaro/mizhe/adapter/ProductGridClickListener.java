/*
 * Tap handler for one product cell in ProductGridAdapter. In edit mode it toggles that item's
 * entry in the adapter's checkedItems and swaps the favourite icon to match. Otherwise it opens
 * TuanDetailActivity for the product through the adapter's fragment, passing the group id, item id
 * and type as extras.
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.module.product_detail.TuanDetailActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ProductGridClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;
    final int position;
    final ProductGridAdapter.ProductViewHolder holder;
    final Tuan tuan;

    ProductGridClickListener(ProductGridAdapter adapter, int position, ProductGridAdapter.ProductViewHolder holder, Tuan tuan) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.tuan = tuan;
    }

    @Override
    public final void onClick(View v) {
        // An entry that is absent or false counts as unchecked, so the first tap on an item always
        // checks it.
        if (adapter.editMode) {
            if (adapter.checkedItems.containsKey(position) && adapter.checkedItems.get(position)) {
                holder.favoriteIcon.setImageResource(R.mipmap.ic_favorite_check);
                adapter.checkedItems.put(position, false);
            } else {
                holder.favoriteIcon.setImageResource(R.mipmap.ic_favorite_checked);
                adapter.checkedItems.put(position, true);
            }

        } else {
            Intent intent = new Intent(adapter.activity, TuanDetailActivity.class);
            intent.putExtra("tid", tuan.groupId);
            intent.putExtra("iid", tuan.numIid);
            intent.putExtra("type", tuan.type);
            // Started through the fragment with request code 110, so the result comes back to that
            // fragment.
            ActivityNavigator.startFragmentForResultSlide(adapter.fragment, intent, 110);
        }
    }
}

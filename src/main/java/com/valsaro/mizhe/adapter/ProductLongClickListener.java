/*
 * Long-press handler for product cells. When the adapter is not in edit mode, it switches the
 * owning fragment, of either collection fragment type, into editing and asks the host
 * CollectionActivity to rebuild its options menu.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.activity.CollectionActivity;
import com.valsaro.mizhe.fragment.CollectionProductFragment;
import com.valsaro.mizhe.module.collection.CollectionMBProductFragment;

final class ProductLongClickListener implements View.OnLongClickListener {
    final ProductGridAdapter adapter;

    ProductLongClickListener(ProductGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean handled = false;
        // The press counts as consumed only when edit mode is entered. Once in edit mode, it
        // returns false and the press goes on to normal handling. The cast assumes the adapter's
        // activity is a CollectionActivity.
        if (!adapter.editMode) {
            handled = true;
            if (adapter.fragment instanceof CollectionProductFragment)
                ((CollectionProductFragment) adapter.fragment).enterEditMode();
            if (adapter.fragment instanceof CollectionMBProductFragment)
                ((CollectionMBProductFragment) adapter.fragment).startEdit();
            ((CollectionActivity) adapter.activity).invalidateOptionsMenu();
        }
        return handled;
    }
}

/*
 * Long-pressing a show row outside edit mode starts editing and refreshes the options menu; the
 * adapter's activity must be a CollectionMiBeiActivity.
 */
package com.valsaro.mizhe.module.collection.adapter;

import android.view.View;

import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;

final class MartShowLongClickListener implements View.OnLongClickListener {
    final MartShowAdapter adapter;

    MartShowLongClickListener(MartShowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!this.adapter.editMode) {
            this.adapter.fragment.startEdit();
            ((CollectionMiBeiActivity) this.adapter.activity).invalidateOptionsMenu();
            return true;
        }
        // Unconsumed in edit mode, so releasing the press still delivers a tap.
        return false;
    }
}

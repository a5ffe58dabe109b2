/*
 * Reloads the collected product list through CollectionProductFragment.loadList when the user taps
 * the view this listener is attached to.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

final class CollectionRetryClickListener implements View.OnClickListener {

    final CollectionProductFragment fragment;

    CollectionRetryClickListener(CollectionProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadList();
    }
}

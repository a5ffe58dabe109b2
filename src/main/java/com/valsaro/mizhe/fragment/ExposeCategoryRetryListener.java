/*
 * Retry button handler for the error view set by ExposeCategoryListener: it reaches the fragment
 * through that listener, requests the first page again and switches the empty view to its loading
 * state.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ExposeCategoryRetryListener implements View.OnClickListener {
    final ExposeCategoryListener parent;

    ExposeCategoryRetryListener(ExposeCategoryListener exposecategorylistener) {
        super();
        parent = exposecategorylistener;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        parent.fragment.loadFirstPage();
        parent.fragment.emptyView.showLoading();
    }
}

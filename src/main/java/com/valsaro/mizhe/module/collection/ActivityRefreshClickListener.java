/*
 * Click handler that asks the collection fragment on the current pager tab to delete its selected
 * entries.
 */
package com.valsaro.mizhe.module.collection;

import android.support.v4.app.Fragment;
import android.view.View;

final class ActivityRefreshClickListener implements View.OnClickListener {

    final CollectionMiBeiActivity activity;

    ActivityRefreshClickListener(CollectionMiBeiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The adapter lookup uses the index kept by ActivityPageChangeListener; a fragment of
        // neither type makes the click do nothing.
        Fragment fragment = activity.pagerAdapter.getItem(activity.currentTab);
        if (fragment instanceof CollectionMBProductFragment) {
            ((CollectionMBProductFragment) fragment).deleteSelected();
        }
        if (fragment instanceof CollectionMBBrandFragment) {
            ((CollectionMBBrandFragment) fragment).deleteSelected();
        }
    }
}

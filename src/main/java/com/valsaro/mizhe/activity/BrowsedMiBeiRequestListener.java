/*
 * Handles the response of the browsed records request for its activity. A null or empty goods list
 * switches the view to the no-records state and clears hasRecords. Otherwise the goods go to the
 * adapter and the list replaces the empty view. On error, the activity handles the exception and
 * the empty view shows a retry action linked back here.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.BrowsedRecordRequestResult;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class BrowsedMiBeiRequestListener extends SimpleListener {
    final BrowsedMiBeiActivity browsedMiBeiActivity;

    BrowsedMiBeiRequestListener(BrowsedMiBeiActivity browsedMiBeiActivity) {
        this.browsedMiBeiActivity = browsedMiBeiActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast requires the request to produce a BrowsedRecordRequestResult; any other type
        // would throw ClassCastException.
        BrowsedRecordRequestResult data = (BrowsedRecordRequestResult) result;
        // A null list and an empty list are treated the same way.
        if (data.browsedGoodsList == null || data.browsedGoodsList.size() == 0) {
            this.browsedMiBeiActivity.emptyView.showEmpty(R.mipmap.icon_nobrowse, R.string.tip_no_browse, -1, R.string.go_to_home, this.browsedMiBeiActivity.goHomeClickListener);
            this.browsedMiBeiActivity.hasRecords = false;
            this.browsedMiBeiActivity.invalidateOptionsMenu();
            // Returning early skips the adapter update and leaves the list view's visibility as it
            // was.
            return;
        }
        this.browsedMiBeiActivity.adapter.setGoods(data.browsedGoodsList);
        this.browsedMiBeiActivity.emptyView.setVisibility(View.GONE);
        this.browsedMiBeiActivity.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(Exception error) {
        this.browsedMiBeiActivity.handleException(error);
        // The retry listener keeps this listener so it can reach the activity later.
        this.browsedMiBeiActivity.emptyView.showError(new BrowsedMiBeiRetryClickListener(this));
    }
}

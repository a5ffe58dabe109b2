/*
 * Called when adding a browsed record finishes. It reloads the activity's browsed records on
 * success and on failure alike, so the list shows whatever the store now holds either way.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.user.BrowsedRecords.AddCallback;

final class BrowsedMiBeiCallback implements AddCallback {
    final BrowsedMiBeiActivity browsedMiBeiActivity;

    BrowsedMiBeiCallback(BrowsedMiBeiActivity browsedMiBeiActivity) {
        this.browsedMiBeiActivity = browsedMiBeiActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess() {
        this.browsedMiBeiActivity.loadBrowsedRecords();
    }

    @Override
    public final void onFailure() {
        this.browsedMiBeiActivity.loadBrowsedRecords();
    }
}

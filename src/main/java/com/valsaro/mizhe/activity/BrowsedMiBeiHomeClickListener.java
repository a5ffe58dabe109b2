/*
 * Leaves the browsed records screen for the home tab. It opens the Home tab index through the
 * navigator and then finishes this activity.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class BrowsedMiBeiHomeClickListener implements View.OnClickListener {
    final BrowsedMiBeiActivity browsedMiBeiActivity;

    BrowsedMiBeiHomeClickListener(BrowsedMiBeiActivity browsedMiBeiActivity) {
        this.browsedMiBeiActivity = browsedMiBeiActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(this.browsedMiBeiActivity, Consts.TabIndex.Home);
        // finish comes after the navigation call, so the home tab is requested before this screen
        // is removed from the back stack.
        this.browsedMiBeiActivity.finish();
    }
}

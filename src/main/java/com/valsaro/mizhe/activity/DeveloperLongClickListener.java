/*
 * Long-press handler for the developer screen. A long press on the test web row opens the test URL
 * dialog; any other view does nothing.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class DeveloperLongClickListener implements View.OnLongClickListener {
    final DeveloperActivity developerActivity;

    DeveloperLongClickListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_test_web:
                DeveloperActivity.showTestUrlDialog(this.developerActivity);
                break;
        }
        // Returns false in every case, so the long press is not reported as consumed.
        return false;
    }
}

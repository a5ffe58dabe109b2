/*
 * Restarts location on tap. It shows "定位中..." in place of the tip and refresh icon, then starts
 * the location client, which RegionLocateCallback stops when a result arrives.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

/**
 * 重新定位按钮点击监听
 * <p/>
 */
final class LocateClickListener implements View.OnClickListener {
    private final FightRegionActivity activity;

    LocateClickListener(FightRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When regionChanged is true, the tap does nothing.
        if (!activity.regionChanged) {
            activity.locationText.setVisibility(View.VISIBLE);
            activity.refreshIcon.setVisibility(View.GONE);
            activity.tipText.setVisibility(View.GONE);
            activity.locationText.setText("定位中...");

            activity.locationHelper.locationClient.start();
        }
    }
}

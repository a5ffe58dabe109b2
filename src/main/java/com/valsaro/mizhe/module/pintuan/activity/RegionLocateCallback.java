/*
 * Handles location results on FightRegionActivity by switching between a located-region label and
 * a retry tip with a refresh icon. Both callbacks stop the location client first, undoing the
 * start done by LocateClickListener. A result is accepted only when province, city and district
 * all have names and ids.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valsaro.mizhe.model.RegionModel;
import com.valsaro.mizhe.utils.LocationHelper;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 定位结果回调
 * <p/>
 */
final class RegionLocateCallback implements LocationHelper.LocationCallback {
    final FightRegionActivity activity;

    RegionLocateCallback(FightRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(RegionModel province, RegionModel city, RegionModel district) {
        activity.locationHelper.locationClient.stop();

        // 定位成功指定区域不为空，则表明定位成功
        if (province != null && city != null && district != null && !TextUtils.isEmpty(province.name)
                && !TextUtils.isEmpty(city.name) && !TextUtils.isEmpty(district.name)) {
            // Inside the name check, the ids must also be non-empty; a region that has names but
            // is missing an id falls back to the retry tip.
            if (province != null && city != null && district != null
                    && !TextUtils.isEmpty(province.id) && !TextUtils.isEmpty(city.id)
                    && !TextUtils.isEmpty(district.id)) {
                activity.refreshIcon.setVisibility(View.GONE);
                activity.tipText.setVisibility(View.GONE);
                activity.locationText.setVisibility(View.VISIBLE);
                activity.locationText.setText(province.name);

                // The label shows the province name, and tapping it selects the province, not the
                // city or district, through RegionItemClickListener.
                FightRegionActivity.showLocatedRegion(activity);
                activity.locationText.setOnClickListener(new RegionItemClickListener(this, province.name, province));
            } else {
                activity.tipText.setVisibility(View.VISIBLE);
                activity.refreshIcon.setVisibility(View.VISIBLE);
                activity.locationText.setVisibility(View.GONE);
            }
        }
        else {
            // Any null region or empty name shows the tip and refresh icon so the user can locate
            // again.
            activity.refreshIcon.setVisibility(View.VISIBLE);
            activity.tipText.setVisibility(View.VISIBLE);
            activity.locationText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLocateFailed(String reason) {
        activity.locationHelper.locationClient.stop();
        activity.refreshIcon.setVisibility(View.VISIBLE);
        activity.tipText.setVisibility(View.VISIBLE);
        activity.locationText.setVisibility(View.GONE);
        // A failure shows the same retry views as a bad result and also shows the reason as a
        // toast.
        ToastUtils.showToast(reason, Toast.LENGTH_SHORT);
    }
}

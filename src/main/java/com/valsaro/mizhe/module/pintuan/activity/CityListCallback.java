/*
 * Handles the city-list response for FightRegionActivity. A result replaces the activity's regions
 * and refreshes the city adapter. A null result or an error shows a retry button on the empty
 * view, and that button's listener reloads the list.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pintuan.model.CityListResult;

/**
 * 获取城市列表回调
 * <p/>
 */
final class CityListCallback implements RequestListener {
    /**
     * Package-visible so that both retry listeners can reach the activity through it.
     */
    final FightRegionActivity activity;

    CityListCallback(FightRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        CityListResult result = (CityListResult) data;
        if (result == null) {
            activity.emptyView.showRetry(new CityListRetryListener(this));
        } else {
            activity.regions.clear();
            activity.regions.addAll(result.mCitys);
            activity.cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.showRetry(new CityListErrorRetryListener(this));
    }
}

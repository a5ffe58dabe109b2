/*
 * Retry handler after a null city-list result: calls loadCityList on the owning activity again and
 * switches the empty view back to loading.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

/**
 * 获取城市列表重试监听
 * <p/>
 */
final class CityListRetryListener implements View.OnClickListener {
    private final CityListCallback parent;

    CityListRetryListener(CityListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.loadCityList();
        parent.activity.emptyView.showLoading();
    }
}

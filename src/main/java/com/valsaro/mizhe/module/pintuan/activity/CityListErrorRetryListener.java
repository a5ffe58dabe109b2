/*
 * Retry handler after a failed city-list request: calls loadCityList on the owning activity again
 * and switches the empty view to loading.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

/**
 * 获取城市列表错误重试事件监听
 * <p/>
 */
final class CityListErrorRetryListener implements View.OnClickListener {
    private final CityListCallback parent;

    CityListErrorRetryListener(CityListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.loadCityList();
        parent.activity.emptyView.showLoading();
    }
}

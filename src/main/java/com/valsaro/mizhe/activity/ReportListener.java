package com.valsaro.mizhe.activity;

import android.widget.Toast;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * The server's answer to a report of the post is shown to the user.
 */
final class ReportListener implements ApiRequestListener<CommonData> {
    final ExposeDetailActivity activity;

    ReportListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonData result) {
        Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }

    @Override
    public void onComplete() {
    }
}

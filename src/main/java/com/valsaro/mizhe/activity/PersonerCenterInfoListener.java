/*
 * Handles the response to a profile field update. On success the gender text is set from
 * pendingValue and the birthday text from birthDateText, each only when non-empty. On failure the
 * server message is shown as a toast. Errors are passed to the activity, and the loading dialog is
 * dismissed on completion when it exists.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class PersonerCenterInfoListener implements RequestListener {
    final PersonerCenterActivity activity;

    /**
     * 处理已执行请求的错误
     */
    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }

    /**
     * 请求执行完毕后的操作
     */
    @Override
    public final void onComplete() {
        if (null != activity.loadingDialog) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * 请求成功后的处理
     */
    @Override
    public final void onSuccess(Object obj) {
        final CommonData data = (CommonData) obj;

        if (data.success) {
            // PersonerCenterBirthdayListener nulls pendingValue, so a birthday update leaves the
            // gender text alone.
            if (!TextUtils.isEmpty(activity.pendingValue)) {
                activity.genderText.setText(activity.pendingValue);
            }
            if (!TextUtils.isEmpty(activity.birthDateText)) {
                activity.birthText.setText(activity.birthDateText);
            }
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    PersonerCenterInfoListener(final PersonerCenterActivity activity) {
        this.activity = activity;
    }
}

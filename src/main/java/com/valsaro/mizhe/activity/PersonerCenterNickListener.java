/*
 * Handles the nickname update response. On success the nickname returned by the server in
 * data.data is shown, written into the activity's userInfo and saved through UserInfoManager. On
 * failure the server message is shown as a toast. Errors go to the activity, and the loading
 * dialog is dismissed on completion when it exists.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ToastUtils;

final class PersonerCenterNickListener implements RequestListener {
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
            // 更新昵称并保存
            activity.nickText.setText(data.data);
            activity.userInfo.nick = data.data;
            UserInfoManager.getInstance().saveUserInfo(activity.userInfo);
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    PersonerCenterNickListener(final PersonerCenterActivity activity) {
        this.activity = activity;
    }
}

/*
 * Handles the reply to cancelling a withdrawal from MyWithdrawFragment. It logs the reply message.
 * On success it shows a toast, puts the withdrawal list into its refreshing state and calls
 * UserSession.onLogin(). An unsuccessful reply shows the server's message, and a request error
 * goes to the hosting BaseActivity.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class CancelWithdrawalListener implements RequestListener {
    final MyWithdrawFragment fragment;

    CancelWithdrawalListener(MyWithdrawFragment mywithdrawfragment) {
        super();
        fragment = mywithdrawfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        obj = (CommonData) obj;
        // The message is logged before the success check, so it is logged for both outcomes.
        LogUtils.error("@@@@withdrawadapter", ((CommonData) (obj)).message);
        if (((CommonData) (obj)).success) {
            ToastUtils.showToast(R.string.toast_withdraw_cancel);
            fragment.refreshListView.setRefreshing();
            UserSession.onLogin();
            return;
        } else {
            ToastUtils.showToast(((CommonData) (obj)).message, Toast.LENGTH_SHORT);
            return;
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception exception) {
        ((BaseActivity) fragment.getActivity()).handleException(exception);
    }
}

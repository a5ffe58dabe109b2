/*
 * Handles the server reply to a withdrawal application made from ApplyWithdrawFragment. On a
 * CommonData reply marked successful, it shows a confirmation toast, opens the Mine home tab and
 * finishes the current activity. On a reply marked unsuccessful, it shows the server's message. On
 * a request error, it passes the exception to the hosting BaseActivity.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.ToastUtils;

final class ApplyWithdrawListener implements RequestListener {
    final ApplyWithdrawFragment fragment;

    ApplyWithdrawListener(ApplyWithdrawFragment applywithdrawfragment) {
        super();
        fragment = applywithdrawfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        obj = (CommonData) obj;
        if (((CommonData) (obj)).success) {
            ToastUtils.showToast(R.string.toast_withdraw_apply);
            // The fragment may already be detached when the reply arrives, so navigation and
            // finish are skipped if getActivity() returns null, while the toast above still shows.
            if (fragment.getActivity() != null) {
                ActivityNavigator.openHomeTab(fragment.getActivity(), Consts.TabIndex.Mine);
                fragment.getActivity().finish();
            }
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
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(exception);
        }
    }
}

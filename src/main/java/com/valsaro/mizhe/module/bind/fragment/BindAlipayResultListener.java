/*
 * Handles the reply to the bind-Alipay submission for a BindAlipayFragment. On success it clears
 * the stored auth code, writes the returned account into the fragment's userInfo and saves it
 * through UserInfoManager. It then moves on according to which activity hosts the fragment. On
 * failure it shows the server message. onComplete closes and drops the loading dialog, and errors
 * go to the host BaseActivity only while the fragment is still attached.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.PayApplyActivity;
import com.valsaro.mizhe.activity.PostExchangeActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.AuthCodeStore;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindAlipayResultListener implements RequestListener {
    final BindAlipayFragment owner;

    BindAlipayResultListener(BindAlipayFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        CommonData data = (CommonData) object;
        if (data.success) {
            // The code is cleared only after a successful bind, so a failed attempt keeps what was
            // stored when the code was sent.
            AuthCodeStore.clearAuthCode(owner.getActivity());
            LogUtils.debug("BindAlipayFragment", data.data);
            // data.data is stored as the account before saving, so later reads from
            // UserInfoManager see the new binding.
            owner.userInfo.alipay = data.data;
            UserInfoManager.getInstance().saveUserInfo(owner.userInfo);
            // Each host gets its own next step; a host that is none of these three gets only the
            // save, with no navigation or toast.
            if (owner.getActivity() instanceof PayApplyActivity) {
                ((PayApplyActivity) owner.getActivity()).showAccountStep();
            } else if (owner.getActivity() instanceof PostExchangeActivity) {
                ((PostExchangeActivity) owner.getActivity()).showExchangeFragment();
            } else if (owner.getActivity() instanceof BindActivity) {
                // With isOa set, the bind finishes a login: the session is marked logged in and
                // HomeActivity opens.
                if (owner.isOa) {
                    ToastUtils.showToast(R.string.login_success);
                    UserSession.onLogin();
                    Intent intent = new Intent(owner.getActivity(), HomeActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // HomeActivity in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityNavigator.startActivityHold(owner.getActivity(), intent);
                } else {
                    // Otherwise the caller gets RESULT_OK with the updated user under the extra
                    // "user" before the activity finishes.
                    Intent intent = new Intent();
                    intent.putExtra("user", owner.userInfo);
                    owner.getActivity().setResult(Activity.RESULT_OK, intent);
                    owner.getActivity().finish();

                    ToastUtils.showToast("绑定成功", Toast.LENGTH_SHORT);
                }
            }
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }
    }

    @Override
    public final void onError(Exception exception) {
        // The null check skips error handling once the fragment is detached; the cast assumes the
        // host is a BaseActivity.
        if (owner.getActivity() != null)
            ((BaseActivity) owner.getActivity()).handleException(exception);
    }
}

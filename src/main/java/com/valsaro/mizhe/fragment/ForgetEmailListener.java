/*
 * Handles the result of the email password-reset request sent by ForgetFragment: it hides that
 * fragment's loading dialog and tells the user what happened.
 */
package com.valsaro.mizhe.fragment;

import android.app.AlertDialog;
import android.widget.Toast;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

class ForgetEmailListener implements ApiRequestListener<CommonData> {
    final ForgetFragment fragment;

    ForgetEmailListener(ForgetFragment forgetFragment) {
        fragment = forgetFragment;
    }

    @Override
    public void onComplete() {
        if (fragment.mProgressDialog != null) {
            fragment.mProgressDialog.dismiss();
            fragment.mProgressDialog = null;
        }
    }

    @Override
    public void onSuccess(CommonData data) {
        // On success, a dialog offers two choices. The negative button returns to the login
        // fragment. The positive button opens the mailbox and then also returns to login.
        if (data.success) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    fragment.getActivity());
            builder.setTitle("提示")
                    .setMessage("成功发送找回密码邮件,请登录邮箱及时查收")
                    .setNegativeButton("取消",
                            new CancelInboxListener(this))
                    .setPositiveButton("去查收",
                            new GoToInboxListener(this)).show();
        } else {
            // On failure, only the server message is shown and the user stays on the form.
            Toast.makeText(fragment.getActivity(), data.message,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Exception e) {
        ((BaseActivity) fragment.getActivity()).handleException(e);
    }
}

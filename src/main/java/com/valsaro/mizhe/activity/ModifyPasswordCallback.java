/*
 * Receives the result of the change-password request for ModifyPasswordActivity. onSuccess casts
 * the response to CommonData. On success it shows a confirmation toast, queues a LogoutRequest,
 * clears the local session, opens LoginActivity and finishes the screen; otherwise it toasts the
 * server's message. onError hands the exception to ExceptionHelper, and onComplete closes the
 * loading dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.LogoutRequest;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class ModifyPasswordCallback
  implements RequestListener
{
  final ModifyPasswordActivity activity;

  ModifyPasswordCallback(ModifyPasswordActivity paramModifyPasswordActivity)
  {
    this.activity = paramModifyPasswordActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onComplete()
  {
    // Dismisses the activity's loading dialog once the request finishes.
    this.activity.dismissLoadingDialog();
  }

  @Override
  public final void onError(Exception paramException)
  {
    ExceptionHelper.handleException(paramException);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    CommonData localCommonData = (CommonData)paramObject;
    if (localCommonData.success)
    {
      ToastUtils.showToast("修改密码成功", Toast.LENGTH_SHORT);
      // The logout request is queued before UserSession.logout clears local state, and the login
      // screen replaces this one, so the user signs in again with the new password.
      this.activity.addRequestToQueue(new LogoutRequest());
      UserSession.logout();
      ActivityNavigator.startActivityHold(this.activity, new Intent(this.activity, LoginActivity.class));
      this.activity.finish();
      return;
    }
    ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
  }
}

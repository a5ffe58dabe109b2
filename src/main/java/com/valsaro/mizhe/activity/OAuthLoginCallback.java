/*
 * Handles the login response for OAuthActivity. A successful CommonData has its data string stored
 * under the "mizhe_pref_session" preference key through the application context, and then
 * OAuthActivity.clearSession is called. A failed one hides the indeterminate progress indicator
 * and toasts the server message. Errors go to the activity's handleException.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class OAuthLoginCallback
  implements RequestListener
{
  final OAuthActivity activity;

  OAuthLoginCallback(OAuthActivity paramOAuthActivity)
  {
    this.activity = paramOAuthActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onComplete()
  {
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    CommonData localCommonData = (CommonData)paramObject;
    if (localCommonData.success)
    {
      PreferenceUtils.putString(this.activity.mApp, "mizhe_pref_session", localCommonData.data);
      OAuthActivity.clearSession();
      return;
    }
    // Only the failure path turns off the indeterminate progress indicator here.
    this.activity.setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
    ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
  }
}

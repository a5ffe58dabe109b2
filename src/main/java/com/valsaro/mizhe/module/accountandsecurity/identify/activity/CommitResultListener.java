/*
 * Handles a request reply for CommitIdentityInfoActivity as a CommonData. On success it informs
 * other screens through EventBus and closes the activity. On a "bind_phone" reply it offers to
 * bind a phone first, and otherwise it shows the server message. Completion dismisses the
 * activity's loading dialog, and errors go to the activity's handleException.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.model.CertificateNotify;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class CommitResultListener
  implements RequestListener{
  final CommitIdentityInfoActivity activity;

  CommitResultListener(CommitIdentityInfoActivity activity){
    this.activity = activity;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public void onSuccess(Object result){
    // The cast assumes the reply was parsed into CommonData; any other type throws
    // ClassCastException.
    CommonData commonData = (CommonData)result;
    if (commonData.success)
    {
      ToastUtils.showToast(commonData.message.toString(), Toast.LENGTH_SHORT);
      EventBus.getDefault().post(new CertificateInfo());//更新证件列表
      CertificateNotify certificateNotify = new CertificateNotify();
      certificateNotify.success = true;//发起证件更新通知
      EventBus.getDefault().post(certificateNotify);
      // The activity is finished only on success; the other branches leave the form open so the
      // user can try again.
      activity.finish();
    }
    else if ("bind_phone".equals(commonData.data))
    {
      DialogInterface.OnClickListener listener = new BindPhoneClickListener(CommitResultListener.this);
      new AlertDialog.Builder(activity).setTitle("提醒").setMessage(commonData.message).setPositiveButton("去绑定", listener).setNegativeButton("取消", null).show();
    }
    else
    {
      ToastUtils.showToast(commonData.message, Toast.LENGTH_SHORT);
    }
  }
  
  @Override
  public void onComplete(){
      activity.dismissLoadingDialog();
  }
  
  @Override
  public void onError(Exception exception){
      activity.handleException(exception);
  }
}

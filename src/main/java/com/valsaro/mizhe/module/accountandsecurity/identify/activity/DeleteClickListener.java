/*
 * Handles the delete button for the identity record on screen. A network connection is required,
 * then the user must confirm, and the confirmed delete is handed to DeleteConfirmListener.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class DeleteClickListener
  implements View.OnClickListener
{
  final CommitIdentityInfoActivity activity;

  DeleteClickListener(CommitIdentityInfoActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View view)
  {
    // Without a connection, only a no-network toast appears and no dialog opens.
    if (!NetworkUtils.isNetworkConnected(activity)) {
      ToastUtils.showToast("无网络", Toast.LENGTH_SHORT);
    } else {
      DialogInterface.OnClickListener clickListener = new DeleteConfirmListener(DeleteClickListener.this);
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      // The negative button has a null listener, so Cancel just dismisses the dialog and nothing
      // is deleted.
      builder.setTitle("提示").setMessage("确定要删除这条身份证信息吗?").setPositiveButton("删除", clickListener).setNegativeButton("取消", null);
      builder.show();
    }
  }
}

/*
 * Handles the server reply to deleting messages from the message list.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class MessageDeleteCallback
  implements RequestListener
{
  final MessageActivity activity;

  MessageDeleteCallback(MessageActivity paramMessageActivity)
  {
    this.activity = paramMessageActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onComplete()
  {
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    CommonData localCommonData = (CommonData)paramObject;
    // On success it closes the loading dialog, shows a success toast and puts the pull list back
    // into its refreshing state.
    if (localCommonData.success)
    {
      this.activity.dismissLoadingDialog();
      ToastUtils.showToast(R.string.msg_delete_success);
      this.activity.pullList.setRefreshing();
    }
    else
    {
      // On failure only the server's message is shown.
      ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
    }
  }

  @Override
  public final void onError(Exception paramException)
  {
    // Errors go to the activity's shared exception handler.
    this.activity.handleException(paramException);
  }
}

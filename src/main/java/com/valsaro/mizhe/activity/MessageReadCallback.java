/*
 * Handles the server reply to marking messages as read in the message list.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class MessageReadCallback
  implements RequestListener
{
  final MessageActivity activity;

  MessageReadCallback(MessageActivity paramMessageActivity)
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
  public final void onError(Exception paramException)
  {
    // Errors go to the activity's shared exception handler.
    this.activity.handleException(paramException);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    CommonData localCommonData = (CommonData)paramObject;
    // On success it shows a toast, closes the loading dialog and puts the list back into its
    // refreshing state; on failure only the server message is shown.
    if (localCommonData.success)
    {
      ToastUtils.showToast(R.string.msg_read_success);
      this.activity.dismissLoadingDialog();
      this.activity.pullList.setRefreshing();
    }
    else
    {
      ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
    }
  }
}

/*
 * Handles the server reply to deleting the open message. On success it posts a change event on the
 * default EventBus and closes the detail screen; otherwise it shows the server's message.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.MessageListChangedEvent;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class MessageDetailDeleteCallback
  implements RequestListener
{
  final MessageDetailActivity activity;

  MessageDetailDeleteCallback(MessageDetailActivity paramMessageDetailActivity)
  {
    this.activity = paramMessageDetailActivity;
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
    if (localCommonData.success)
    {
      ToastUtils.showToast(R.string.msg_delete_success);
      // MessageListChangedEvent is posted before finish, so any subscriber learns of the change
      // while this screen closes.
      EventBus.getDefault().post(new MessageListChangedEvent());
      this.activity.finish();
    }
    else
    {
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

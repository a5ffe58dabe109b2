/*
 * Handles the response to removing the current brand sale from the collection. On success it
 * deletes the locally stored event for the brand and updates the reminder alarm with the earliest
 * event time from before and after the removal. It then toasts a confirmation and clears the
 * collected flag. Otherwise it toasts the server's message.
 */
package com.valsaro.mizhe.activity;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.ToastUtils;

final class OverseaMartshowUncollectCallback
  implements RequestListener
{
  final OverseaMartshowActivity activity;

  OverseaMartshowUncollectCallback(OverseaMartshowActivity paramOverseaMartshowActivity)
  {
    this.activity = paramOverseaMartshowActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onComplete()
  {
    // The menu is rebuilt once the request finishes, not only after success, so it reflects the
    // collected flag after a failure too.
    this.activity.invalidateOptionsMenu();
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
      long l1 = CollectionPrefs.getEarliestMibeiEventTime(this.activity);
      CollectionPrefs.removeMibeiEvent(this.activity, this.activity.mCollectionBrandId);
      long l2 = CollectionPrefs.getEarliestMibeiEventTime(this.activity);
      CollectionAlarms.updateAlarm(this.activity, l1, l2, 2);
      ToastUtils.showToast("已取消", Toast.LENGTH_SHORT);
      this.activity.collected = 0;
      return;
    }
    ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
  }
}

/*
 * Handles the response to adding the current brand sale to the user's collection. On success it
 * records a CollectionMibeiEvent locally, updates the reminder alarm, marks the activity as
 * collected and rebuilds the menu. When the server reports "out_of_limit" in data, it offers a
 * dialog leading to the collection screen; otherwise it toasts the message.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CollectionMibeiEvent;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.utils.ToastUtils;

final class OverseaMartshowCollectCallback
  implements RequestListener
{
  final OverseaMartshowActivity activity;

  OverseaMartshowCollectCallback(OverseaMartshowActivity paramOverseaMartshowActivity)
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
      // The stored event takes the brand id, the event id and the first item's begin time from
      // activity fields filled by OverseaMartshowCallback.
      CollectionMibeiEvent localCollectionMibeiEvent = new CollectionMibeiEvent();
      localCollectionMibeiEvent.brandId = this.activity.mCollectionBrandId;
      localCollectionMibeiEvent.eId = this.activity.mCollectionEventId;
      localCollectionMibeiEvent.beginTime = this.activity.timestamp;
      // The earliest stored event time is read before and after the insert, so updateAlarm
      // receives both the old and the new earliest time.
      long l1 = CollectionPrefs.getEarliestMibeiEventTime(this.activity);
      CollectionPrefs.addMibeiEvent(this.activity, localCollectionMibeiEvent);
      long l2 = CollectionPrefs.getEarliestMibeiEventTime(this.activity);
      CollectionAlarms.updateAlarm(this.activity, l1, l2, 2);
      ToastUtils.showToast("已收藏", Toast.LENGTH_SHORT);
      this.activity.collected = 1;
      this.activity.invalidateOptionsMenu();
      return;
    }
    if (TextUtils.equals("out_of_limit", localCommonData.data))
    {
      // The positive button opens the collection list through CollectionDialogClickListener; the
      // negative button only closes the dialog.
      new AlertDialog.Builder(this.activity).setTitle(R.string.dialog_title_notice).setMessage(localCommonData.message).setPositiveButton(R.string.dialog_btn_go_to_collection, new CollectionDialogClickListener(this)).setNegativeButton(R.string.cancel, null).show();
      return;
    }
    ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
  }
}

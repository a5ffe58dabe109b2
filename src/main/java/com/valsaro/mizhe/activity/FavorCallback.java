/*
 * Receives the result of adding the current brand to favourites. On success it records analytics,
 * saves a local record of the brand event, updates the reminder alarm from the earliest saved
 * event time and marks the activity as collected. A reply whose data is "out_of_limit" shows a
 * dialog leading to the collection screen, and any other failure shows the server message. The
 * loading dialog is closed in onComplete.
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
import com.umeng.analytics.MobclickAgent;

final class FavorCallback
  implements RequestListener
{
  final MiBeiBrandActivity activity;

  FavorCallback(MiBeiBrandActivity paramMiBeiBrandActivity)
  {
    this.activity = paramMiBeiBrandActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onComplete()
  {
    // Dismisses only while the dialog is still showing, so a second call does nothing.
    if (this.activity.mLoadingFavDialog.isShowing())
      this.activity.mLoadingFavDialog.dismiss();
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    // The response must be CommonData; success picks the path, and data carries the failure
    // reason.
    CommonData localCommonData = (CommonData)paramObject;
    if (localCommonData.success)
    {
      MobclickAgent.onEvent(this.activity, "kSelfFavorClick", "brand");
      MobclickAgent.onEvent(this.activity, "kBrandAddFavorClick");
      CollectionMibeiEvent localCollectionMibeiEvent = new CollectionMibeiEvent();
      localCollectionMibeiEvent.brandId = this.activity.mBrandId;
      localCollectionMibeiEvent.eId = this.activity.mEventId;
      localCollectionMibeiEvent.beginTime = this.activity.mGmtBegin;
      // The earliest event time is read before and after the add so updateAlarm can tell whether
      // the new event moved it; for example, events at 100 plus a new one at 50 turn before=100
      // into after=50.
      long earliestBefore = CollectionPrefs.getEarliestMibeiEventTime(this.activity);
      CollectionPrefs.addMibeiEvent(this.activity, localCollectionMibeiEvent);
      long earliestAfter = CollectionPrefs.getEarliestMibeiEventTime(this.activity);
      CollectionAlarms.updateAlarm(this.activity, earliestBefore, earliestAfter, 2);
      ToastUtils.showToast("已收藏", Toast.LENGTH_SHORT);
      // Set to 1 before handleCollection, so the next tap on the collect button takes the delete
      // path.
      this.activity.isCollected = 1;
      this.activity.handleCollection();
    }
    else if (TextUtils.equals("out_of_limit", localCommonData.data))
    {
      // The positive button opens the collection screen through OutOfLimitDialogListener; the
      // negative button has no listener and only closes the dialog.
      new AlertDialog.Builder(this.activity).setTitle(R.string.dialog_title_notice).setMessage(localCommonData.message).setPositiveButton(R.string.dialog_btn_go_to_collection, new OutOfLimitDialogListener(this)).setNegativeButton(R.string.cancel, null).show();
    }
    else
    {
      ToastUtils.showToast(localCommonData.message, Toast.LENGTH_SHORT);
    }
  }
}

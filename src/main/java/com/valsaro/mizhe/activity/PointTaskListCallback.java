/*
 * Loads the points task list on MyPointActivity. On success it clears the task adapter and adds
 * the returned tasks when there are any. On failure it shows an error with a retry button.
 * onComplete refreshes the adapter and ends the pull-to-refresh state.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.PointTaskListMode;

final class PointTaskListCallback
  implements RequestListener
{
  final MyPointActivity activity;

  PointTaskListCallback(MyPointActivity paramMyPointActivity)
  {
    this.activity = paramMyPointActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onComplete()
  {
    this.activity.taskAdapter.notifyDataSetChanged();
    this.activity.pointList.onRefreshComplete();
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
    this.activity.emptyView.showError(new PointTaskRetryListener(this));
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    PointTaskListMode localPointTaskListMode = (PointTaskListMode)paramObject;
    // Clearing first means a null or empty response leaves the list empty; the redraw happens in
    // onComplete.
    this.activity.taskAdapter.clear();
    if ((localPointTaskListMode != null) && (localPointTaskListMode.mTasks.size() > 0))
    {
      this.activity.taskAdapter.addItems(localPointTaskListMode.mTasks);
      return;
    }
  }
}

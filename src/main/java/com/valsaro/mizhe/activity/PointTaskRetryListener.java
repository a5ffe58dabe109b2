/*
 * Retry button for the error view set by PointTaskListCallback.onError: it puts the empty view
 * into its loading state and asks MyPointActivity to load the tasks again.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class PointTaskRetryListener
  implements View.OnClickListener
{
  final PointTaskListCallback callback;

  PointTaskRetryListener(PointTaskListCallback paramPointTaskListCallback)
  {
    this.callback = paramPointTaskListCallback;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    this.callback.activity.emptyView.showLoading();
    this.callback.activity.loadTasks();
  }
}

/*
 * Retry button for the error view set by PointRecordCallback.onError: it puts the empty view into
 * its loading state and asks MyPointDetailActivity to reload the first page.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class PointRecordRetryListener
  implements View.OnClickListener
{
  final PointRecordCallback callback;

  PointRecordRetryListener(PointRecordCallback paramPointRecordCallback)
  {
    this.callback = paramPointRecordCallback;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    this.callback.activity.emptyView.showLoading();
    this.callback.activity.loadFirstPage();
  }
}

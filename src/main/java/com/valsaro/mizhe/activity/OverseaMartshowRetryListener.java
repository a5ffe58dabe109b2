/*
 * Retry button for the error view set by OverseaMartshowCallback.onError: it asks the activity to
 * reload the first page and puts the empty view into its loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class OverseaMartshowRetryListener
  implements View.OnClickListener
{
  final OverseaMartshowCallback callback;

  OverseaMartshowRetryListener(OverseaMartshowCallback paramOverseaMartshowCallback)
  {
    this.callback = paramOverseaMartshowCallback;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    this.callback.activity.loadFirstPage();
    this.callback.activity.emptyView.showLoading();
  }
}

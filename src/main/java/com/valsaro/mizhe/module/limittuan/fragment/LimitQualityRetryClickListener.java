/*
 * Retry handler for the error view shown after a failed refresh: it reloads the first page through
 * the RefreshListener's fragment and switches the empty view to its loading state.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

final class LimitQualityRetryClickListener implements android.view.View.OnClickListener {
  final RefreshListener listener;

  LimitQualityRetryClickListener(RefreshListener refreshlistener) {
    listener = refreshlistener;
  }

  @Override
  public final void onClick(View view) {
    listener.fragment.loadFirstPage();
    listener.fragment.emptyView.showLoading();
  }
}

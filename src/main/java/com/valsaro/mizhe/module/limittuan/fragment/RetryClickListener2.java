package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

/**
 * Retry action on the error view: it requests the first page again and shows the loading state.
 */
final class RetryClickListener2 implements android.view.View.OnClickListener {
  final RefreshListener listener;

  RetryClickListener2(RefreshListener refreshlistener) {
    listener = refreshlistener;
  }

  @Override
  public final void onClick(View view) {
    listener.fragment.loadFirstPage();
    listener.fragment.emptyView.showLoading();
  }
}

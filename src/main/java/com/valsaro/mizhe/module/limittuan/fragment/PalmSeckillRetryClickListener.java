/*
 * Retry handler for the time-slot error view, which sends the time-slot request again through the
 * load listener's fragment.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

final class PalmSeckillRetryClickListener implements View.OnClickListener {
  final PalmSeckillLoadListener listener;

  PalmSeckillRetryClickListener(PalmSeckillLoadListener palmseckillloadlistener) {
    listener = palmseckillloadlistener;
  }

  @Override
  public final void onClick(View view) {
    listener.fragment.requestTimeSlots();
  }
}

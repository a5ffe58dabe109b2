/*
 * Back-button click handler for PalmSeckillFragment that hands the click to the hosting activity's
 * back-press handling.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

final class PalmSeckillBackClickListener implements View.OnClickListener {
  final PalmSeckillFragment fragment;

  PalmSeckillBackClickListener(PalmSeckillFragment palmseckillfragment) {
    fragment = palmseckillfragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.getActivity().onBackPressed();
  }
}

/*
 * Back button handler that forwards a click to the host activity's onBackPressed through the
 * fragment.
 */
package com.valsaro.mizhe.module.bigbrand.fragment;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

  final BigBrandFragment fragment;

  BackClickListener(BigBrandFragment bigBrandFragment) {
    fragment = bigBrandFragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.getActivity().onBackPressed();
  }
}

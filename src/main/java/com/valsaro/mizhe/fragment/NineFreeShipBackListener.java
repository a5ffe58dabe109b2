/*
 * Click listener that makes the tapped view act like the system back key by sending a back press
 * to the host fragment's activity.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

final class NineFreeShipBackListener implements View.OnClickListener {
    final NineFreeShipFragment nineFreeShipFragment;

    NineFreeShipBackListener(NineFreeShipFragment nineFreeShipFragment) {
        this.nineFreeShipFragment = nineFreeShipFragment;
    }

    @Override
    public final void onClick(View v) {
        nineFreeShipFragment.getActivity().onBackPressed();
    }
}

/*
 * Clears the activity's pintuanPopupShowing flag whenever the popup closes, however it was
 * dismissed, so the flag tracks whether the popup is on screen.
 */
package com.valsaro.mizhe.module.product_detail;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final ProductDetailActivity activity;

    PopupDismissListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.pintuanPopupShowing = false;
    }
}

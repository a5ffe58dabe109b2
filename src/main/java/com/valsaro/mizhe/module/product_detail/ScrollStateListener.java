/*
 * Reacts to scroll events from the product page's scroll view. A purely leftward horizontal
 * over-scroll pulls the product image pager, and other over-scrolls at the bottom stop parents
 * intercepting touches. Each scroll hides the back-to-top button and may show a one-time non-Wi-Fi
 * warning; a reset resets the pager.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.views.OverScrollableScrollView;

/**
 * 滑动监听
 */
final class ScrollStateListener implements OverScrollableScrollView.ScrollableListener {

  final ProductDetailActivity activity;

  ScrollStateListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onOverScrolled(int deltaX, int deltaY) {
    if (deltaY == 0 && deltaX < 0) {
      // With deltaX -30 and deltaY 0 the pager is pulled by 30 pixels.
      activity.productViewPager.pull(-deltaX);
    } else {
      // The bottom test is exact equality, so a view one pixel short of the bottom does not
      // qualify.
      if (activity.scrollView.getScrollY() + activity.scrollView
          .getHeight() == activity.scrollView.getChildAt(0).getHeight()
          && deltaX > 0) {
        // 判断scrollview是否滑动到底部
        activity.scrollView.requestDisallowInterceptTouchEvent(true);
      }
    }
  }

  @Override
  public final void onScrollChanged(int x, int y, int oldY) {
    activity.hideBackTop();
    int childHeight = activity.scrollView.getChildAt(0).getHeight();
    boolean wifiPrompt = PreferenceUtils.getBoolean2(MizheApplication.getApp(),
        "pref_key_wifi_has_prompted", false);
    // Shown only for a downward scroll that reaches the bottom while not on Wi-Fi, and only until
    // the preference flag, set right after the toast, is true.
    if (y - oldY > 0
        && activity.scrollView.getHeight() + y >= childHeight
        && !wifiPrompt
        && !NetworkUtils.isWifiConnected(activity)) {
      ToastUtils.showToast(R.string.detail_dialog_message);
      PreferenceUtils.putBoolean(MizheApplication.getApp(),
          "pref_key_wifi_has_prompted", true);
    }
  }

  @Override
  public final void onScrollReset() {
    activity.productViewPager.reset();
  }
}

/*
 * Runnable that gives OverseaThemeActivity's view pager and gray background the same height,
 * computed from the display height and the window's visible frame, so both fill the space below
 * the action bar.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.valsaro.android.nuwa.Hack;

final class OverseaThemeLayoutRunnable
  implements Runnable
{
  final OverseaThemeActivity activity;

  OverseaThemeLayoutRunnable(OverseaThemeActivity paramOverseaThemeActivity)
  {
    this.activity = paramOverseaThemeActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void run()
  {
    Rect localRect = new Rect();
    this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    // screen height minus the action bar and the status bar
    int i = this.activity.getResources().getDisplayMetrics().heightPixels - this.activity.mActionBar.getHeight() - localRect.top;
    // For example, a 1920-pixel display with a 144-pixel action bar and a frame top of 72 gives
    // 1704 pixels for both views.
    this.activity.viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i));
    this.activity.bgGray.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i));
  }
}

/*
 * Runnable that sets OverseaThemeActivity's view pager height to the space below the action bar
 * and status bar, less a 40dp strip and 2 more pixels.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.MizheUtils;

final class OverseaThemeOffsetLayoutRunnable
  implements Runnable
{
  final OverseaThemeActivity activity;

  OverseaThemeOffsetLayoutRunnable(OverseaThemeActivity paramOverseaThemeActivity)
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
    int i = this.activity.getResources().getDisplayMetrics().heightPixels - this.activity.mActionBar.getHeight() - localRect.top;
    int j = MizheUtils.dpToPx(40.0F);
    // With 1704 pixels of space and 40dp converting to 120 pixels, the pager gets 1704 - 120 - 2 =
    // 1582 pixels.
    this.activity.viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, i - j - 2));
  }
}

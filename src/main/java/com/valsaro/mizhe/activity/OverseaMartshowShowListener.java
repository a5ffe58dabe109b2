/*
 * Click listener that opens the search bar on OverseaMartshowActivity by hiding the title bar and
 * showing the search bar; OverseaMartshowHideListener performs the reverse swap.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class OverseaMartshowShowListener
  implements View.OnClickListener
{
  final OverseaMartshowActivity activity;

  OverseaMartshowShowListener(OverseaMartshowActivity paramOverseaMartshowActivity)
  {
    this.activity = paramOverseaMartshowActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.titleBar.setVisibility(View.GONE);
    this.activity.searchBar.setVisibility(View.VISIBLE);
  }
}

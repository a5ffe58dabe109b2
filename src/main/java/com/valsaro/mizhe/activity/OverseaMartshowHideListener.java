/*
 * Click listener that closes the search bar on OverseaMartshowActivity by hiding it and showing
 * the title bar again; OverseaMartshowShowListener performs the reverse swap.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class OverseaMartshowHideListener
  implements View.OnClickListener
{
  final OverseaMartshowActivity activity;

  OverseaMartshowHideListener(OverseaMartshowActivity paramOverseaMartshowActivity)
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
    this.activity.searchBar.setVisibility(View.GONE);
    this.activity.titleBar.setVisibility(View.VISIBLE);
  }
}

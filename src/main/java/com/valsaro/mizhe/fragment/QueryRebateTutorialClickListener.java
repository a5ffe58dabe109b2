/*
 * Opens the rebate tutorial page in the app's web view screen, with a fixed address and a title
 * taken from resources.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class QueryRebateTutorialClickListener
  implements View.OnClickListener
{
  final QueryRebateFragment fragment;

  QueryRebateTutorialClickListener(QueryRebateFragment paramQueryRebateFragment)
  {
    this.fragment = paramQueryRebateFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
    localIntent.putExtra("url", "http://h5.rebate-shop.example/help/course.html");
    // The title comes from string resources, so it follows the app locale, while the address stays
    // the same in every locale.
    localIntent.putExtra("title", this.fragment.getString(R.string.setting_toturial));
    ActivityNavigator.startActivityWithSlide(this.fragment.getActivity(), localIntent);
  }
}

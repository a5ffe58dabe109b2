/*
 * Opens the category selection screen from the product-sale frame with index 1, then records an
 * analytics click event.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.module.martshow.filter.CateListSelectActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;

final class ProductSaleCategoryClickListener
  implements View.OnClickListener
{
  final ProductSaleFrameFragment fragment;

  ProductSaleCategoryClickListener(ProductSaleFrameFragment paramProductSaleFrameFragment)
  {
    this.fragment = paramProductSaleFrameFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), CateListSelectActivity.class);
    localIntent.putExtra("index", 1);
    ActivityNavigator.startActivityHold(this.fragment.getActivity(), localIntent);
    // The event is sent with an empty parameter map and a null first argument. Navigation starts
    // before tracking, so a tracking failure cannot stop the screen from opening.
    HashMap localHashMap = new HashMap();
    AnalyseTracker.getInstance().trackEvent(null, "品牌团页面_分类搜索_点击", localHashMap);
  }
}

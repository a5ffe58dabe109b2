/*
 * Tells InterceptingScrollView whether the product detail scroll view is at its bottom, and
 * supplies that view as the parent.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.InterceptingScrollView;

final class ScrollViewProvider
    implements InterceptingScrollView.ScrollStateProvider
{
    final ProductDetailActivity activity;

    ScrollViewProvider(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final boolean canScroll()
    {
        // Scrolled to the bottom means scrollY plus the view height equals the first child's
        // height. For example, 1200 + 800 == 2000 gives true.
        return activity.scrollView.getScrollY() + activity.scrollView.getHeight() == activity.scrollView.getChildAt(0).getHeight();
    }

    public final ViewGroup getParentView()
    {
        return activity.scrollView;
    }
}

/*
 * Receives each page of the product-sale list and feeds it into the view strategy's data list,
 * page counter and adapter. On page 1 it records the fragment's lastIndex and clears earlier data.
 * A non-empty page advances the counter and is appended, and an empty one ends paging through
 * clearHasMore. Errors and completion are ignored.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.MartshowNewList;
import com.valsaro.mizhe.module.pintuan.model.TextPair;

import java.util.List;

final class ProductSaleHomeDataCallback
  implements RequestListener
{
  final ProductSaleHomeViewStrategy strategy;

  ProductSaleHomeDataCallback(ProductSaleHomeViewStrategy paramProductSaleHomeViewStrategy)
  {
    this.strategy = paramProductSaleHomeViewStrategy;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onComplete()
  {
  }

  @Override
  public final void onError(Exception paramException)
  {
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    MartshowNewList localMartshowNewList = (MartshowNewList)paramObject;
    if (localMartshowNewList != null)
    {
      // lastIndex takes mNewestCount and falls back to mCount when the newest count is 0. For
      // example, count 40 with newest 0 gives 40, and newest 12 gives 12.
      if (localMartshowNewList.mPage == 1)
      {
        int k;
        if (localMartshowNewList.mNewestCount == 0)
          k = localMartshowNewList.mCount;
        else
          k = localMartshowNewList.mNewestCount;
        this.strategy.fragment.lastIndex = k;
      }
      List localList2;
      // The response must be a List or a ListHolder. Anything else returns with no data change and
      // no hasMore update.
      if ((localMartshowNewList instanceof List))
      {
        localList2 = (List)localMartshowNewList;
      }
      else
      {
        if (!(localMartshowNewList instanceof ListHolder))
          return;
        localList2 = localMartshowNewList.getList();
      }
      // The strategy's own page counter decides whether to clear, not the response's mPage.
      if (this.strategy.page == 1)
      {
        this.strategy.dataList.clear();
        if ((!TextUtils.isEmpty(this.strategy.fragment.category)) && (localMartshowNewList != null) && (!TextUtils.isEmpty(localMartshowNewList.mTodayTipTitle)) && (!TextUtils.isEmpty(localMartshowNewList.mTodayTipSubtitle)))
        {
          // The title/subtitle pair goes to position 0 only when getList returns a non-empty list,
          // so an empty first page gets no tip.
          List localList1 = localMartshowNewList.getList();
          if ((localList1 != null) && (!localList1.isEmpty()))
            localList1.add(0, new TextPair(localMartshowNewList.mTodayTipTitle, localMartshowNewList.mTodayTipSubtitle));
        }
      }
      // page moves forward only after a non-empty page, so the next loadPage asks for the
      // following page; page 1 with 20 items moves to 2.
      if ((localList2 != null) && (!localList2.isEmpty()))
      {
        this.strategy.page = (1 + this.strategy.page);
        this.strategy.dataList.addAll(localList2);
        this.strategy.recyclerAdapter.notifyDataSetChanged();
      }
      else
      {
        // An empty or null list stops further loading and leaves the adapter untouched.
        ProductSaleHomeViewStrategy.clearHasMore(this.strategy);
      }
    }
  }
}

/*
 * Handles the next-page response for OverseaMartshowActivity's brand sale list. On success it
 * advances currentPage and ends the load-more footer, then appends the items or stops paging on an
 * empty page. On failure it passes the error to the activity and marks the load-more as failed.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.OverseaBrandItemList;

final class OverseaMartshowLoadMoreCallback
  implements RequestListener
{
  final OverseaMartshowActivity activity;

  OverseaMartshowLoadMoreCallback(OverseaMartshowActivity paramOverseaMartshowActivity)
  {
    this.activity = paramOverseaMartshowActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onComplete()
  {
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
    this.activity.pullRefreshListView.onLoadMoreFailed();
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    OverseaBrandItemList localOverseaBrandItemList = (OverseaBrandItemList)paramObject;
    // The page counter advances even when the page turns out empty, e.g. 1 becomes 2 before the
    // emptiness check.
    this.activity.currentPage = (1 + this.activity.currentPage);
    this.activity.pullRefreshListView.onLoadMoreCompleted();
    if ((localOverseaBrandItemList.mOverseaItems == null) || (localOverseaBrandItemList.mOverseaItems.isEmpty()))
    {
      this.activity.mHasMore = false;
      return;
    }
    // mHasMore is not recomputed from the total here, so paging stops only on an empty page.
    this.activity.items.addAll(localOverseaBrandItemList.mOverseaItems);
    this.activity.itemAdapter.notifyDataSetChanged();
  }
}

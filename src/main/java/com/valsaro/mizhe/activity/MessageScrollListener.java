package com.valsaro.mizhe.activity;

import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class MessageScrollListener
  implements AbsListView.OnScrollListener
{
  final MessageActivity activity;

  MessageScrollListener(MessageActivity paramMessageActivity)
  {
    this.activity = paramMessageActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Positions are cached because onScrollStateChanged receives none.
    this.activity.visibleItemCount = visibleItemCount;
    this.activity.firstVisibleItem = firstVisibleItem;
    this.activity.totalItemCount = totalItemCount;
  }

  // Loads the next page once scrolling stops at the end of the list.
  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int scrollState)
  {
    // 0 is SCROLL_STATE_IDLE. The end is reached when first plus visible equals total, e.g. 10 +
    // 10 == 20. firstVisibleItem > 0 skips lists that fit on one screen.
    if (scrollState == 0)
    {
      int i = this.activity.visibleItemCount + this.activity.firstVisibleItem;
      if ((this.activity.hasMore) && (i == this.activity.totalItemCount) && (this.activity.firstVisibleItem > 0))
        this.activity.loadMoreMessages();
    }
  }
}

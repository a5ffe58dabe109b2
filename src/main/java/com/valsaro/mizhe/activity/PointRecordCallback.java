/*
 * Handles the first-page response of the points history on MyPointDetailActivity. On success it
 * replaces the records, resets page to 1 and sets hasMore from the server's total, or shows an
 * empty state with a go-to-home button. On failure it shows an error with a retry button.
 * onComplete ends the list's refresh state.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.PointRecordList;

final class PointRecordCallback
  implements RequestListener
{
  final MyPointDetailActivity activity;

  PointRecordCallback(MyPointDetailActivity paramMyPointDetailActivity)
  {
    this.activity = paramMyPointDetailActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onComplete()
  {
    this.activity.listView.onRefreshComplete();
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
    this.activity.emptyView.showError(new PointRecordRetryListener(this));
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    PointRecordList localPointRecordList = (PointRecordList)paramObject;
    this.activity.records.clear();
    this.activity.page = 1;
    // A null response or an empty list both lead to the empty state; a non-null response is
    // expected to carry a non-null list.
    if ((localPointRecordList != null) && (localPointRecordList.pointRecordList.size() != 0))
    {
      this.activity.records.addAll(localPointRecordList.pointRecordList);
      // For example, 20 records out of a count of 35 leaves hasMore true.
      if (localPointRecordList.pointRecordList.size() < localPointRecordList.count) {
        this.activity.hasMore = true;
      } else {
        this.activity.hasMore = false;
      }
    }
    else
    {
      this.activity.emptyView.showEmpty(R.mipmap.img_oeder_empty_bg, R.string.point_no_data, -1, R.string.go_to_home, this.activity.itemClickListener);
      this.activity.hasMore = false;
    }
    this.activity.adapter.notifyDataSetChanged();
  }
}

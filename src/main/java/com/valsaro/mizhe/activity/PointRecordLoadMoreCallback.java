/*
 * Appends the next page of points records on MyPointDetailActivity. A null response only ends the
 * load-more footer. Otherwise the page counter advances, the records are appended, and hasMore
 * compares all records held against the server's count. Errors mark the load-more as failed.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.PointRecordList;

final class PointRecordLoadMoreCallback
  implements RequestListener
{
  final MyPointDetailActivity activity;

  PointRecordLoadMoreCallback(MyPointDetailActivity paramMyPointDetailActivity)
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
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.activity.handleException(paramException);
    this.activity.contentList.onLoadMoreFailed();
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    PointRecordList localPointRecordList = (PointRecordList)paramObject;
    if (localPointRecordList == null) {
      this.activity.contentList.onLoadMoreCompleted();
      return;
    }
    this.activity.page = (1 + this.activity.page);
    this.activity.records.addAll(localPointRecordList.pointRecordList);
    // The comparison counts every record held, so 40 held against a count of 40 stops paging.
    if (this.activity.records.size() < localPointRecordList.count) {
      this.activity.hasMore = true;
    } else {
      this.activity.hasMore = false;
    }
    this.activity.adapter.notifyDataSetChanged();
    this.activity.contentList.onLoadMoreCompleted();
  }
}

/*
 * Opens GroupDetailActivity for one group item, passing its iid as an int extra under "iid".
 * Unlike the other listeners in this package, it calls the adapter activity's startActivity
 * directly.
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.GroupDetailActivity;

final class TuanGroupClickListener implements View.OnClickListener {
  final TuanGroupAdapter adapter;
  final int iid;

  TuanGroupClickListener(TuanGroupAdapter adapter, int iid) {
    this.adapter = adapter;
    this.iid = iid;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.adapter.activity, GroupDetailActivity.class);
    intent.putExtra("iid", this.iid);
    this.adapter.activity.startActivity(intent);
  }
}

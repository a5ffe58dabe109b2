/*
 * Long-press handler for one page of the image viewer: it shows a list dialog built from the
 * activity's options array and hands the choice, with this page's position, to
 * SaveImageDialogClickListener.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DisplayImageLongClickListener implements View.OnLongClickListener {
	final int position;
	final DisplayImageActivity.AdsAdapter adapter;

	DisplayImageLongClickListener(DisplayImageActivity.AdsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		AlertDialog ad = new AlertDialog.Builder(this.adapter.activity)
				.setItems(this.adapter.activity.options, new SaveImageDialogClickListener(this)).create();
		ad.show();
		// True consumes the long press, so no normal click follows it.
		return true;
	}
}

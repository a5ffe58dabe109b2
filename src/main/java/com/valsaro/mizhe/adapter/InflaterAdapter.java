/*
 * Base list adapter that builds a LayoutInflater from the activity passed in and keeps it in the
 * protected inflater field, so subclasses can inflate rows through it.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import com.valsaro.minebex.adapter.DataListAdapter;

import java.util.List;

public class InflaterAdapter<T> extends DataListAdapter<T> {
	protected LayoutInflater inflater;

	public InflaterAdapter(Activity activity, List<T> items) {
		super(activity, items);
		inflater = LayoutInflater.from(activity);
	}

}

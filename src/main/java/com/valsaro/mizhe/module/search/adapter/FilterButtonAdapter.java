/*
 * Shows each string in a list as a filter button. Tapping a button's text view makes this adapter
 * redraw all buttons. Views are recycled through a FilterViewHolder stored as the view's tag.
 */
package com.valsaro.mizhe.module.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;

import java.util.List;

public final class FilterButtonAdapter extends InflaterAdapter<String> {

	/**
	 * This is the same list handed to the superclass; getView reads button labels from it.
	 */
	private List<String> items3;
	private LayoutInflater inflater4;
	
	public FilterButtonAdapter(Activity activity, List<String> items) {
		super(activity, items);
		items3 = items;
		inflater4 = LayoutInflater.from(activity);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public final class FilterViewHolder {
		TextView textView;

		public FilterViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 FilterViewHolder holder;
		 if (convertView == null) { 
			 holder = new FilterViewHolder(); 
			 // Inflated with a null parent, so the inflater applies no parent layout params from
			 // the root of layout_btn_filter.
			 convertView = inflater4.inflate(R.layout.layout_btn_filter, null);
			 holder.textView = (TextView) convertView.findViewById(R.id.tv_fliter_btn);
			 convertView.setTag(holder); 
		 } else {
			 holder = (FilterViewHolder) convertView.getTag(); 
		 }
		 holder.textView.setText(items3.get(position));
		 // A fresh FilterRefreshListener is attached on each getView, replacing the one from the
		 // view's previous binding.
		 holder.textView.setOnClickListener(new FilterRefreshListener(this));
		 return convertView;
	}
}

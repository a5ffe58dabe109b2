/*
 * Titled grid of selectable filter labels whose text, ids and selection rules all come from a
 * FilterItemProvider. bind stores the items and the provider, creates the adapter and attaches
 * FilterItemClickListener. The adapter asks the provider for each cell's label and id, keeps the
 * cell's holder, and lets the provider mark the selected cells. notifyDataChanged redraws the
 * cells so that a changed selection shows.
 */
package com.valsaro.mizhe.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.views.MeasuredGridView;

import java.util.ArrayList;
import java.util.List;

public final class FilterGridView<T> extends LinearLayout {
	private TextView titleView;
	private MeasuredGridView gridView;
	private List<T> items;
	/**
	 * Also read by FilterItemClickListener on each click.
	 */
	FilterItemProvider provider;
	FilterGridAdapter adapter;
	private Context context;

	protected interface FilterItemProvider {
		String getLabel(int location);

		int getId(int location);

		void updateSelection(List<FilterItemHolder> holder);

		void onItemSelected(int location);
	}

	protected static final class FilterItemHolder {
		TextView textView;
		int id;
	}

	final class FilterGridAdapter extends InflaterAdapter<T> {
		/**
		 * Holders collected by getView. Both getView and FilterItemClickListener pass this list to
		 * the provider to refresh the selected state.
		 */
		private List<FilterItemHolder> selectedItems = new ArrayList<FilterItemHolder>();

		public FilterGridAdapter(Activity pActivity, List<T> list) {
			super(pActivity, list);
		}

		public final List<FilterItemHolder> getSelectedItems() {
			return selectedItems;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			FilterItemHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_filter_grid, parent, false);
				holder = new FilterItemHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.tv_brand_filter_grid_item);
				convertView.setTag(holder);
			} else {
				holder = (FilterItemHolder) convertView.getTag();
			}
			holder.textView.setText(provider.getLabel(position));
			holder.id = provider.getId(position);
			// Each bound cell's holder is appended before the provider updates selection across
			// the collected holders.
			selectedItems.add(holder);
			provider.updateSelection(selectedItems);
			return convertView;
		}

	}

	public FilterGridView(Context context) {
		super(context);

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.brand_filter_view,
				this);
		this.context = context;
		titleView = (TextView) findViewById(R.id.tv_brand_filter_view_title);
		gridView = (MeasuredGridView) findViewById(R.id.grid_brand_filter_view);

	}

	public final void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected final void bind(String title, List<T> items, FilterItemProvider provider) {
		this.items = items;
		this.provider = provider;
		titleView.setText(title);
		// The cast requires the view to have been built with an Activity context.
		adapter = new FilterGridAdapter((Activity) context, this.items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new FilterItemClickListener(this));
	}
}

/*
 * Shows a list of PointRecord entries. Each row gives a description, a signed point amount
 * coloured by its sign, and a creation time. Rows reuse convertView through a tagged holder. The
 * divider is hidden on the first row only.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.PointRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointDetailAdapter extends MizheBaseAdapter<PointRecord> {
	private Context context;
	public PointDetailAdapter(Activity mActivity,
			List<PointRecord> mData) {
		super(mActivity, mData);
		context = mActivity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointDetailViewHolder holder ;
		if(convertView == null) {
			holder = new PointDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_cell_point_detail, parent, false);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_point_detail_type);
			holder.numText = (TextView) convertView.findViewById(R.id.tv_point_detail_num);
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_point_detail_date);
			holder.divider = convertView.findViewById(R.id.v_divier);
			convertView.setTag(holder);
		}else {
			holder = (PointDetailViewHolder) convertView.getTag();
		}
		
		// Visibility is set in both branches because recycled views may carry the other state.
		if(position == 0){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		PointRecord record = mData.get(position);
		holder.typeText.setText(mData.get(position).desc);
		// gmtCreate is in seconds and is multiplied by 1000L to get milliseconds. A value of 0 or
		// less shows an empty date instead of the epoch.
		if(record.gmtCreate > 0){
			Date date = new Date(record.gmtCreate * 1000L);
			holder.dateText.setText(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(date));
		}else{
			holder.dateText.setText("");
		}
		int num = mData.get(position).num;
		// Positive amounts get a "+" and the red colour, for example 5 shows "+5". Zero and
		// negatives show as they are in green, for example -3 shows "-3" and 0 shows "0".
		if(num > 0) {
			holder.numText.setText("+" + mData.get(position).num);
			holder.numText.setTextColor(context.getResources().getColor(R.color.forbidden_red));
		}else {
			holder.numText.setText("" + mData.get(position).num);
			holder.numText.setTextColor(context.getResources().getColor(R.color.fluorescence_green));
		}
		
		return convertView;
	}
	
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	private static final class PointDetailViewHolder {
		TextView typeText;
		TextView numText;
		TextView dateText;
		View divider;
	}
}

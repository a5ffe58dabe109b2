/*
 * Fills point-task rows from PointTaskMode entries: title, description, optional reward text,
 * unread count and icon. Dividers are coloured by the row's position. Each row's item layout gets
 * a click listener built from that row's mode. Rows reuse convertView through a tagged holder.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.PointTaskMode;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public class PointTaskListAdapter extends MizheBaseAdapter<PointTaskMode> {
	 Context context;
	public PointTaskListAdapter(Activity mActivity, List<PointTaskMode> mData) {
		super(mActivity, mData);
		context = mActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PointTaskViewHolder holder;
		if(convertView == null) {
			holder = new PointTaskViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_cell_point_task, parent, false);
			holder.iconImage = (CustomDraweeView) convertView.findViewById(R.id.civ_point_task_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.tvTuanGoodsName);
			holder.descText = (TextView) convertView.findViewById(R.id.tvTuanGoodsBrief);
			holder.unreadText = (TextView) convertView.findViewById(R.id.tv_point_unRead);
			holder.rewardText = (TextView) convertView.findViewById(R.id.tv_point_reward);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_point_task);
			holder.topDivider = convertView.findViewById(R.id.v_list_divier);
			holder.bottomDivider = convertView.findViewById(R.id.v_list_divier_bottom);
			convertView.setTag(holder);
		}else {
			holder = (PointTaskViewHolder) convertView.getTag();
		}
		// Row 0 gets a white top and a grey bottom divider, the last row gets a grey top and a
		// white bottom, and every other row gets grey on both. In a one-item list only the first
		// branch runs, because position 0 is checked first.
		if(position == 0) {
			holder.topDivider.setBackgroundColor(Color.parseColor("#ffffffff"));
			holder.bottomDivider.setBackgroundColor(Color.parseColor("#e4e4e4"));
		}else if(position == mData.size()-1){
			holder.topDivider.setBackgroundColor(Color.parseColor("#e4e4e4"));
			holder.bottomDivider.setBackgroundColor(Color.parseColor("#ffffffff"));
		}else{
			holder.topDivider.setBackgroundColor(Color.parseColor("#e4e4e4"));
			holder.bottomDivider.setBackgroundColor(Color.parseColor("#e4e4e4"));
		}
		final PointTaskMode mode = mData.get(position);
		holder.titleText.setText(mode.mTitle);
		holder.descText.setText(mode.mDesc);
		// The reward text is shown only when mWardDesc is non-empty. The unread check below can
		// hide it again.
		if(TextUtils.isEmpty(mode.mWardDesc)) {
			holder.rewardText.setVisibility(View.GONE);
		}else {
			holder.rewardText.setVisibility(View.VISIBLE);
			holder.rewardText.setText(mode.mWardDesc);
		}
		// A message count of 0 hides the badge. Any other value is shown as text, negatives
		// included.
		if(mode.mMessageCnt == 0) {
			holder.unreadText.setVisibility(View.GONE);
		}else {
			holder.unreadText.setVisibility(View.VISIBLE);
			holder.unreadText.setText("" + mode.mMessageCnt);
		}
		// 有未读消息时不显示奖励说明
		if(mode.mMessageCnt != 0 &&!TextUtils.isEmpty(mode.mWardDesc))
			holder.rewardText.setVisibility(View.GONE);
		// The icon is loaded only when mImg is non-empty.
		if(!TextUtils.isEmpty(mode.mImg)) {
			com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(mode.mImg, holder.iconImage);
		}
		// The listener is set on the inner item layout rather than on convertView, and it is
		// rebuilt on each bind with the current mode.
		holder.itemLayout.setOnClickListener(new PointTaskClickListener(mode));
		return convertView;
	}

}

/*
 * Lays out malls three per row in a grid. getCount gives the number of rows, and getView maps row
 * position to three consecutive items. Regular malls show a logo and a commission label and open
 * through MallItemClickListener. Slots beyond the last mall are hidden by the exception path.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Mall;
import com.valsaro.mizhe.views.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 商城列表的adapter
 *
 */
public class MallListAdapter extends MizheBaseAdapter{
	
	private final int[] rootIds = { R.id.rl_item_main_grid_child_root1,
			R.id.rl_item_main_grid_child_root2,
			R.id.rl_item_main_grid_child_root3 };
	private final int[] imageIds = { R.id.iv_item_main_grid_child_1,
			R.id.iv_item_main_grid_child_2, R.id.iv_item_main_grid_child_3 };
	private final int[] titleIds = { R.id.tv_item_main_grid_child_1_title,
			R.id.tv_item_main_grid_child_2_title,
			R.id.tv_item_main_grid_child_3_title };
	private final int[] priceIds = { R.id.tv_item_main_grid_child_1_price,
			R.id.tv_item_main_grid_child_2_price,
			R.id.tv_item_main_grid_child_3_price };

	/**
	 * Tied to rootIds, while getView sizes the holder arrays at 3, so the id arrays must keep
	 * three entries.
	 */
	private final int columnCount = rootIds.length;

	private DisplayImageOptions imageOptions = MizheApplication.getApp().getImageOptionsBuilder()
			.showImageForEmptyUri(2130837717)
			.showStubImage(2130837717)
			.showImageOnFail(2130837717).build();

	public MallListAdapter(Activity context, List items) {
		super(context, items);
	}

	@Override
	public int getCount() {
		int size = items.size();
 		// Rounds up, so 10 malls give 10 / 3 + 1 = 4 rows, the last holding one mall and two
 		// hidden slots.
 		return (size % columnCount == 0) ? size / columnCount : size
				/ columnCount + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		/**
		 * 每个item最多显示3条数据
		 * 该viewholder用于存放三个view
		 */
		MallListViewHolder mViewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.main_grid_item, null);
			// 减少重复创建子view的开销
			mViewHolder = new MallListViewHolder(this);
			mViewHolder.rootLayouts = new RelativeLayout[3];
			mViewHolder.imageViews = new CustomImageView[3];
			mViewHolder.titleViews = new TextView[3];
			mViewHolder.priceViews = new TextView[3];
			for (int i = 0; i < columnCount; i++) {
				mViewHolder.rootLayouts[i] = (RelativeLayout) convertView
						.findViewById(rootIds[i]);
				mViewHolder.imageViews[i] = (CustomImageView) convertView
						.findViewById(imageIds[i]);
				mViewHolder.titleViews[i] = (TextView) convertView
						.findViewById(titleIds[i]);
				mViewHolder.priceViews[i] = (TextView) convertView
						.findViewById(priceIds[i]);
			}
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MallListViewHolder) convertView.getTag();
		}

		// Row 1 starts at item 3 and covers items 3, 4 and 5.
		int base = position * columnCount;
		// 根据子控件数目填充数据
		for (int i = 0; i < columnCount; i++) {
			try {
				Mall mall = (Mall) items.get(base + i);

				// mallId -1002 marks a placeholder slot: image cleared, title hidden, the rebate
				// label shown in the price view, and its own click listener. This branch makes
				// the root visible, since a recycled row may have hidden it.
				if(mall.mallId==-1002){
					mViewHolder.rootLayouts[i].setVisibility(View.VISIBLE);
					mViewHolder.imageViews[i].setImageBitmap(null);
					mViewHolder.titleViews[i].setVisibility(View.INVISIBLE);
					mViewHolder.priceViews[i].setVisibility(View.VISIBLE);
					mViewHolder.titleViews[i].setText(context.getString(R.string.rebate_activity_rebate));
					mViewHolder.priceViews[i].setText(context.getString(R.string.rebate_activity_rebate));
					mViewHolder.rootLayouts[i].setOnClickListener(new MallPlaceholderClickListener(this, mall));
					continue;
				}
				// 给每个子view注册事件
				ImageView imageView = mViewHolder.imageViews[i];
				
				// Every visibility is set again here because the placeholder branch leaves the
				// title INVISIBLE and the price VISIBLE, and a recycled slot would otherwise keep
				// that state.
				mViewHolder.imageViews[i].setVisibility(View.VISIBLE);
				mViewHolder.rootLayouts[i].setVisibility(View.VISIBLE);
				mViewHolder.titleViews[i].setVisibility(View.VISIBLE);
				mViewHolder.priceViews[i].setVisibility(View.GONE);

				// commission is in hundredths. 250 becomes 2.5f, which is then passed as the
				// format argument of the string resource.
				float comm = (float)mall.commission / 100;
				mViewHolder.titleViews[i].setText(context.getString(R.string.rebate_activity_mall_comm,comm));

				MizheApplication.getApp().displayImage(mall.logo, imageView, imageOptions, 2130837717);
				// The listener is replaced on each bind so that a recycled slot opens the mall it
				// currently shows.
				mViewHolder.rootLayouts[i].setOnClickListener(new MallItemClickListener(this, mall));
				
			} catch (Exception e) {
				e.printStackTrace();
				// Reached when base+i is past the list end. INVISIBLE keeps the empty slot's space
				// so that the row's columns stay aligned.
				mViewHolder.rootLayouts[i].setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}
}

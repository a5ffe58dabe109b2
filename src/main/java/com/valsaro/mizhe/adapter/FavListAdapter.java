/*
 * Shows favourites in a grid whose rows hold three slots each. getCount turns the flat item list
 * into a row count, and getView maps row position to the item indexes position*3 through
 * position*3+2. Each slot gets a title (a rebate label for types "bm" and "at", the item's title
 * otherwise), an image or the load-more drawable, click and long-click listeners, and its
 * highlight from selectedStates. Slots past the end of the list hide themselves through the
 * exception path, so the last row may show fewer than three items.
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
import com.valsaro.mizhe.model.Fav;
import com.valsaro.mizhe.views.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

public class FavListAdapter extends MizheBaseAdapter {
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
	 * columnCount follows rootIds, but getView sizes the holder arrays at 3, so every id array
	 * must keep exactly three entries.
	 */
	private final int columnCount = rootIds.length;
	boolean inActionMode;

	/**
	 * Keys are flat item indexes (base + i), not row positions. A missing key reads as unselected.
	 */
	public HashMap<Integer, Boolean> selectedStates = new HashMap<Integer, Boolean>();
	private DisplayImageOptions imageOptions = MizheApplication.getApp().getImageOptionsBuilder()
			.showImageForEmptyUri(2130837717)
			.showStubImage(2130837717)
			.showImageOnFail(2130837717).build();

	public FavListAdapter(Activity context, List items) {
		super(context, items);
	}

	@Override
	public int getCount() {
		int size = items.size();
		// Ceiling division. 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows. 6 items give exactly 2
		// rows.
		return (size % columnCount == 0) ? size / columnCount : size
				/ columnCount + 1;
	}

	public void setInActionMode(boolean value) {
		this.inActionMode = value;
	}

	public void clearStates() {
		selectedStates.clear();
	}

	/**
	 * Returns the map itself, so callers read and change the adapter's own selection state.
	 */
	public HashMap<Integer, Boolean> getStates() {
		return selectedStates;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavListViewHolder mViewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_fav_item, null);
			// 减少重复创建子view的开销
			mViewHolder = new FavListViewHolder(this);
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
			mViewHolder = (FavListViewHolder) convertView.getTag();
		}

		// For example, row 2 starts at item 6 and covers items 6, 7 and 8.
		int base = position * columnCount;
		// 根据子控件数目填充数据
		for (int i = 0; i < columnCount; i++) {
			try {
				Fav fav = (Fav) items.get(base + i);
				ImageView imageView = mViewHolder.imageViews[i];
				// Price views are hidden on every bind. This layout never shows them.
				mViewHolder.priceViews[i].setVisibility(View.GONE);
				if (fav.type.equals("bm") || fav.type.equals("at")) {
					// commission is a string in hundredths, so "350" becomes 3.5 and prints with
					// one decimal. It is shown as a percent when commissionMode is "1" or
					// commissionType is anything other than "2"; otherwise it is shown as a yuan
					// amount.
					double comm = Double.parseDouble(fav.commission) / 100;
					if (fav.commissionMode.equals("1")
							|| !fav.commissionType.equals("2")) {

						mViewHolder.titleViews[i].setText(String.format("最高返%.1f%%",
								comm));
					} else {
						mViewHolder.titleViews[i].setText(String.format("最高返%.1f元",
								comm));
					}
				} else {
					mViewHolder.titleViews[i].setText(fav.title);
				}

				RelativeLayout layout = mViewHolder.rootLayouts[i];
				// Made visible again because a recycled row may have had this slot hidden by the
				// catch below.
				layout.setVisibility(View.VISIBLE);
				if (fav.type.equals("more")) {
					// The scale type is set in both branches because a recycled image view keeps
					// whichever type it was last given.
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageView.setImageResource(R.drawable.loadmore);
				} else {
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					MizheApplication.getApp().displayImage(fav.img, imageView, imageOptions, 2130837717);
				}
				/**
				 * 给每个子view注册事件
				 */
				layout.setOnClickListener(new FavItemClickListener(this,
						fav, base + i, layout));

				// Both listeners receive base+i, the same flat index used as the key in
				// selectedStates.
				layout.setOnLongClickListener(new FavItemLongClickListener(this, fav, layout, base+i));

				// The highlight is set explicitly in every case; otherwise a recycled slot would
				// keep the selection of the item it showed before.
				if (selectedStates.containsKey(base + i)) {
					boolean selected = selectedStates.get(base + i);
					if (selected) {
						layout.setSelected(true);
					} else {
						layout.setSelected(false);
					}
				} else {
					layout.setSelected(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// When base+i is past the end of the list, items.get throws and the slot becomes
				// INVISIBLE rather than GONE, so the remaining slots keep their positions in the
				// row.
				mViewHolder.rootLayouts[i].setVisibility(View.INVISIBLE);
			}
		}
		return convertView;

	}
}

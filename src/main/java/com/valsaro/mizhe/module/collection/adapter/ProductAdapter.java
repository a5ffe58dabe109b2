/*
 * Shows collected products as a two-column grid on a list adapter. Each row holds a left and a
 * right panel, and column col of row position shows item position*2 + col. getCount reports half
 * the items rounded up, so an odd count leaves the last right panel empty. Each panel inflates the
 * single-product layout into itself once and keeps its holder as the panel's tag for later binds.
 * Edit mode and checkedStates, keyed by item index rather than row, are shared with the package's
 * click and long-click listeners.
 */
package com.valsaro.mizhe.module.collection.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.FavorItem;
import com.valsaro.mizhe.module.collection.CollectionMBProductFragment;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单品收藏夹列表适配器
 * 
 */
public final class ProductAdapter extends InflaterAdapter<FavorItem> {

	public ProductAdapter(Activity activity, CollectionMBProductFragment fragment) {
		super(activity, new ArrayList<FavorItem>());
		this.fragment = fragment;
	}

	/**
	 * Detail pages are started for result through it, and long press asks it to start editing.
	 */
	CollectionMBProductFragment fragment;
	boolean editMode;
	/**
	 * Selection per item index; a missing key counts as unchecked.
	 */
	HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public void clearCheckedStates() {
		checkedStates.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ProductRowHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_collection_product, null);
			holder = new ProductRowHolder();
			holder.leftPanel = (RelativeLayout) convertView
					.findViewById(R.id.rl_product_left);
			holder.rightPanel = (RelativeLayout) convertView
					.findViewById(R.id.rl_product_right);

			convertView.setTag(holder);
		} else {
			holder = (ProductRowHolder) convertView.getTag();
		}
		// The first row gets 3dp above and below, later rows only below, so each gap between rows
		// stays 3dp and the list also has 3dp at the top.
		if (position == 0) {
			convertView.setPadding(0, MizheUtils.dpToPx(3), 0,
					MizheUtils.dpToPx(3));
		} else {
			convertView.setPadding(0, 0, 0, MizheUtils.dpToPx(3));
		}

		// 左右两列分别绑定
		for (int col = 0; col < 2; col++) {
			ViewGroup panel = null;
			if (col == 0) {
				panel = holder.leftPanel;
			} else {
				panel = holder.rightPanel;
			}

			// Item index for this panel; e.g. row 2 maps to items 4 and 5.
			int cmd = col + position * 2;

			// An empty panel has never been bound, so bindItem inflates into it; otherwise the
			// panel itself is passed as the recycled view that carries the holder tag.
			if (panel.getChildCount() == 0) {
				bindItem(cmd, null, panel);
			} else {
				bindItem(cmd, panel, panel);
			}
		}
		return convertView;
	}

	/**
	 * With attachToRoot true, inflate returns parentView, so convertView, holder.root and the tag
	 * owner are all the panel, and that panel is what gets returned.
	 */
	private View bindItem(final int position, View convertView,
			ViewGroup parentView) {
		ProductSingleHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_collection_mb_product_single, parentView,
					true);
			holder = new ProductSingleHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.productImage = (CustomDraweeView) convertView
					.findViewById(R.id.iv_product);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.discount = (TextView) convertView
					.findViewById(R.id.tv_discount);
			holder.soldOutIcon = (CustomImageView) convertView
					.findViewById(R.id.iv_sold_out);
			holder.collectionTipLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_collection_tip);
			holder.collectionTip = (TextView) convertView
					.findViewById(R.id.tv_collection_tip);
			holder.changeStateIcon = (CustomImageView) convertView
					.findViewById(R.id.iv_change_state);
			holder.root = convertView;
			holder.imagePanel = (RelativeLayout) convertView
					.findViewById(R.id.group_image_panel);
			holder.mainContainer = (RelativeLayout) convertView
					.findViewById(R.id.main_container);
			holder.mainContainerDefault = (RelativeLayout) convertView
					.findViewById(R.id.main_container_default);
			holder.cproDefaultIcon = (CustomImageView) convertView.findViewById(R.id.iv_cpro_default);
			holder.overseaIcon = (CustomImageView) convertView
					.findViewById(R.id.iv_oversea_icon);
			holder.timeOverIcon = (CustomImageView) convertView
					.findViewById(R.id.iv_time_over);
			holder.fontBack = convertView
					.findViewById(R.id.v_font_back);
			convertView.setTag(holder);
		} else {
			holder = (ProductSingleHolder) convertView.getTag();
		}

		// Past the end, e.g. index 5 of 5 items, both containers are hidden and the click listener
		// cleared so the blank cell does nothing.
		if (position >= items.size()) {
			holder.mainContainer.setVisibility(View.GONE);
			holder.mainContainerDefault.setVisibility(View.GONE);
			holder.root.setOnClickListener(null);

			return convertView;
		}
		holder.mainContainer.setVisibility(View.VISIBLE);
		holder.mainContainerDefault.setVisibility(View.GONE);
		FavorItem item = items.get(position);

		if (editMode) {
			holder.changeStateIcon.setVisibility(View.VISIBLE);
			// containsKey guards the unboxing of get.
			if (checkedStates.containsKey(position) && checkedStates.get(position)) {
				holder.changeStateIcon.setImageResource(R.mipmap.ic_favorite_checked);
			} else {
				holder.changeStateIcon.setImageResource(R.mipmap.ic_favorite_check);
			}
		} else {
			holder.changeStateIcon.setVisibility(View.GONE);
		}

		// Two square cells share the screen width minus 9dp; e.g. 1080px at density 3 gives
		// (1080-27)/2 = 526px. The image and its panel share one params object, so both are square
		// and equal.
		int width = (int) ((MizheUtils.getScreenWidth() - MizheUtils
				.dpToPx(9)) / 2.0f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		holder.productImage.setLayoutParams(params);
		holder.imagePanel.setLayoutParams(params);
		
		String priceStr = "￥"
				+ MizheUtils.formatNumber(item.price, 100);
		SpannableString spanString = new SpannableString(priceStr);
		// Sizes everything after the first character, the currency sign, at 16dp; the sign keeps
		// the TextView's own size.
		spanString.setSpan(new AbsoluteSizeSpan(16, true), 1,
				priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.price.setText(spanString);

		// Reset every status overlay first, since a recycled panel may still show one from another
		// item.
		holder.collectionTipLayout.setVisibility(View.GONE);
		holder.timeOverIcon.setVisibility(View.GONE);
		holder.soldOutIcon.setVisibility(View.GONE);
		holder.fontBack.setVisibility(View.GONE);
		// Mall items get no status; other items are sorted by time into not started, running and
		// ended.
		if (TextUtils.equals("mall", item.eventType)) {
			holder.collectionTipLayout.setVisibility(View.GONE);
			holder.soldOutIcon.setVisibility(View.GONE);
			holder.timeOverIcon.setVisibility(View.GONE);
			holder.fontBack.setVisibility(View.GONE);
		} else if (TimeUtils.elapsedSince(item.gmtBegin) < 0) {
			// Not started: the tip shows the start month, day and time followed by 开抢.
			holder.collectionTipLayout.setVisibility(View.VISIBLE);
			holder.collectionTipLayout.setBackgroundColor(Color
					.parseColor("#d641c141"));
			holder.collectionTip.setText(TimeUtils
					.formatMonthDayTime(item.gmtBegin) + "开抢");
			holder.soldOutIcon.setVisibility(View.GONE);
		} else if (TimeUtils.elapsedSince(item.gmtBegin) >= 0
				&& (TimeUtils.elapsedSince(item.gmtEnd) < 0)) {
			// Running: zero stock shows the sold-out icon; otherwise the item's own tip takes
			// precedence, then a countdown in hours and minutes when daysBetween of the remaining
			// time is 0, and otherwise no tip.
			if (item.stock == 0) {
				holder.soldOutIcon.setVisibility(View.VISIBLE);
			} else {
				if (!TextUtils.isEmpty(item.tip)) {
					holder.collectionTipLayout.setVisibility(View.VISIBLE);
					holder.collectionTipLayout.setBackgroundColor(Color
							.parseColor("#d6ff6600"));
					holder.collectionTip.setText(item.tip);
				} else if (TimeUtils.elapsedSince(item.gmtEnd) <= 0
						&& (TimeUtils.daysBetween(-TimeUtils
								.elapsedSince(item.gmtEnd)) == 0)) {
					holder.collectionTipLayout.setVisibility(View.VISIBLE);
					holder.collectionTipLayout.setBackgroundColor(Color
							.parseColor("#d6ff6600"));
					holder.collectionTip.setText(TimeUtils
							.formatHourMinute(-TimeUtils
									.elapsedSince(item.gmtEnd)) + "后结束");
					holder.soldOutIcon.setVisibility(View.GONE);
				} else {
					holder.collectionTipLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// Ended: the time-over icon with the fontBack overlay.
			holder.collectionTipLayout.setVisibility(View.GONE);
			holder.soldOutIcon.setVisibility(View.GONE);
			holder.timeOverIcon.setVisibility(View.VISIBLE);
			holder.fontBack.setVisibility(View.VISIBLE);
		}

		// INVISIBLE rather than GONE keeps the discount's space in the layout when discount is 100
		// or more.
		if (item.discount >= 100) {
			holder.discount.setVisibility(View.INVISIBLE);
		} else {
			holder.discount.setVisibility(View.VISIBLE);
		}
		if (TextUtils.equals(item.eventType, "oversea")) {
			holder.overseaIcon.setVisibility(View.VISIBLE);
		} else {
			holder.overseaIcon.setVisibility(View.GONE);
		}
		holder.discount.setText(MizheUtils.formatFixed(item.discount, 10, 1)
				+ "折");
		holder.title.setText(item.title);
		// New listeners on each bind capture this panel's current item index and holder.
		holder.root.setOnClickListener(new ProductClickListener(this, position, holder, item));
		holder.root.setOnLongClickListener(new ProductLongClickListener(this));

		FrescoHelper.newRequestWrapper()
		.setUrl(item.img)
		.setSize320()
		.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
		.into(holder.productImage);
		
		return convertView;
	}

	/**
	 * Holds a row's two column panels.
	 */
	protected final static class ProductRowHolder {
		RelativeLayout leftPanel;
		RelativeLayout rightPanel;
	}

	/**
	 * Holds one product cell's views, stored as the panel's tag.
	 */
	protected final static class ProductSingleHolder {
		RelativeLayout mainContainer;
		RelativeLayout mainContainerDefault;
		CustomImageView cproDefaultIcon;
		View root;
		TextView title;
		CustomDraweeView productImage;
		TextView price;
        //折扣
		TextView discount;
		RelativeLayout imagePanel;
		View fontBack;
		CustomImageView soldOutIcon;
		CustomImageView timeOverIcon;
		RelativeLayout collectionTipLayout;
		TextView collectionTip;
		CustomImageView changeStateIcon;
		CustomImageView overseaIcon;
	}

	/**
	 * An empty list gives 0 rows; otherwise (n + 1) / 2 rounds up, e.g. 5 items give 3 rows.
	 */
	@Override
	public int getCount() {
		if (super.getCount() == 0) {
			return 0;
		} else {
			return (items.size() + 1) / 2;
		}
	}

}

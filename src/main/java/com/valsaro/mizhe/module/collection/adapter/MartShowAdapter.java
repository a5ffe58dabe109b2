/*
 * Binds MartShow items to poster rows, each with a title, promotion banner, time status and a main
 * image whose height follows an aspect ratio. Edit mode shows a check icon on each row, and the
 * selection lives in checkedStates keyed by list position. The package's click and long-click
 * listeners read and write editMode, checkedStates, fragment and activity directly, so those
 * fields stay package-visible. Views are recycled, so every bind resets each conditional view
 * before deciding it again, and time status is recomputed against the current time on each bind.
 */
package com.valsaro.mizhe.module.collection.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.module.collection.CollectionMBBrandFragment;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专场收藏夹专场列表适配器
 * 
 */
public final class MartShowAdapter extends InflaterAdapter<MartShow> {

	/**
	 * When true, rows show a selection icon and taps toggle selection instead of opening the show.
	 */
	boolean editMode;
	/**
	 * Selection per list position; a missing key counts as unchecked. Keys are positions, not show
	 * ids, so they refer to whatever item sits at that position.
	 */
	HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	CollectionMBBrandFragment fragment;
	/**
	 * Pixel height given to each poster image; getView applies it only when it is positive.
	 */
	private int imageHeight;

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Returns the live map rather than a copy, so callers see and change the adapter's selection
	 * directly.
	 */
	public HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public void clearCheckedStates() {
		checkedStates.clear();
	}

	public MartShowAdapter(Activity activity, CollectionMBBrandFragment fragment) {
		super(activity, new ArrayList<MartShow>());
		this.fragment = fragment;
		// Available width is the screen width minus 32dp, scaled by 285/608, multiplying before
		// the integer divide to keep precision. Example: a 1080px screen at density 3 gives
		// (1080-96)*285/608 = 461px.
		imageHeight = (MizheUtils.getScreenWidth()
				- MizheUtils.dpToPx(32.0F)) * 285 / 608;
	}
	
	/**
	 * Replaces the default ratio with the height/width of a real image, e.g. 300 by 600 gives half
	 * the available width. A zero argument or zero screen width leaves the old height and avoids a
	 * division by zero.
	 */
	public void updateImageHeight(int height, int width) {
		int screenWidth = MizheUtils.getScreenWidth();
		if (width == 0 || height == 0 || screenWidth == 0) {
			return;
		}
		
		imageHeight = (screenWidth - MizheUtils.dpToPx(32.0F)) * height / width;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PosterHolder holder = null;
		// A fresh row inflates the layout and caches its views in a PosterHolder tag; a recycled
		// row reuses that tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_collection_brand_poster, null);
			holder = new PosterHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_tile);
			holder.discountView = (TextView) convertView
					.findViewById(R.id.tv_discount_info);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time_desc);
			holder.grayView = convertView.findViewById(R.id.v_gray);
			holder.promotionView = (TextView) convertView
					.findViewById(R.id.tv_promotion_notice);
			holder.mainImage = (CustomDraweeView) convertView
					.findViewById(R.id.iv_main_img);
			holder.overseaLogo = (ImageView) convertView
					.findViewById(R.id.iv_oversea_logo);
			// The inflated root is cast here, so the layout's root must be a LinearLayout.
			holder.container = (LinearLayout) convertView;
			holder.tipView = (TextView) convertView
					.findViewById(R.id.tv_collection_tip);
			holder.changeIcon = (CustomImageView) convertView
					.findViewById(R.id.change_icon_img);

			convertView.setTag(holder);
		} else {
			holder = (PosterHolder) convertView.getTag();
		}

		MartShow item = items.get(position);

		if (editMode) {
			holder.changeIcon.setVisibility(View.VISIBLE);
			// containsKey guards the unboxing of get, which would throw on a missing key.
			if (checkedStates.containsKey(position) && checkedStates.get(position)) {
				holder.changeIcon.setImageResource(R.mipmap.ic_favorite_checked);
			} else {
				holder.changeIcon.setImageResource(R.mipmap.ic_favorite_check);
			}
		} else {
			holder.changeIcon.setVisibility(View.GONE);
		}

		if (item.mManJianPromotion != null && !"".equals(item.mManJianPromotion)) {
			holder.promotionView.setText(item.mManJianPromotion);
			holder.promotionView.setVisibility(View.VISIBLE);
			// 204 of 255 makes the banner background about 80% opaque.
			holder.promotionView.getBackground().setAlpha(204);
		} else {
			holder.promotionView.setVisibility(View.GONE);
		}
		holder.discountView.setText(item.mPromotion);
		holder.titleView.setText(item.mTitle);
		if ("oversea".equals(item.mEventType)) {
			holder.overseaLogo.setVisibility(View.VISIBLE);
		} else {
			holder.overseaLogo.setVisibility(View.GONE);
		}

		// Listeners are rebuilt on every bind so they capture this row's current position, holder
		// and item, not those of an earlier row that used this view.
		holder.container
				.setOnClickListener(new MartShowClickListener(this, position, holder, position, item));

		holder.container.setOnLongClickListener(new MartShowLongClickListener(this));

		// Reset first because a recycled view may still show the overlay from an ended show.
		holder.grayView.setVisibility(View.GONE);
		// Three states: begun and not ended shows the remaining time, begun and ended greys the
		// poster with the closed text, and not begun shows the start time. An elapsedSince of 0
		// for the begin falls into not begun, and 0 for the end into ended.
		if (TimeUtils.elapsedSince(item.mBeginTime) > 0) {
			if (TimeUtils.elapsedSince(item.mEndTime) < 0) {
				String time = "还剩"
						+ TimeUtils.formatDuration(-TimeUtils
								.elapsedSince(item.mEndTime));
				holder.timeView.setText(time);
				// Red when the end is nearer than 86400 on elapsedSince's scale, grey otherwise.
				if (TimeUtils.elapsedSince(item.mEndTime) > -86400) {
					holder.timeView.setTextColor(MizheApplication.getApp()
							.getResources().getColor(R.color.bg_red));
				} else {
					holder.timeView.setTextColor(MizheApplication.getApp()
							.getResources().getColor(R.color.text_main_99));
				}
			} else {
				holder.grayView.setVisibility(View.VISIBLE);
				holder.timeView.setTextColor(MizheApplication.getApp()
						.getResources().getColor(R.color.text_main_99));
				holder.timeView.setText(R.string.closed);
			}

		} else {
			holder.timeView.setTextColor(MizheApplication.getApp()
					.getResources().getColor(R.color.mizhe_green_color2));
			String time = TimeUtils.formatSmartTime(item.mBeginTime) + "开抢";
			holder.timeView.setText(time);
		}

		// Changes the existing layout params in place; a non-positive height leaves the layout's
		// own height.
		if (imageHeight > 0) {
			ViewGroup.LayoutParams params = holder.mainImage.getLayoutParams();
			params.height = imageHeight;
		}
		if (!TextUtils.isEmpty(item.mMainImg)) {
			FrescoHelper.newRequestWrapper()
					.setUrl(item.mMainImg)
					.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large)
					.into(holder.mainImage);
		} else {
			// Without an image URL the large loading drawable is shown and no request is made.
			holder.mainImage.setImageResource(R.mipmap.img_loading_large);
		}
		return convertView;
	}

	/**
	 * Holds a row's looked-up views so recycling skips repeated findViewById calls.
	 */
	final static class PosterHolder {
		TextView titleView;
		TextView discountView;
        TextView timeView;
        //灰色遮罩
		View grayView;
		TextView promotionView;
		ImageView overseaLogo;
        CustomImageView changeIcon;
		CustomDraweeView mainImage;
		LinearLayout container;
		TextView tipView;
	}
}

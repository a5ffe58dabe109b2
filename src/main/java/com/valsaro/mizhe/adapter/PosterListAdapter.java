/*
 * Shows mart-show poster rows and, on the first page, one tip row in front of them. The cover
 * height comes from the screen width and an aspect ratio. It starts at 285/608 and is replaced
 * once buildShowViewHeight receives real image dimensions, which also choose the size suffix on
 * the cover URL. Each poster row shows a remaining-time or start-time text with a colour depending
 * on the show's begin and end times, promotions, a coupon icon, and a same-day label.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.LinkedList;

public class PosterListAdapter extends MizheBaseAdapter<MartShow> {
	/**
	 * This is the cover height in pixels. The default ratio 285/608 is applied to the screen width
	 * minus 32dp. For example, if the screen is 1080px and 32dp comes to 96px, the height is
	 * 984*285/608 = 461.
	 */
	private int showHeight;
	private int screenWidth;
	private boolean firstPage;
	private int imageWidth = 0;
	private int imageHeight = 0;
	public PosterListAdapter(Activity mActivity) {
		super(mActivity, new LinkedList<MartShow>());
		screenWidth =  Utils.getWidth(mActivity);
		showHeight = (screenWidth-Utils.dip2px(mActivity, 32.0F)) * 285 / 608;
	}
	
	public void setFirstPage() {
		firstPage = true;
	}
	
	/**
	 * A zero width, height or screen width returns early, which avoids division by zero and keeps
	 * the previous values. The product is formed before dividing so integer division loses less.
	 * For example, 640x300 on the 984px span above gives 984*300/640 = 461.
	 */
	public void buildShowViewHeight(int width,int height) {
		if (width == 0 || height == 0 || screenWidth == 0) {
			return;
		}
		imageWidth = width;
		imageHeight = height;
		showHeight = (screenWidth-Utils.dip2px(mActivity, 32.0F)) * height / width;
	}
	
	@Override
	public int getCount() {
		// The tip row is added only on the first page and only when there is data, so an empty
		// first page shows nothing.
		return firstPage && mData.size() != 0 ? mData.size()+1 : mData.size() ;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		// -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the tip row at position 0 is not
		// recycled into poster rows.
		return firstPage && position == 0 ? -1 : 0;
	}
	
	@Override
	public MartShow getItem(int position) {
		return mData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int index ;
		switch (getItemViewType(position)) {
		case -1:
			// The tip row is inflated fresh on every call and ignores convertView.
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.cell_poster_tip, null);
			String endTime = AppConfig.getInstance().getPosterTipTime();
			convertView.findViewById(R.id.fl_poster_user_tip).setBackgroundColor(
					mActivity.getResources().getColor(R.color.poster_title_coverfold_bg));
			((TextView) convertView.findViewById(R.id.tv_poster_user_tip)).setText(
					mActivity.getString(R.string.cell_poster_user_tip, endTime.substring(0, endTime.indexOf(":"))));
			break;

		default:
			// On the first page the tip row takes position 0, so poster data starts at list
			// position 1.
			index = firstPage ? position-1 : position;
			MartShow martShow = mData.get(index);
			PosterViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.cell_mao_poster, null);
				viewHolder = new PosterViewHolder();
				viewHolder.coverImage = (CustomDraweeView) convertView.findViewById(R.id.imvMartshowCover);
				viewHolder.manJianText = (TextView) convertView.findViewById(R.id.tvTotalFoldDis);
				viewHolder.promotionText = (TextView) convertView.findViewById(R.id.tvFixedDis);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.tvMartShowDes);
				viewHolder.remainText = (TextView) convertView.findViewById(R.id.tvMartShowRemain);
				viewHolder.labelImage = (CustomImageView) convertView.findViewById(R.id.imvLabel);
				viewHolder.couponIcon = (CustomDraweeView) convertView.findViewById(R.id.imvCouponIcon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PosterViewHolder) convertView.getTag();
			}
			//设置特卖组封面
			if(!TextUtils.isEmpty(martShow.mMainImg)){
				String mainImgSize = "";
				// When buildShowViewHeight has recorded dimensions they form the suffix, for
				// example "!750x350.jpg". Otherwise "!640x300.jpg" is used.
				if (imageWidth != 0 && imageHeight != 0) {
					mainImgSize = "!"+imageWidth+"x"+imageHeight+".jpg";
				}else {
					mainImgSize = "!640x300.jpg";
				}
				MizheApplication.getApp()
						.displayDefaultImage(martShow.mMainImg+mainImgSize, viewHolder.coverImage);
			}else{
				viewHolder.coverImage.setImageResource(2130903365);
			}
			LayoutParams param = viewHolder.coverImage.getLayoutParams();
			// The layout params are changed in place and every cover gets the current showHeight.
			param.height = showHeight;
			
			// A positive value means the show has begun. A value of exactly 0 falls into the
			// not-yet-started branch.
			if( TimeUtils.secondsSince(martShow.mBeginTime) > 0){
	    		if (TimeUtils.secondsSince(martShow.mEndTime) < 0) {
	    			//进行中的特卖
	    			String remain = "剩"+TimeUtils.formatRemainTime(-TimeUtils.secondsSince(martShow.mEndTime));
	    			viewHolder.remainText.setText(remain);
	    			// The text turns red when less than a day remains. For example, 3600 seconds
	    			// left gives -3600, which is greater than -86400.
	    			if (TimeUtils.secondsSince(martShow.mEndTime) > -24 * 60 * 60) {
	    				viewHolder.remainText.setTextColor(mActivity.getResources().getColor(R.color.forbidden_red));
					}else {
						viewHolder.remainText.setTextColor(mActivity.getResources().getColor(R.color.poster_endtime));
					}
				}else {
					viewHolder.remainText.setText(R.string.term_end);
					viewHolder.remainText.setTextColor(mActivity.getResources().getColor(R.color.poster_endtime));
				}
			}else{
				// For shows that have not started, the formatted begin time is followed by "开抢".
				String remain = TimeUtils.formatBeginTime(martShow.mBeginTime);
				viewHolder.remainText.setText(remain+"开抢");
				viewHolder.remainText.setTextColor(mActivity.getResources().getColor(R.color.poster_soontime));
			}
			
			viewHolder.titleText.setText(martShow.mTitle);
			viewHolder.promotionText.setText(martShow.mPromotion);
			
			if (!TextUtils.isEmpty(martShow.mManJianPromotion)) {
				viewHolder.manJianText.setVisibility(View.VISIBLE);
				viewHolder.manJianText.setText(martShow.mManJianPromotion);
			}else {
				viewHolder.manJianText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(martShow.mCouponIcon)) {
				viewHolder.couponIcon.setVisibility(View.VISIBLE);
				MizheApplication.getApp().displayDefaultImage(martShow.mCouponIcon, viewHolder.couponIcon);
			}else {
				viewHolder.couponIcon.setVisibility(View.GONE);
			}
			
			// The label shows when the begin time falls on the same day as secondsSince(0L).
			if (TimeUtils.isSameDay(TimeUtils.secondsSince(0L), martShow.mBeginTime)) {
				viewHolder.labelImage.setVisibility(View.VISIBLE);
			}else {
				viewHolder.labelImage.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new PosterItemClickListener(martShow));
			break;
		}
		return convertView;
	}
	
	/**
	 * Wraps the show in a new MartshowInfo and hands it to IntentUtils to open the show from this
	 * activity.
	 */
	protected final void openMartShow(MartShow martShow) {
		MartshowInfo info = new MartshowInfo();
		info.martShow = martShow;
		IntentUtils.jumpToMartshow(mActivity, info);
	}
}

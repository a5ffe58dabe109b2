/*
 * Builds the price area of a single-product detail page. bindViews inflates the layout into the
 * container, caches its views, fills the sold count and progress bar, and hands the countdown and
 * price views to the listener if one is set. bindData fills the title and subtitle, and
 * onIndexChanged restyles the views for index values 0, 2 and 5. bindViews must run first, since
 * the other methods use the views it stores.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.product_detail.model.ItemDetailHolder;

/**
 * 单品价格模块
 *
 */
public final class SingleProductPriceBlock extends PriceSection {

	private LinearLayout priceLayout;
	// 已购买人数
	protected TextView soldNumView;
	private ProgressBar soldProgress;
	protected LinearLayout iconsLayout;
	protected TextView titleView;
	protected TextView subTitleView;
	protected TextView timeBlockView;
	protected TextView priceView;
	protected TextView originPriceView;

	public SingleProductPriceBlock(Context context, LinearLayout container, ItemDetailHolder detail) {
		super(context, container, detail);
		// Boolean.FALSE unboxes to false, so the print never runs and only the reference to Hack
		// remains.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected final void bindViews() {
		// Passing container as the parent attaches the inflated layout to it, and the returned
		// view is used to find the child views.
		View root = LayoutInflater.from(context).inflate(R.layout.layout_price_info_single_product, container);
		timeBlockView = (TextView)root.findViewById(R.id.tv_time_block);
		// 已购买人数
		soldNumView = (TextView)root.findViewById(R.id.tv_sold_num);
		soldNumView.setText(detail.mTuanSaleInfo.tuanSoldNum + "人已购买");

		soldProgress = (ProgressBar)root.findViewById(R.id.pb_product_sold_percent);

		ProgressBar progress = soldProgress;

		int numItem = detail.mStock; // 商品的库存
		int soldNumSum = detail.mTuanSaleInfo.tuanSoldNum;
		int limitNumSum = detail.mTuanSaleInfo.tuanNum;
		// The selected case takes priority and uses index and size from detailHolder. Otherwise
		// zero stock fills the bar, and a zero sold count or zero limit empties it.
		if (detailHolder.isSelected) {
			progress.setProgress(detailHolder.index);
			soldNumView.setText(detailHolder.size + "人已购买");
		} else if (numItem <= 0) {
			progress.setProgress(100);
		} else if (soldNumSum <= 0) {
			progress.setProgress(0);
		} else if (limitNumSum <= 0) {
			progress.setProgress(0);
		} else {
			// 显示进度百分比
			int percent = soldNumSum * 100 / limitNumSum;
			if (percent <= 0) {
				percent = 1;
			} else if (percent >= 100) {
				percent = 100;
			}
			progress.setProgress(percent);
		}

		titleView = (TextView)root.findViewById(R.id.tv_title);
		subTitleView = (TextView)root.findViewById(R.id.tv_sub_title);
		priceView = (TextView)root.findViewById(R.id.tv_price);
		originPriceView = (TextView)root.findViewById(R.id.tv_origin_price);
		// OR-ing in the flag keeps the paint's other flags while striking through the original
		// price.
		originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		iconsLayout = (LinearLayout)root.findViewById(R.id.ll_icons);

		priceLayout = (LinearLayout)root.findViewById(R.id.price_layout);

		if (listener != null) {
			listener.setCountdownView(timeBlockView);
			listener.setPriceViews(priceView, originPriceView);
		}
	}

	@Override
	protected final void bindData() {
		setTitleText(titleView, detail.mTitle);
		// A null or empty description hides the subtitle, so it takes no layout space.
		if (TextUtils.isEmpty(detail.mDesc)) {
			subTitleView.setVisibility(View.GONE);
		} else {
			subTitleView.setVisibility(View.VISIBLE);
			subTitleView.setText(detail.mDesc);
		}
	}

	@Override
	public final void onIndexChanged(int index) {
		switch (index) {
			case 2:
				priceLayout.setBackgroundColor(Color.parseColor("#cccccc"));
				// Clearing the progress drawable leaves only the background resource visible.
				soldProgress.setProgressDrawable(null);
				soldProgress.setBackgroundResource(R.drawable.product_single_sold_progress_rect_end);
				soldNumView.setTextColor(Color.parseColor("#ffffff"));
				soldNumView.setText("已抢" + detail.mTuanSaleInfo.tuanSoldNum + "件");
				break;
			case 0:
				priceLayout.setBackgroundColor(Color.parseColor("#41c141"));
				timeBlockView.setTextColor(Color.parseColor("#ffffff"));
				soldNumView.setTextColor(Color.parseColor("#ffffff"));
				// 去掉背景color
				soldProgress.setProgressDrawable(null);
				// 设置背景为透明
				soldProgress.setBackgroundColor(Color.TRANSPARENT);

				int tuanLike = detail.mTuanSaleInfo.tuanFollowNum;
				// Counts of 10000 or more are shown in units of 万 with one decimal: 25000 gives
				// 2.5万人已关注, while 9999 stays 9999人已关注.
				if (tuanLike / 10000 > 0) {
					soldNumView.setText(String.format("%.1f", tuanLike / 10000f) + "万人已关注");
				} else {
					soldNumView.setText(tuanLike + "人已关注");
				}
				soldNumView.setGravity(Gravity.RIGHT);
				break;
			case 5:
				soldNumView.setText(detail.mTuanSaleInfo.tuanNum + "人已购买");
				priceLayout.setBackgroundColor(Color.parseColor("#cccccc"));
				// 改变已抢百分比的背景色和字色
				soldProgress.setProgressDrawable(null);
				soldProgress.setBackgroundResource(R.drawable.product_single_sold_progress_rect_soldout);
				soldNumView.setTextColor(Color.parseColor("#ffffff"));
				soldNumView.setText("已抢" + detail.mTuanSaleInfo.tuanNum + "件");
				break;
			// Other index values leave the views unchanged.
			default:
				break;
		}
	}
}

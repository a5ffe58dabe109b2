/*
 * Shows one product per row with its image, title, recent sales count, commission description,
 * current price and, when it differs, a struck-through original price. Views are cached in a
 * ProductViewHolder on the row's tag, and a click listener carrying the row position is attached
 * on each bind. The start-time view is always hidden and the commission view always shown.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TaobaoKeItem;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.views.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ProductAdapter extends MizheBaseAdapter {
	private DisplayImageOptions imageOptions = MizheApplication.getApp().getImageOptionsBuilder()
			.showImageForEmptyUri(R.drawable.special_placeholder)
			.showStubImage(R.drawable.special_placeholder)
			.showImageOnFail(R.drawable.special_placeholder).build();

	public ProductAdapter(Activity context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ProductViewHolder mViewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_element, null);
			mViewHolder = new ProductViewHolder(this);
			mViewHolder.imageView = (CustomImageView) convertView.findViewById(R.id.iv_item_img);
			mViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
			mViewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_item_price);
			mViewHolder.commissionView = (TextView) convertView.findViewById(R.id.tv_item_commission);
			mViewHolder.startTimeView = (TextView) convertView.findViewById(R.id.tv_item_took_starttime);
			mViewHolder.soldView = (TextView) convertView.findViewById(R.id.tv_item_sold);
			mViewHolder.oldPriceView = (TextView) convertView.findViewById(R.id.tv_item_old_price);
			convertView.setTag(mViewHolder);
		} else
			mViewHolder = (ProductViewHolder) convertView.getTag();
		
		// Rebuilt on every bind with the current position, since a recycled row would otherwise
		// report the position it was first created for.
		convertView.setOnClickListener(new ProductItemClickListener(this, position));

		TaobaoKeItem item = (TaobaoKeItem) items.get(position);

		// A size suffix is appended to picUrl before loading, and special_placeholder covers
		// empty, loading and failed cases.
		MizheApplication.getApp().displayImage(item.picUrl + "_250x250.jpg", mViewHolder.imageView, imageOptions,
				R.drawable.special_placeholder);
		mViewHolder.titleView.setText(item.title);

		mViewHolder.soldView.setText(String.format("最近售出: %d件", item.volume));
		
		AppConfig.isShowCommission();
		// Visibilities are set on each bind, so recycled rows never depend on earlier state.
		mViewHolder.startTimeView.setVisibility(View.GONE);
		mViewHolder.commissionView.setVisibility(View.VISIBLE);

		mViewHolder.commissionView.setText(item.commissionDesc);
		
		// When price equals promotionPrice, the old price is hidden. Otherwise the strike-through
		// flag is OR-ed into the existing paint flags, so the view's other flags are kept.
		boolean equals = item.price==item.promotionPrice;
		if(equals){
			mViewHolder.oldPriceView.setVisibility(View.GONE);
		}else{
			mViewHolder.oldPriceView.setVisibility(View.VISIBLE);
			mViewHolder.oldPriceView.setText(String.valueOf(item.price));
			mViewHolder.oldPriceView.getPaint().setFlags(mViewHolder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);		
		}	
		
		// The current price always shows promotionPrice, prefixed with the yuan sign.
		mViewHolder.priceView.setText("￥"+String.valueOf(item.promotionPrice));

		return convertView;
	}

}

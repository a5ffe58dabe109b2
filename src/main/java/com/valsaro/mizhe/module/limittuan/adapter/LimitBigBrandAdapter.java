/*
 * Backs a list of brand rows in which items mixes BrandAndProducts entries with DIVIDER_TOMORROW
 * markers. Each brand becomes either a logo row (mBrandType 10) or a banner row (any other type),
 * with a strip of product cells below it. Each marker becomes a divider. addBrands inserts a
 * marker before every batch except the first, and applyItemPadding looks one item ahead for that
 * marker. Click listeners created here report through trackItem and open the matching screen.
 */
package com.valsaro.mizhe.module.limittuan.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.DataListAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.module.limittuan.model.BrandAndProducts;
import com.valsaro.mizhe.module.limittuan.model.ExposeModel;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class LimitBigBrandAdapter extends DataListAdapter<Object>{

	/**
	 * Its single constant is stored directly in items as a divider marker and is compared by
	 * identity.
	 */
	private enum ViewType {
		DIVIDER_TOMORROW
	}

	public LimitBigBrandAdapter(Activity activity) {
		super(activity, new ArrayList<Object>());
	}

	@Override
	public int getViewTypeCount() {
		// The three types are 0 for a logo row, 1 for a banner row and 2 for a divider, the same
		// values getItemViewType returns, so convertView is reused only within one type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object item = getItem(position);
		if (item instanceof BrandAndProducts) {
			// Brand type 10 picks the logo layout and every other brand value uses the banner
			// layout; anything that is not a brand is treated as the divider.
			if (((BrandAndProducts)item).mBrandType == 10) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return 2;
		}
	}

	@Override public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		switch (getItemViewType(position)) {
			case 0:
				view = buildSingleBrandView(position, convertView, parent);
				break;
			case 1:
				DoubleBrandViewHolder holder;
				if (convertView == null) {
					holder = new DoubleBrandViewHolder();
					convertView = LayoutInflater.from(activity).inflate(R.layout.item_limit_big_brand_two, parent, false);
					holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
					holder.mjContainer = (LinearLayout) convertView.findViewById(R.id.ll_mj);
					holder.bannerImage = (CustomDraweeView) convertView.findViewById(R.id.iv_main);
					holder.saleText = (TextView) convertView.findViewById(R.id.tv_sale);
					convertView.setTag(holder);
				} else {
					holder = (DoubleBrandViewHolder) convertView.getTag();
				}
				// Padding is set again on each bind because a recycled view keeps the padding of
				// the row it showed before.
				applyItemPadding(convertView, position);
				final BrandAndProducts doubleBrand = (BrandAndProducts) items.get(position);
				if (!TextUtils.isEmpty(doubleBrand.mMjPromotion)) {
					holder.saleText.setText(doubleBrand.mMjPromotion);
					holder.mjContainer.setVisibility(View.VISIBLE);
				} else {
					holder.mjContainer.setVisibility(View.GONE);
				}
				// The banner height keeps a 350:750 ratio to screen width; on a 1080 px screen
				// that is 1080 * 350 / 750 = 504 px.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth(activity) * 350 / 750);
				holder.bannerImage.setLayoutParams(params);
				// A new listener on each bind captures the current brand and position, replacing
				// the one left from the recycled row.
				convertView.setOnClickListener(new BannerBrandClickListener(this, doubleBrand, position));
				FrescoHelper.newRequestWrapper()
						.setUrl(doubleBrand.mBannar)
						.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large)
						.into(holder.bannerImage);
				bindProducts(position, doubleBrand, holder.container);
				view = convertView;
				break;
			case 2:
				// Divider views are inflated fresh each time, without a parent and without reusing
				// convertView.
				view = LayoutInflater.from(activity).inflate(R.layout.divider_limit_big_brand, null);
				break;
			default:
				view = buildSingleBrandView(position, convertView, parent);
				break;
		}
		return view;
	}

	private View buildSingleBrandView(int position, View convertView, ViewGroup parent) {
		View view;
		SingleBrandViewHolder holder;
		if (convertView == null) {
			holder = new SingleBrandViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_limit_big_brand_one, parent, false);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			holder.brandImage = (CustomDraweeView) convertView.findViewById(R.id.iv_brand_main);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_bigexpose_title);
			holder.mjText = (TextView) convertView.findViewById(R.id.tv_bigexpose_mj);
			convertView.setTag(holder);
		} else {
			holder = (SingleBrandViewHolder) convertView.getTag();
		}
		applyItemPadding(convertView, position);
		final BrandAndProducts singleBrand = (BrandAndProducts) items.get(position);

		holder.titleText.setText(singleBrand.mTitle);
		holder.mjText.setText(singleBrand.mMjPromotion);
		FrescoHelper.newRequestWrapper()
				.setUrl(singleBrand.mBrandLogo)
				.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro)
				.into(holder.brandImage);
		convertView.setOnClickListener(new LogoBrandClickListener(this, singleBrand, position));
		bindProducts(position, singleBrand, holder.container);
		view = convertView;
		return view;
	}

	private void applyItemPadding(View convertView, int position) {
		// Padding is zero when the next item is the divider; for example, items [A, B, DIVIDER, C]
		// give B no bottom gap while A and C get 9 dp, and the size check keeps the last item from
		// reading past the end.
		if (position < items.size() - 1 && items.get(position + 1) == ViewType.DIVIDER_TOMORROW) {
			//the item is last of today's
			convertView.setPadding(0, 0, 0, 0);
		} else {
			//default bottom padding
			convertView.setPadding(0, 0, 0, DeviceUtils.dp2px(activity, 9.0f));
		}
	}

	private void bindProducts(int position, BrandAndProducts brand, LinearLayout productLayer) {
		// Product cells are rebuilt on every bind, so cells from a recycled row are removed first;
		// a brand with empty items leaves the strip empty.
		productLayer.removeAllViews();
		if (ObjectUtils.isEmpty2((Object) brand.items)) {
			return;
		}
		View productView;
		// Three cells fit across the screen after four 3 dp gaps; for example, a 1080 px width
		// where 3 dp is 9 px gives (1080 - 36) / 3 = 348 px per cell.
		int width = (DeviceUtils.getScreenWidth(activity) - DeviceUtils.dp2px(activity, 3.0f) * 4) / 3;
		// Uses the same rule as the brand listeners: a negative elapsed time since mGmtBegin
		// selects the trailer tag.
		String sourceTag = TimeUtils.elapsedSince(brand.mGmtBegin) < 0L ? "KBignameTrailerList" : "KBignameList";
		CustomDraweeView productImg;
		TextView price;
		TextView originPrice;
		for (int j = 0; j < brand.items.size(); j++) {
			ExposeModel expose = brand.items.get(j);
			productView = LayoutInflater.from(activity).inflate(R.layout.item_limit_big_brand_product, null);
			LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsView.setMargins(DeviceUtils.dp2px(activity, 3.0f), 0, 0, 0);
			productView.setLayoutParams(paramsView);
			productImg = (CustomDraweeView) productView.findViewById(R.id.iv_product);
			price = (TextView) productView.findViewById(R.id.tv_price);
			originPrice = (TextView) productView.findViewById(R.id.tv_origin_price);

			//~~ product image and params
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
			productImg.setLayoutParams(params);
			price.setText("￥" + MizheUtils.formatNumber(expose.mPrice, 100));
			originPrice.setText("￥" + MizheUtils.formatNumber(expose.mPriceOri, 100));
			// setFlags replaces the whole flag set, so anti-aliasing is added again alongside the
			// strike-through.
			originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 添加删除线

			FrescoHelper.newRequestWrapper()
					.setUrl(expose.mImg)
					.setSize("210x210")
					.into(productImg);
			// ProductClickListener reads the ExposeModel back from this tag, so every cell needs
			// it set.
			productView.setTag(expose);
			productView.setOnClickListener(new ProductClickListener(this, sourceTag, position));
			productLayer.addView(productView);
		}
	}

	public void appendBrands(List<BrandAndProducts> brands) {
		// Appends the brands without inserting a divider before them.
		items.addAll(brands);
	}

	public void addBrands(List<BrandAndProducts> brands) {
		// The divider is added only when items already holds rows, so the first batch starts
		// without one; for example, two calls give [batch1..., DIVIDER, batch2...].
		if (!ObjectUtils.isEmpty2((Object) items)) {
			items.add(ViewType.DIVIDER_TOMORROW);
		}
		appendBrands(brands);
	}

	private static final class DoubleBrandViewHolder {
		LinearLayout container;
		LinearLayout mjContainer;
		CustomDraweeView bannerImage;
		TextView saleText;
	}

	private static final class SingleBrandViewHolder {
		LinearLayout container;
		CustomDraweeView brandImage;
		TextView titleText;
		TextView mjText;
	}
}

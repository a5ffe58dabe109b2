/*
 * ListView adapter that shows shop products two per row. Each row holds a left and a right
 * container. getView works out the two item positions for the row and hands each container to
 * bindProductView, which inflates the product card the first time and rebinds it afterwards. A
 * cell past the end of the list is kept but made invisible, so an odd item count leaves the last
 * right cell blank.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.SimpleMommentItem;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class ShopProductAdapter extends InflaterAdapter<SimpleMommentItem> {
	private boolean hasMore = false;

	public ShopProductAdapter(Activity activity, List<SimpleMommentItem> items) {
		super(activity, items);
	}

	@Override
	public final int getCount() {
		// Rows round up, so an odd count gets a half-filled last row; for example, 5 items give (5
		// + 1) / 2 = 3 rows.
		return (items.size() + 1) / 2;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_martshow_item, null);

			holder = new RowHolder();
			holder.leftContainer = (RelativeLayout)convertView.findViewById(R.id.ll_product_left);
			holder.rightContainer = (RelativeLayout)convertView.findViewById(R.id.ll_product_right);

			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		// The 3dp top padding is applied on every call, to both new and recycled rows.
		convertView.setPadding(0, MizheUtils.dpToPx(3.0F), 0, 0);
		// Row n shows items 2n on the left and 2n + 1 on the right; for example, row 2 shows items
		// 4 and 5.
		final int realPositionOrigin = position * 2;
		int realPosition = 0;
		for (int i = 0; i < 2; i++) {
			ViewGroup container;
			if (i == 0) {
				container = holder.leftContainer;
			} else {
				container = holder.rightContainer;
			}

			realPosition = realPositionOrigin + i;
			// An empty container has not received its card yet, so it is inflated. Otherwise the
			// container itself is passed as convertView, because its tag holds the ProductHolder.
			if (container.getChildCount() == 0) {
				bindProductView(realPosition, null, container);
			} else {
				bindProductView(realPosition, container, container);
			}
		}

		return convertView;
	}

	/**
	 * Inflating with attachToRoot true returns the parent, not the card, so convertView becomes
	 * the container and the holder is tagged on it. That is why a later call finds the holder
	 * through the container's tag.
	 */
	private View bindProductView(final int position, View convertView,
			ViewGroup parent) {
		ProductHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_shop_product_single, parent, true);

			holder = new ProductHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.group_buying_title);
			holder.image = (CustomDraweeView)convertView.findViewById(R.id.group_buying_img);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.selloutImage = (CustomImageView)convertView.findViewById(R.id.group_sellout_img);
			holder.itemView = convertView;
			holder.container = (RelativeLayout)convertView.findViewById(R.id.main_container);
			holder.defaultContainer = (RelativeLayout)convertView.findViewById(R.id.main_container_default);

			convertView.setTag(holder);
		} else {
			// A container whose tag is not a ProductHolder throws when LogUtils.enabled is set;
			// otherwise the call returns null and the cell is left unbound.
			if (!(convertView.getTag() instanceof ProductHolder)) {
				if (LogUtils.enabled) {
					throw new RuntimeException("unknown view for BrandAdapter");
				}
				return null;
			} else {
				holder = (ProductHolder) convertView.getTag();
			}
		}

		// An index past the list, such as the right cell of the last row for an odd count, makes
		// the card's parent INVISIBLE so it keeps its space, and clears the click listener so the
		// blank cell does nothing.
		if (position < items.size()) {
			((View)holder.container.getParent()).setVisibility(View.VISIBLE);
			holder.defaultContainer.setVisibility(View.GONE);

			SimpleMommentItem item = items.get(position);

			// Each image is a square half of the screen width less 9dp; for example, on a 1080px
			// screen where 9dp is 27px, (1080 - 27) / 2 = 526.5, which truncates to 526px.
			int imageWidth = (int) ((MizheUtils.getScreenWidth() - MizheUtils.dpToPx(9)) / 2.0F);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
			holder.image.setLayoutParams(params);

			holder.priceText.setText(MizheUtils.createPriceSpannable(item.mPrice));

			// A product_num of 0 marks the product as sold out and shows the sold-out image; any
			// other value hides it.
			if (item.product_num != 0) {
				holder.selloutImage.setVisibility(View.GONE);
			} else {
				holder.selloutImage.setVisibility(View.VISIBLE);
			}

			holder.titleText.setText(item.mContent);

			holder.itemView.setOnClickListener(new ProductClickListener(this, item, position));

			// Wi-Fi loads the 640x640 size and other networks load 320x320. Both read the first
			// entry of mImgItem, so each item needs at least one image.
			if (NetworkUtils.isWifiConnected(activity)) {
				FrescoHelper
						.newRequestWrapper()
						.setUrl(item.mImgItem.get(0).mUrl)
						.setSize("640x640")
						.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
						.into(holder.image);
			} else {
				FrescoHelper
						.newRequestWrapper()
						.setUrl(item.mImgItem.get(0).mUrl)
						.setSize("320x320")
						.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
						.into(holder.image);
			}
		} else {
			((View)holder.container.getParent()).setVisibility(View.INVISIBLE);
			holder.itemView.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Caches one product card's views; the instance is stored as the tag of the container the card
	 * was inflated into.
	 */
	protected static final class ProductHolder {
		CustomDraweeView image;
		TextView titleText;
		TextView priceText;
		CustomImageView selloutImage;
		View itemView;
		RelativeLayout container;
		RelativeLayout defaultContainer;
	}

	/**
	 * Caches the two cell containers of a row view, stored as the row's tag.
	 */
	private static final class RowHolder {
		RelativeLayout leftContainer;
		RelativeLayout rightContainer;
	}
}

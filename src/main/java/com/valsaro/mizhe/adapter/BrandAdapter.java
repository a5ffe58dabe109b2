/*
 * Lays out a list of MartShowItem entries as a two-column grid inside a list view: each list row
 * is one row_brand layout with a left and a right container, and row n shows items 2n and 2n + 1.
 * getView reuses or builds the row holder, sets the row padding, then calls bindCell once for each
 * container. bindCell inflates an item_brand cell into an empty container, or reuses the holder
 * tagged on a filled one, and fills it from mData. Cells past the end of the data are made
 * invisible rather than removed, so the last row keeps its shape.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MartShowItem;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.List;

public class BrandAdapter extends MizheBaseAdapter<MartShowItem> {

	/** 列数 **/
	protected final int columns = 2;
	/**
	 * Stored by setOnBrandItemClickListener; cell clicks go through a BrandItemClickListener built
	 * for each item in bindCell.
	 */
	OnBrandItemClickListener itemClickListener;

	public BrandAdapter(Activity activity, List<MartShowItem> products) {
		super(activity, products);
	}

	public void setOnBrandItemClickListener(OnBrandItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// Rounds up so a trailing odd item still gets a row: 5 items give (5 + 1) / 2 = 3 rows, 4
		// items give 2, and an empty list gives 0.
		return (mData.size() + columns - 1) / columns;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		// The list recycles row views, so the holder with both containers is built once per
		// inflated row and read back from the tag after that.
		BrandRowViewHolder rowViewHolder = null;
		if (contentView == null) {
			contentView = LayoutInflater.from(mActivity).inflate(R.layout.row_brand, null);
			rowViewHolder = new BrandRowViewHolder();
			rowViewHolder.leftRow = (RelativeLayout) contentView.findViewById(R.id.row_left);
			rowViewHolder.rightRow = (RelativeLayout) contentView.findViewById(R.id.row_right);
			contentView.setTag(rowViewHolder);
		} else {
			rowViewHolder = (BrandRowViewHolder) contentView.getTag();
		}
		// Only the first row gets top padding, so every gap between rows is the bottom padding of
		// the row above, and the grid has the same spacing at its top edge.
		int margin = Utils.dip2px(mActivity, 9);
		if (position == 0) {
			contentView.setPadding(0, margin, 0, margin);
		} else {
			contentView.setPadding(0, 0, 0, margin);
		}
		// Row position maps to item indices start and start + 1; for the last row of an odd count,
		// start + 1 equals mData.size() and bindCell hides that cell.
		int start = position * 2;
		ViewGroup parent;
		for (int i = 0; i < columns; i++) {
			if (i == 0) {
				parent = rowViewHolder.leftRow;
			} else {
				parent = rowViewHolder.rightRow;
			}
			int pos = start + i;
			View oldView = null;
			if (parent.getChildCount() != 0) {
				// The cell was inflated into the container, which carries the holder as its tag
				oldView = parent;
			}

			// Populate the old view with the new data-view
			bindCell(pos, oldView, parent);
		}
		return contentView;
	}

	/**
	 * Binds the item at the given position in the adapter's list to a cell
	 * inside the given container.
	 * 
	 * @param position
	 *            (int): The position of the item in the "virtual-list".
	 * @param oldView
	 *            (View): The container that already holds a cell, or null
	 *            to inflate a new cell into parent.
	 * @param parent
	 *            (ViewGroup): The container that holds the cell.
	 * @return View: The view carrying the cell's holder, or null if oldView
	 *         is not a cell.
	 */
	private View bindCell(int position, View oldView, ViewGroup parent) {
		View view = oldView;
		SingleViewHolder singleViewHolder = null;

		if (view == null) {
			// With attachToRoot set, inflate returns the container itself, so view, rootView and
			// the tagged view are all the parent container, and its click listener covers the
			// whole cell.
			view = LayoutInflater.from(mActivity).inflate(R.layout.item_brand, parent, true);

			singleViewHolder = new SingleViewHolder();
			singleViewHolder.titleText = (TextView) view.findViewById(R.id.title);
			singleViewHolder.image = (CustomDraweeView) view.findViewById(R.id.item_image);
			singleViewHolder.priceText = (TextView) view.findViewById(R.id.item_price);
			singleViewHolder.originalPriceText = (TextView) view.findViewById(R.id.item_price_original);
			singleViewHolder.discountText = (TextView) view.findViewById(R.id.tv_discount);
			singleViewHolder.soldOutImage = (CustomImageView) view.findViewById(R.id.iv_soldout);
			singleViewHolder.subtitleText = (TextView) view.findViewById(R.id.item_text);
			singleViewHolder.overlayImage = (CustomImageView) view.findViewById(R.id.iv_overlay);
			singleViewHolder.labelImage = (CustomDraweeView) view.findViewById(R.id.iv_popup);

			singleViewHolder.rootView = view;

			singleViewHolder.container = (RelativeLayout) view.findViewById(R.id.container);
			singleViewHolder.overlayLayout = (RelativeLayout) view.findViewById(R.id.overlay_layout);

			view.setTag(singleViewHolder);
		} else {
			// A filled container whose tag is not a SingleViewHolder throws in debug builds and
			// otherwise returns null, leaving that cell unchanged.
			if (view.getTag() instanceof SingleViewHolder) {
				singleViewHolder = (SingleViewHolder) view.getTag();
			} else {
				if (MizheLog.DEBUG) {
					throw new RuntimeException("unknown view for BrandAdapter");
				}
				return null;
			}
		}
		// 如果是最后一行并且元素不足columns的数量，隐藏多余的view
		if (position >= mData.size()) {
			((View) singleViewHolder.container.getParent()).setVisibility(View.INVISIBLE);
			// Clearing the listener stops a recycled, hidden cell from reacting to taps with the
			// item it showed before.
			singleViewHolder.rootView.setOnClickListener(null);
		} else {
			((View) singleViewHolder.container.getParent()).setVisibility(View.VISIBLE);

			// The overlay is hidden on every bind, and nothing in this adapter shows it again.
			singleViewHolder.overlayLayout.setVisibility(View.GONE);

			final MartShowItem item = mData.get(position);
			// Each image is a square of half the screen width less 24dp: with a 1080px screen and
			// 24dp giving 72px, the side is (1080 - 72) / 2 = 504px.
			int width = (int) ((Utils.getWidth(MizheApplication.getApp()) - Utils.dip2px(MizheApplication.getApp(), 24)) / 2.0f);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
			singleViewHolder.image.setLayoutParams(params);

			String discount = Utils.deRound(item.mPrice, 100);
			String original = Utils.deRound(item.mPriceOri, 100);
			singleViewHolder.priceText.setText(discount);
			singleViewHolder.originalPriceText.setText(original);
			// The strike-through flag is ORed into the existing paint flags, so the view's other
			// flags are kept.
			singleViewHolder.originalPriceText.setPaintFlags(singleViewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			if (item.mStock > 0) {
				singleViewHolder.soldOutImage.setVisibility(View.GONE);
			} else {
				singleViewHolder.soldOutImage.setVisibility(View.VISIBLE);
			}
			// A discount value of 100 or more hides both the struck-through original price and the
			// discount label; INVISIBLE keeps their space, so the cell layout does not shift.
			if (item.mDiscount >= 100) {
				singleViewHolder.originalPriceText.setVisibility(View.INVISIBLE);
				singleViewHolder.discountText.setVisibility(View.INVISIBLE);
			} else {
				singleViewHolder.originalPriceText.setVisibility(View.VISIBLE);
				singleViewHolder.discountText.setVisibility(View.VISIBLE);
			}
			singleViewHolder.discountText.setText(Utils.deRound(item.mDiscount, 10, 1) + "折");

			singleViewHolder.titleText.setText(item.mTitle);
			if (TextUtils.isEmpty(item.mLabelImg)) {
				singleViewHolder.labelImage.setVisibility(View.GONE);
			} else {
				singleViewHolder.labelImage.setVisibility(View.VISIBLE);
				com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(item.mLabelImg, singleViewHolder.labelImage);
			}
			// A new listener is built on every bind, so a tap carries the item now shown and not
			// the one a recycled cell held before.
			singleViewHolder.rootView.setOnClickListener(new BrandItemClickListener(this, item));

			// The image URL gets a size suffix chosen by connection: the 450x450 variant on Wi-Fi
			// and the 320x320 one otherwise, with default_1x1 as the placeholder.
			if (Utils.isWifiAvailable(mActivity)) {
				MizheApplication.getApp().displayImage(item.mImage + "!450x450.jpg", singleViewHolder.image, R.drawable.default_1x1);
			} else {
				MizheApplication.getApp().displayImage(item.mImage + "!320x320.jpg", singleViewHolder.image, R.drawable.default_1x1);
			}
		}
		return view;
	}

	public interface OnBrandItemClickListener {
		public void onBrandItemClick();
	}

	/**
	 * Tag of each row_brand view, holding the two containers that getView fills.
	 */
	private static class BrandRowViewHolder {
		RelativeLayout leftRow;
		RelativeLayout rightRow;
	}

	/**
	 * Tag of each cell container, built once in bindCell and reused whenever that container is
	 * bound again.
	 */
	protected static class SingleViewHolder {
		View rootView;
		RelativeLayout container;
		CustomDraweeView image;
		TextView titleText;
		TextView priceText;
		TextView originalPriceText;
		TextView subtitleText;
		CustomImageView overlayImage;
		CustomImageView soldOutImage;
		TextView discountText;
		CustomDraweeView labelImage;

		RelativeLayout overlayLayout;
	}
}

/*
 * Collects view-holder classes that list item views fill in. FightItemHolder, GridItemHolder and
 * HeaderHolder are plain field holders: the inflating code assigns their public fields and the
 * holders look nothing up. BrandItemHolder is a RecyclerView.ViewHolder that finds all of its
 * child views once in its constructor, so binding code can reuse them without repeated lookups.
 */
package com.valsaro.mizhe.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SquareCustomDraweeView;

public final class ViewHolders {


	/**
	 * Holds a container, two image/title/price groups and two more images. Every field stays null
	 * until the inflating code sets it.
	 */
	public static final class FightItemHolder {
		public View rootView;
		public LinearLayout container;
		public CustomDraweeView imageOne;
		public TextView titleOne;
		public TextView priceOne;
		public CustomDraweeView imageTwo;
		public TextView titleTwo;
		public TextView priceTwo;
		public CustomDraweeView imageThree;
		public CustomDraweeView imageFour;

		public FightItemHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}


	/**
	 * Holds a cover image, text lines, a PriceTextView and several badge and label images. It
	 * performs no lookups, so callers must assign each field they use.
	 */
	public static final class GridItemHolder {
		public View rootView;
		public CustomDraweeView coverImage;
		public TextView titleText;
		public TextView subtitleText;
		public PriceTextView priceText;
		public TextView oriPriceText;
		public TextView tagText;
		public CustomDraweeView badgeImage;
		public CustomDraweeView thumbImage;
		public CustomDraweeView labelImage;
		public CustomDraweeView logoImage;
		public ImageView arrowImage;

		public GridItemHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Each view is looked up once, when the holder is created. The layout must contain all of
	 * these ids with matching view types, or the fields are null or a cast fails.
	 */
	public static final class BrandItemHolder extends RecyclerView.ViewHolder {
		public BrandItemHolder(View rootView) {
			super(rootView);
			// The casts must match the layout's declared classes. For example, iv_first_item_img
			// must be a SquareCustomDraweeView, not only a CustomDraweeView.
			this.brandLogo = (CustomDraweeView) rootView.findViewById(R.id.iv_brand_logo);
			this.buyingInfoIcon = (CustomDraweeView) rootView.findViewById(R.id.iv_buying_info_icon);
			this.brandName = (TextView) rootView.findViewById(R.id.tv_brand_name);
			this.brandTitle = (TextView) rootView.findViewById(R.id.tv_brand_title);
			this.fightBuyTips = (TextView) rootView.findViewById(R.id.tv_fight_buy_tips);
			this.bannerImg = (CustomDraweeView) rootView.findViewById(R.id.iv_banner_img);
			// These two containers receive child views added by the binding code.
			this.martShowItemContainer = (LinearLayout) rootView.findViewById(R.id.ll_martshow_item_container);
			this.fightAvatarContainer = (LinearLayout) rootView.findViewById(R.id.ll_fight_avatar_container);
			// The first and second item groups each have an image, a label image, a title, a price
			// and an original price, found by parallel ids.
			this.firstItemImg = (SquareCustomDraweeView) rootView.findViewById(R.id.iv_first_item_img);
			this.firstItemLabelImg = (CustomDraweeView) rootView.findViewById(R.id.iv_first_item_label_img);
			this.firstItemTitle = (TextView) rootView.findViewById(R.id.tv_first_item_title);
			this.firstItemPrice = (PriceTextView) rootView.findViewById(R.id.tv_first_item_price);
			this.firstItemOriPrice = (TextView) rootView.findViewById(R.id.tv_first_item_ori_price);
			this.secondItemImg = (SquareCustomDraweeView) rootView.findViewById(R.id.iv_second_item_img);
			this.secondItemLabelImg = (CustomDraweeView) rootView.findViewById(R.id.iv_second_item_label_img);
			this.secondItemTitle = (TextView) rootView.findViewById(R.id.tv_second_item_title);
			this.secondItemPrice = (PriceTextView) rootView.findViewById(R.id.tv_second_item_price);
			this.secondItemOriPrice = (TextView) rootView.findViewById(R.id.tv_second_item_ori_price);
			// The layouts wrapping the first and second items.
			this.itemFirst = (LinearLayout) rootView.findViewById(R.id.ll_item_first);
			this.itemSecond = (LinearLayout) rootView.findViewById(R.id.ll_item_second);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * Public, so adapters set images and text on these directly when binding.
		 */
		public CustomDraweeView brandLogo;
		public CustomDraweeView buyingInfoIcon;
		public TextView brandName;
		public TextView brandTitle;
		public TextView fightBuyTips;
		public CustomDraweeView bannerImg;
		public LinearLayout martShowItemContainer;
		public LinearLayout fightAvatarContainer;
		public SquareCustomDraweeView firstItemImg;
		public CustomDraweeView firstItemLabelImg;
		public TextView firstItemTitle;
		public PriceTextView firstItemPrice;
		public TextView firstItemOriPrice;
		public SquareCustomDraweeView secondItemImg;
		public CustomDraweeView secondItemLabelImg;
		public TextView secondItemTitle;
		public PriceTextView secondItemPrice;
		public TextView secondItemOriPrice;
		public LinearLayout itemFirst;
		public LinearLayout itemSecond;
	}

	/**
	 * Holds the root view and the left and right containers of a header row, all assigned by the
	 * caller.
	 */
	public static final class HeaderHolder {
		public View rootView;
		public RelativeLayout leftContainer;
		public RelativeLayout rightContainer;

		public HeaderHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}

/*
 * Binds TuanItem products into the two-column product list used by search and category screens.
 * bindItem inflates either the default cell layout or, after enableCategoryLayout, the category
 * layout, and caches the child views in a ViewHolder. It then fills in the image, overseas badge,
 * promotion tags, sold-out overlay, prices and discount for the item at the given position. Each
 * bound cell gets a fresh DiscoverItemClickListener that reads analyseType when tapped.
 * analyseType starts as Category.
 */
package com.valsaro.mizhe.module.search.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.DoubleColumnAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PromotionIconRenderer;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

/**
 * 搜索页面商品Adapter
 */
public final class DiscoverSearchAdapter extends DoubleColumnAdapter<TuanItem>{
	
	/**
	 * Chooses which analytics event DiscoverItemClickListener sends on a tap; PassMart has no
	 * matching case there, so it sends none.
	 */
	public enum AnalyseType {
		Discover,
		Category,
		PassMart,
		SecondCategory;

		AnalyseType() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Only enableCategoryLayout sets this, and nothing resets it, so once enabled the category
	 * layout is used for every later inflation.
	 */
	private boolean useCustomLayout2 = false;
	private int customLayoutRes;
	AnalyseType analyseType = AnalyseType.Category;
	
	/**
	 * 设置分析类型
	 * 
	 * @param tag
	 * @see AnalyseType
	 */
	public void setAnalyseType(AnalyseType tag) {
		analyseType = tag;
	}
	
    /**
     * Only cells inflated after this call use the category layout; cells handed back as
     * convertView keep the layout they were built with.
     */
    public void enableCategoryLayout(){
    	customLayoutRes = R.layout.item_cate_tab;
    	useCustomLayout2 = true;
    }

	public DiscoverSearchAdapter(Activity act, List<TuanItem> list) {
		super(act, list);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The byte argument is ignored; the superclass always receives 0.
	 */
	public DiscoverSearchAdapter(Activity act, List<TuanItem> list, byte b) {
		super(act, list, (byte)0);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private static final class ViewHolder {
		CustomDraweeView bestImage;
		CustomImageView sellOutImage;
		TextView titleView;
		TextView priceView;
		TextView originPriceView;
		TextView discountView;
		TextView rmbView;
		ImageView seaIcon;
		LinearLayout tagsLayout;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	@Override
	protected void bindItem(int position, ViewGroup convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			if(useCustomLayout2){
				convertView = (ViewGroup) View.inflate(activity, customLayoutRes, parent);
			} else {
				convertView = (ViewGroup) View.inflate(activity, R.layout.item_discover_search, parent);
			}
			holder = new ViewHolder();
			holder.bestImage = (CustomDraweeView) convertView.findViewById(R.id.iv_best_image);
			// A 1.0 ratio keeps the product image square, matching the 320x320 size requested
			// during binding.
			holder.bestImage.setAspectRatio(1.0f);
			holder.sellOutImage = (CustomImageView) convertView.findViewById(R.id.iv_sellout_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_best_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_best_price);
			holder.originPriceView = (TextView) convertView.findViewById(R.id.tv_origin_price);
			holder.discountView = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.rmbView = (TextView) convertView.findViewById(R.id.tv_best_rmb);
			holder.seaIcon = (ImageView) convertView.findViewById(R.id.icon_over_sea);
			holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.ll_img_tags);
			parent.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TuanItem item = items.get(position);
		// The overseas badge shows only when the event type is exactly "oversea"; a null or empty
		// type hides it.
		if (!TextUtils.isEmpty(item.mEventType) && item.mEventType.equals("oversea")) {
			holder.seaIcon.setVisibility(View.VISIBLE);
		} else {
			holder.seaIcon.setVisibility(View.GONE);
		}
		FrescoHelper.newRequestWrapper()
				.setUrl(item.mImage).setSize("320x320")
				.setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle).into(holder.bestImage);
		PromotionIconRenderer.renderIconPromotions(activity, item.mIconPromotions, holder.tagsLayout);
		// A stock of zero or less counts as sold out and shows the overlay.
		if (item.mStock > 0) {
			holder.sellOutImage.setVisibility(View.GONE);
		} else {
			holder.sellOutImage.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.sellOutImage.getLayoutParams();
			// The sold-out image's top margin is a quarter of (screen width - 24) minus the pixel
			// size of 30dp. For example, a 1080px-wide screen gives (1080 - 24) / 4 = 264px before
			// the 30dp is taken off.
			int width = (MizheUtils.getScreenWidth() - 24) / 4;
			layoutParams.setMargins(0, width - MizheUtils.dpToPx(30.0F), 0, 0);
			holder.sellOutImage.setLayoutParams(layoutParams);
		}
		holder.titleView.setText(item.mTitle);
		holder.priceView.setText(MizheUtils.formatNumber(item.mPrice, 100));
		holder.originPriceView.setText(MizheUtils.formatNumber(item.mPriceOri, 100));
		// The strike-through flag is ORed into the existing paint flags, so other flags survive
		// and repeat binds of a reused cell change nothing.
		holder.originPriceView.getPaint().setFlags(holder.originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// A discount of 100 or more means full price: the original price and discount label become
		// INVISIBLE rather than GONE, so they keep their space and the row does not shift.
		if (item.mDiscount >= 100) {
			holder.originPriceView.setVisibility(View.INVISIBLE);
			holder.discountView.setVisibility(View.INVISIBLE);
		} else {
			holder.originPriceView.setVisibility(View.VISIBLE);
			holder.discountView.setVisibility(View.VISIBLE);
		}
		// The discount text is set even when the label is hidden, so a reused cell never shows a
		// stale value once it becomes visible.
		holder.discountView.setText(MizheUtils.formatFixed(item.mDiscount, 10, 1) + "折");

		// A new listener is created on each bind, so a recycled cell always opens the item it
		// currently shows.
		convertView.setOnClickListener(new DiscoverItemClickListener(this, item, position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

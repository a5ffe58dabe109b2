/*
 * Binds oversea product cells from a list of OverseaItem records, and in home mode puts one
 * ornament header row in front of them. getView sends position 0 in home mode to a freshly
 * inflated header and shifts every other position down by one before passing it to the superclass.
 * bindItem fills a cell for a data index. The overseaHome flag is read by getCount,
 * getItemViewType, getView and bindItem, so it should be set before the list is shown.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.OverseaItem;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OverseaMartshowAdapter extends DoubleItemAdapter<OverseaItem> {

	private String title;
	boolean overseaHome = false;
	
	public OverseaMartshowAdapter(Activity mActivity,
			List<OverseaItem> mData) {
		super(mActivity, mData);
	}

	/**
	 * Besides the header row and the click-count text, this flag controls the two-line title
	 * limit. That limit is applied only when a cell is first inflated, so changing the flag later
	 * does not alter cells already created.
	 */
	public void setOversea_home(boolean overseaHome) {
		this.overseaHome = overseaHome;
	}
	
	@Override
	protected final void bindItem(int position, ViewGroup view, ViewGroup parent) {
		// Positions at or past the data size are skipped and the view is left unfilled.
		if(mData.size() > position){
			OverseaAdapter.OverseaViewHolder holder;
			if (view == null) {
				view = (ViewGroup) View.inflate(mActivity, R.layout.cell_oversea, parent);
				holder = new OverseaAdapter.OverseaViewHolder();
				holder.picture = (CustomDraweeView) view.findViewById(R.id.imvItem);
				holder.title = (TextView) view.findViewById(R.id.tvItemDesc);
				// Outside home mode the title is held at exactly two lines by setting both the
				// maximum and the minimum to 2.
				if(!overseaHome) {
					holder.title.setMaxLines(2);
					holder.title.setMinLines(2);
				}
				holder.price = (TextView) view.findViewById(R.id.tvDiscountPrice);
				holder.originalPrice = (TextView) view.findViewById(R.id.tvOldPrice);
				holder.discount = (TextView) view.findViewById(R.id.tvDiscountPercent);
				holder.countryIcon = (CustomDraweeView) view.findViewById(R.id.ivOverseaTag);
				holder.soldOutImage = (CustomImageView) view.findViewById(R.id.imvSoldout);
				holder.countDownLayout = (RelativeLayout) view.findViewById(R.id.rlCountDown);
				holder.countDownText = (TextView) view.findViewById(R.id.tvCountDown);
				holder.labelImage = (CustomDraweeView) view.findViewById(R.id.imvLabel);
				parent.setTag(holder);
			} else {
				holder = (OverseaAdapter.OverseaViewHolder) view.getTag();
			}
			LayoutParams param = holder.picture.getLayoutParams();
			// The image is half of the screen width minus 24dp. For example, on a 1080px screen
			// where 24dp comes to 72px, the height is (1080-72)/2 = 504.
			param.height = (Utils.getWidth(mActivity)-Utils.dip2px(mActivity, 24.0F))/2;
			final OverseaItem item = mData.get(position);
			com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(Utils.getWiFiImageurl(item.mImg), holder.picture);
			com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(item.mCountryIcon, holder.countryIcon);
			holder.title.setText("         "+item.mTitle);
			holder.price.setText(Utils.deRound(item.mPrice,100));
			holder.originalPrice.setText("￥"+Utils.deRound(item.mPriceOri,100));
			// OR-ing in the strike-through flag keeps any paint flags already set.
			holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			if (overseaHome) {
				// 点击数过万时以“万”为单位显示
				int clickNum = item.mClick_num;
				// Worked examples: 9999 shows as "9999"; 12345 gives 1.2345 and shows as "1.2万";
				// 2345678 gives 234.5678, which the int cast cuts to "234万".
				String clickText = clickNum < 10000 ? String.valueOf(clickNum)
						: clickNum < 1000000 ? String.format("%.1f万", clickNum / 10000.0F)
						: String.format("%d万", (int) (clickNum / 10000.0F));
				holder.discount.setText(mActivity.getString(R.string.call_out_sc_oh, clickText));
			}else {
				// Outside home mode the discount is passed to deRound with 10 rather than the 100
				// used for prices, and the text ends with "折".
				holder.discount.setText(Utils.deRound(item.mDiscount,10) + "折");
			}
			// A stock of exactly 0 shows the sold-out overlay. Any other value hides it.
			if(item.mStock == 0){
				holder.soldOutImage.setVisibility(View.VISIBLE);
			}else{
				holder.soldOutImage.setVisibility(View.GONE);
			}
			
			// A negative secondsSince means the begin time is still ahead. The countdown shows
			// only for items that have not started and are in stock, so a sold-out item never
			// shows it.
			if(TimeUtils.secondsSince(item.mBeginTime) < 0 && item.mStock != 0){
				holder.countDownLayout.setVisibility(View.VISIBLE);
				holder.countDownLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
				// mBeginTime is in seconds. Multiplying by 1000L gives milliseconds in long
				// arithmetic, so the value does not overflow int.
				holder.countDownText.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(item.mBeginTime * 1000L)) + "开抢");
			}else{
				holder.countDownLayout.setVisibility(View.GONE);
				holder.countDownLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
			}
			
			if(!TextUtils.isEmpty(item.mLabelImg)){
				holder.labelImage.setVisibility(View.VISIBLE);
				com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(item.mLabelImg, holder.labelImage);
			}else{
				holder.labelImage.setVisibility(View.GONE);
			}
			
			// A new listener is attached on every bind, so it always holds the item and mode for
			// this row.
			view.setOnClickListener(new OverseaItemClickListener(mActivity, overseaHome, item));
		}
	}

	@Override
	public int getCount() {
		// An empty list reports 0 even in home mode, so the header row never appears without
		// products.
		if (mData.isEmpty()) {
			return 0;
		}else {
			return overseaHome ? super.getCount()+1 : super.getCount();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not recycle the header
		// row.
		if (position == 0 && overseaHome) {
			return -1;
		}else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int type = getItemViewType(position);
		if (type == -1) {
			// The header is inflated fresh on each call with no parent and is made non-clickable.
			// convertView is not reused for it.
			view = View.inflate(mActivity, R.layout.cell_oversea_brands_ornament,
					null);
			view.setClickable(false);
		} else {
			if (overseaHome) {
				// In home mode the header takes position 0, so list position n maps to data index
				// n-1.
				view = super.getView(position-1, convertView, parent);
			}else {
				view = super.getView(position, convertView, parent);
			}
		}
		return view;
	}
	
	public void setTitle(String title){
		this.title = title;
	}

	@Override
	public void append(List<OverseaItem> item) {
		// Null or empty pages are dropped here, so the superclass only receives a list with at
		// least one item.
		if (item == null || item.isEmpty()) {
			return;
		}
		super.append(item);
	}

}

/*
 * Builds a home list of several row kinds from one adapter. When exposeList has items, position 0
 * is an ads header, the next exposeList.size() rows show those items, then comes a middle title
 * row, then every row of the nested TuanNewAdapter. With no exposed items the list is the title
 * row plus the nested rows, or empty if the nested adapter has none. getItem picks the row kind
 * from the position alone and returns a fresh marker object; getView, getItemViewType and
 * getItemId dispatch on its class. Nested rows are delegated to newAdapter with the position
 * shifted past the rows before them, and ads, category and appended data are forwarded to it.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新团购首页，有第2楼
 *
 */
public class TuanHomeNewAdapter extends MizheBaseAdapter<Object> {

	/**
	 * Items for the exposed section; setExposeList may replace it with null, and each reader in
	 * this class checks for null or reaches it only after getItem did.
	 */
	private List<Tuan> exposeList = new ArrayList<Tuan>();
	private TuanNewAdapter newAdapter;
	
	String cat;
	
	public TuanHomeNewAdapter(Activity a) {
		super(a, new ArrayList<Object>());
		
		// The nested adapter is marked as being on the home page and given this adapter as parent;
		// its rows fill the tail of this list.
		newAdapter = new TuanNewAdapter(a);
		newAdapter.setIsHome(true);
		newAdapter.setParentAdapter(this);
	}

	public void setCat(String cat) {
		this.cat = cat;
		// Forwarded so the nested adapter uses the same category.
		newAdapter.setCat(cat);
	}
	
	private String middleTitle;
	
	public void setMiddleTitle(String title){
		middleTitle = title;
	}

	/**
	 * 加首页的广告
	 * @param adsList 广告列表
	 */
	public void insertTopAds(List<AdsMap> adsList){
		newAdapter.insertTopAds(adsList);
	}
	
	public void setExposeList(List<Tuan> exposeList) {
		this.exposeList = exposeList;
	}

	@Override
	public int getCount() {
		int count=0;
		// E.g. 3 exposed items and 10 nested rows give 1 header + 3 + 1 title + 10 = 15. Without
		// exposed items 10 nested rows give 11, and an empty nested adapter gives 0 rather than a
		// lone title.
		if(exposeList != null && !exposeList.isEmpty()) {
			count = 2 + exposeList.size() + newAdapter.getCount();
		} else {
			if(newAdapter.getCount() == 0) {
				count = 0;
			} else {
				count = 1 + newAdapter.getCount();
			}
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// Kinds: -1 ads header, -2 middle title, 0 nested rows, 1 exposed items.
		Object type = getItem(position);
		
		if (type instanceof AdsHeaderItem) {
			return -1;
		} else if (type instanceof TuanItem2) {
			return 0;
		} else if (type instanceof MiddleTitleItem) {
			return -2;
		} else { // 第2楼
			return 1;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public long getItemId(int position) {
		// Only nested rows get an id, their position within newAdapter: position 7 with 3 exposed
		// items gives 7 - 3 - 2 = 2; every other row returns 0.
		Object type = getItem(position);
		if(type instanceof TuanItem2){
			if(exposeList != null && !exposeList.isEmpty()) {
				return position -exposeList.size()-2;
			} else {
				return position -1;
			}
		}
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Object object = getItem(position);
		if (object instanceof AdsHeaderItem) { // 首页广告
			// Ads header and title rows are inflated fresh on each call, ignoring convertView.
			v = LayoutInflater.from(mActivity).inflate(R.layout.ll_ads_top, null);
		} else if (object instanceof TuanItem2) { // 底下正常tuan item
			if(exposeList != null && !exposeList.isEmpty()) { // 有第2楼
				// Shifts past the header, exposed rows and title, the same offset getItemId uses.
				v = newAdapter.getView(position-exposeList.size()-2, v, parent);
			} else {
				v = newAdapter.getView(position-1, v, parent);
			}
		} else if(object instanceof MiddleTitleItem){
			v=LayoutInflater.from(mActivity).inflate(R.layout.item_middle_title, null);
			// Falls back to a default heading when no middle title is set.
			if(!TextUtils.isEmpty(middleTitle)){
				((TextView)v.findViewById(R.id.tv_middle_title)).setText(middleTitle);
			} else {
				((TextView)v.findViewById(R.id.tv_middle_title)).setText("每天9点上新");
			}
		}else { // 展示第2楼
			// Exposed rows start after the ads header, so position 1 maps to exposeList index 0.
			int i = position - 1;
			TuanHomeNewHolder holder;
			if (convertView == null) {
				v = LayoutInflater.from(mActivity).inflate(R.layout.item_tuan_home_new, null);
				holder = new TuanHomeNewHolder((byte) 0);
				holder.image = ((CustomDraweeView) v.findViewById(R.id.img_tuan));
				holder.labelImage = ((CustomDraweeView) v.findViewById(R.id.img_ic_tag));
				holder.title = (TextView) v.findViewById(R.id.tv_title);
				holder.desc = (TextView) v.findViewById(R.id.tv_desc);
				holder.price = (TextView) v.findViewById(R.id.tv_price);
				holder.oriPrice = (TextView) v.findViewById(R.id.tv_price_ori);
				holder.sales = (TextView) v.findViewById(R.id.tv_sales);
				holder.divider = v.findViewById(R.id.divider);
				holder.root = v;

				v.setTag(holder);
			} else {
				holder = (TuanHomeNewHolder) convertView.getTag();
			}

			final Tuan tuan = exposeList.get(i);

			// The last exposed item gets a zero-height divider, the others a 1px line.
			if (i == exposeList.size() - 1) {
				holder.divider.getLayoutParams().height = 0;
			} else {
				holder.divider.getLayoutParams().height = 1;
			}

			holder.title.setText("　　"+tuan.title);
			// Clicks and volumn are summed and shortened by getViewTimes, e.g. 15000 gives
			// "1.5万件已售".
			holder.sales.setText(getViewTimes(tuan.clicks + tuan.volumn)
					+ "件已售");
			holder.oriPrice.setText("￥"
					+ Utils.deRound((int) tuan.priceOri, 100));
			// OR-ing keeps the paint's existing flags and adds strike-through for the original
			// price.
			holder.oriPrice.getPaint().setFlags(
					holder.oriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// 设置字体大小
			String priceStr = "￥" + Utils.deRound((int) tuan.price, 100);
			// On API 11 and up the currency sign is sized 14dp and the rest 18dp; older versions
			// get plain text.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				SpannableString spanStr = new SpannableString(priceStr);
				AbsoluteSizeSpan fontSpan = new AbsoluteSizeSpan(Utils.dip2px(mActivity, 18f), false);
				int length = priceStr.length();
				spanStr.setSpan(fontSpan, 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				AbsoluteSizeSpan fontSpan1 = new AbsoluteSizeSpan(Utils.dip2px(mActivity, 14f), false);
				spanStr.setSpan(fontSpan1, 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.price.setText(spanStr);
			} else {
				holder.price.setText(priceStr);
			}

			if(!TextUtils.isEmpty(tuan.desc)){
				holder.desc.setText(tuan.desc);
				holder.desc.setVisibility(View.VISIBLE);
			} else {
				holder.desc.setVisibility(View.GONE);
			}

			// 按type设置不同的点击事件
			if (tuan.type == 5) {
				// Click handling is chosen by type: 5 and 6 have their own listeners, every other
				// type uses the default one.
				holder.root.setOnClickListener(new TuanHomeNewTypeFiveClickListener(this, tuan));
			} else if (tuan.type == 6) {
				holder.root.setOnClickListener(new TuanHomeNewTypeSixClickListener(this, tuan));
			} else {
				holder.root.setOnClickListener(new TuanHomeNewDefaultClickListener(this, tuan));
			}

			// Hidden when there is no label, so a recycled row does not show a stale one.
			if(!TextUtils.isEmpty(tuan.labelImg)){
				holder.labelImage.setVisibility(View.VISIBLE);
				// 显示商品标签
				com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(
						tuan.labelImg, holder.labelImage);
			} else {
				holder.labelImage.setVisibility(View.GONE);
			}
			
			
			// Types 5 and 6 load the "!320x320.jpg" variant on every device; other types pick
			// 400x400 on tablets and 250x250 on phones.
			if (tuan.type != 5 && tuan.type != 6){
				if (Utils.IsPad(mActivity)) {
					com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(
							tuan.img + "_400x400.jpg", holder.image);
				} else {
					com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(
							tuan.img + "_250x250.jpg", holder.image);
				}
			} else {
				com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(
						tuan.img + "!320x320.jpg", holder.image);
			}
		}
		return v;
	}

	
	@Override
	public Object getItem(int position) {
		// With 3 exposed items: 0 is the ads header, 1-3 exposed, 4 the title, 5 and up nested
		// rows. Each call creates a new marker, so callers test its class, not identity.
		if(exposeList != null && !exposeList.isEmpty()) {
			if (position == 0) {
				return new AdsHeaderItem(this, (byte) 0);
			} else if(position > 0 && position <= exposeList.size()){
				return new ExposeItem(this, (byte) 0);	
			} else if (position==exposeList.size()+1){ 
				return new MiddleTitleItem(this, (byte) 0);
			} else {
				return new TuanItem2(this, (byte) 0);
			}
		} else {
			if (position==0){
				return new MiddleTitleItem(this, (byte) 0);
			} else {
				return new TuanItem2(this, (byte) 0);
			}
		}
	}


	/**
	 * Below 10,000 the count prints as is, below 1,000,000 with one decimal in 万, otherwise in
	 * whole 万; rounding can reach the top, e.g. 999999 gives "100.0万".
	 */
	public String getViewTimes(int clicks) {
		String viewtimes = "";
		if (clicks < 10000) {
			viewtimes = String.valueOf(clicks);
		} else if (clicks < 1000000) {
			float click1 = (float) clicks / 10000;
			viewtimes = String.format("%.1f万", click1);
		} else {
			int click2 = (int) (clicks / 10000.0F);
			viewtimes = String.format("%d万", click2);
		}
		return viewtimes;
	}

	@Override
	public void clear(){
		// Empties the stored list in place, so a list handed to setExposeList is emptied too.
		if(exposeList!=null){
			exposeList.clear();
		}
		newAdapter.clear();
	}
	
	
	public void appendData(List<Tuan> list){
		// New items go only to the nested adapter; the exposed section changes only through
		// setExposeList.
		newAdapter.append(list);
	}
}

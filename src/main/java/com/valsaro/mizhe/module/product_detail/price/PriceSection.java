/*
 * Base for the product price blocks. A subclass supplies bindViews and bindData, and refresh runs
 * them in that order. The constructor unwraps the holder's itemDetail into detail for subclasses
 * and helpers. setTitleText puts a scaled icon before the title: it draws a placeholder first and
 * lets TitleIconCallback swap in the loaded image.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.model.ItemDetailHolder;
import com.valsaro.mizhe.module.product_detail.model.PdtTitleIcon;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CenteredImageSpan;

public abstract class PriceSection {

	protected Context context;
	protected ItemDetailHolder detailHolder;
	protected ItemDetail detail;
	protected LinearLayout container;
	protected PriceTextListener listener;
	
	public PriceSection(Context context, LinearLayout container, ItemDetailHolder detail){
		this.context = context;
		this.container = container;
		this.detailHolder = detail;
		this.detail = detail.itemDetail;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public final void setListener(PriceTextListener listener){
		this.listener = listener;
	}
	
	protected abstract void bindViews();
	
	protected abstract void bindData();
	
	/**
	 * bindViews must run first, because bindData writes into the views it finds.
	 */
	public final void refresh(){
		bindViews();
		bindData();
	}
	
	/**
	 * Does nothing by default; subclasses can override it.
	 */
	public void onIndexChanged(int index){
		
	}
	

	
	protected final void setTitleText(TextView titleView, String title) {
		// With a null detail, the title view is left untouched.
		if (detail != null) {
			long nowTime = TimeUtils.elapsedSince(0);
			PdtTitleIcon icon;
			// Before mBeginTime the future icon is used, from then on the regular one. A missing
			// icon or empty URL gives the plain title.
			if (detail.mBeginTime > nowTime) {
				icon = detail.mPdtFutureTitleIcon;
			} else {
				icon = detail.mPdtTitleIcon;
			}
			if (icon == null || TextUtils.isEmpty(icon.icon)) {
				titleView.setText(title);
				return ;
			}
			int w = icon.width;
			int h = icon.height;
			if (w > 0 && h > 0){
				final String highLightText = (detail.mTuanSaleInfo != null && !TextUtils.isEmpty(detail.mTuanSaleInfo.tuanDesc)) ? detail.mTuanSaleInfo.tuanDesc + " ": "";
				final String iconTxt = "oval ";
				titleView.setText(highLightText + title);

				// The icon is drawn 13dp tall, with its width scaled by the icon's ratio. For
				// example, a 120x40 icon at 39px tall is 117px wide. Non-positive sizes skip the
				// icon, avoiding a zero divisor.
				int height = MizheUtils.dpToPx(13);
				int width = w*height/h;
				Drawable placeDrawable = ContextCompat.getDrawable(MizheApplication.getApp().getApplicationContext(), R.drawable.img_loading);
				placeDrawable.setBounds(0, 0, width, height);
				CenteredImageSpan placeSpan = new CenteredImageSpan(placeDrawable);
				SpannableString imageStr = new SpannableString(iconTxt + highLightText + title);
				// the placeholder image covers the word "oval", the space stays
				imageStr.setSpan(placeSpan, 0, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
				titleView.setText(imageStr);
				
				FrescoHelper.newRequestWrapper().setUrl(icon.icon)
						.setCallback(new TitleIconCallback(this, w, h, highLightText, title, titleView)).load();
			} else {
				titleView.setText(title);
			}
		}
	}
}

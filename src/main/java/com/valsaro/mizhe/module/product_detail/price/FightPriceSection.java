/*
 * Renders the price block for a group-buy product. refresh calls bindViews, which inflates
 * layout_price_info_fight into the container and finds its views, then bindData, which fills them
 * from the item detail and its mPinTuanData. Helper classes hold this section and use its
 * package-visible fields: RuleClickListener, TaxClickListener with the cached taxDialog, and
 * ShipIconCallback with countryFlag and shipmentsView. A listener set before refresh receives the
 * price views and the discount label.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.module.product_detail.model.ItemDetailHolder;
import com.valsaro.mizhe.module.product_detail.sku.OverseaTaxDialog;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.List;

public final class FightPriceSection extends PriceSection{
	
	protected TextView fightPriceView;
	protected TextView oriPriceView;
	protected TextView groupedCountView;
	protected LinearLayout labelContainer;
	protected TextView titleView;
	protected TextView subTitleView;
	private LinearLayout ruleLayout;
	private TextView ruleTitleView;
	private TextView ruleWinnersView;
	private TextView ruleIntroView;
	private TextView activityIntroView;
	TextView shipmentsView;
	private TextView taxView;
	private LinearLayout overseaTaxLayout;
	/**
	 * Built on the first tax tap, then reused.
	 */
	OverseaTaxDialog taxDialog;
	Bitmap countryFlag;
	/**
	 * Leads the shipping line that ShipIconCallback builds; its characters are covered by the flag
	 * bitmap.
	 */
	String flagText = "[flag]";
	/**
	 * Supplied by the caller; when positive, it replaces mSoldNum in the "已团" text.
	 */
	private int groupedCount = 0;
	
	public FightPriceSection(Context context, LinearLayout container,
			ItemDetailHolder detail, int groupedCount) {
		super(context, container, detail);
		this.groupedCount = groupedCount;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected final void bindViews() {
		// With a root and no attach flag, inflate attaches the layout and returns the container,
		// so the lookups search the whole container.
		View rootView = LayoutInflater.from(context).inflate(R.layout.layout_price_info_fight, container);
		fightPriceView = (TextView)rootView.findViewById(R.id.tv_fight_price);
		oriPriceView = (TextView)rootView.findViewById(R.id.tv_ori_price);
		// Keeps the paint's existing flags and adds strike-through, so the original price is
		// crossed out.
		oriPriceView.getPaint().setFlags(oriPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		groupedCountView = (TextView)rootView.findViewById(R.id.tv_grouped_count);
		labelContainer = (LinearLayout)rootView.findViewById(R.id.ll_label_container);
		titleView = (TextView)rootView.findViewById(R.id.tv_title);
		subTitleView = (TextView)rootView.findViewById(R.id.tv_sub_title);
		ruleLayout = (LinearLayout)rootView.findViewById(R.id.ll_rule);
		ruleTitleView = (TextView)rootView.findViewById(R.id.tv_rule_title);
		ruleWinnersView = (TextView)rootView.findViewById(R.id.tv_rule_winners);
		ruleIntroView = (TextView)rootView.findViewById(R.id.tv_rule_introduce);
		activityIntroView = (TextView)rootView.findViewById(R.id.tv_activity_introduce);
		overseaTaxLayout = (LinearLayout)rootView.findViewById(R.id.ll_oversea_tax);
		shipmentsView = (TextView)rootView.findViewById(R.id.tv_shipments);
		taxView = (TextView)rootView.findViewById(R.id.tv_shuifei);
		
		// The listener receives these views only if setListener ran before refresh.
		if(listener != null){
			listener.setPriceViews(fightPriceView, oriPriceView);
		}
	}
	
	@Override
	protected final void bindData() {
		fightPriceView.setText(MizheUtils.formatNumber(detail.mPinTuanData.mGroupPrice, 100));
		oriPriceView.setText("\uffe5" + MizheUtils.formatNumber(detail.mPriceOrig, 100));
		TimeUtils.elapsedSince(0L);
		setTitleText(titleView, detail.mTitle);
		subTitleView.setText(detail.mDesc);
		// The rule block shows only when mRuleTitle is non-empty. Inside it, the winners link
		// shows only when hasLotteryWinner is true.
		if(detail != null && detail.mPinTuanData !=null && !TextUtils.isEmpty(detail.mPinTuanData.mRuleTitle)){
			ruleLayout.setVisibility(View.VISIBLE);
			ruleTitleView.setText(detail.mPinTuanData.mRuleTitle);
			ruleIntroView.setText(detail.mPinTuanData.mRuleIntroduce);
			if(detail.mPinTuanData.hasLotteryWinner()){
				ruleWinnersView.setVisibility(View.VISIBLE);
				ruleWinnersView.setOnClickListener(new RuleClickListener(this));
			}else{
				ruleWinnersView.setVisibility(View.GONE);
			}
		}else{
			ruleLayout.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(detail.mPinTuanData.mActivityIntroduce)){
			activityIntroView.setVisibility(View.VISIBLE);
			activityIntroView.setText(detail.mPinTuanData.mActivityIntroduce);
		}else{
			activityIntroView.setVisibility(View.GONE);
		}
		// A positive elapsed time since mBeginTime shows buyers, otherwise followers. After the
		// start, with groupedCount 0 and mSoldNum 12, the text is "12人已团". With mSoldNum 0, a
		// fixed phrase is shown instead. Before the start, with mFollowedNum 30, the text is
		// "30人想团".
		if(TimeUtils.elapsedSince(detail.mBeginTime) > 0){
			if(detail.mSoldNum == 0){
				groupedCountView.setText("热卖中");
			}else{
				String text;
				if(this.groupedCount > 0){
					text = String.format("%s人已团", String.valueOf(this.groupedCount));
				}else{
					text = String.format("%s人已团", String.valueOf(detail.mSoldNum));
				}
				groupedCountView.setText(text);
			}
		}else{
			final String text = String.format("%s人想团", String.valueOf(detail.mFollowedNum));
			groupedCountView.setText(text);
		}
		// The tax row's layout needs both tax and shipping info, while the tax label needs only
		// mTaxInfo. The label falls back to "税费" when mTaxDesc is empty.
		if (detail.mTaxInfo != null && detail.mPdtShipInfo != null) {
			overseaTaxLayout.setVisibility(View.VISIBLE);
		} else {
			overseaTaxLayout.setVisibility(View.GONE);
		}

		if (detail.mTaxInfo == null) {
			taxView.setVisibility(View.GONE);
		} else {
			taxView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(detail.mTaxDesc)){
				taxView.setText(detail.mTaxDesc);
			}else{
				taxView.setText("税费");
			}
			
			taxView.setOnClickListener(new TaxClickListener(this));
		}

		// Plain shipping text is set first. If a country icon URL exists, ShipIconCallback later
		// replaces it with a flag-led version; a failed load leaves the plain text.
		if (detail.mPdtShipInfo != null) {
			shipmentsView.setText(detail.mPdtShipInfo.buyFrom + "  "
					+ detail.mPdtShipInfo.shipmentDesc);
			if (!TextUtils.isEmpty(detail.mPdtShipInfo.countryIcon)) {
				FrescoImageLoader loader = new FrescoImageLoader().setSource(detail.mPdtShipInfo.countryIcon, new ShipIconCallback(this));
				if(loader != null)
					loader.load();
			}

		}
		addLabels();
	}
	
	private void addLabels(){
		List<String> labels = detail.labels;
		for(String label : labels){
			TextView tv = (TextView)LayoutInflater.from(context).inflate(R.layout.label_price, labelContainer, false);
			tv.setBackgroundResource(R.drawable.bg_price_label);
			// The "折扣" label appears only when mDiscount is below 100; it shows formatFixed output
			// plus "折" and is passed to the listener. At 100 or more it is skipped. Other labels
			// show their own text.
			if(label.equals("折扣")){
				if(detail.mDiscount < 100){
					if(listener != null)
						listener.setSaleStatusView(tv);
					tv.setText(MizheUtils.formatFixed(detail.mDiscount, 10, 1)+"折");
				}else{
					continue;
				}
				
			}else{
				tv.setText(label);
			}
			labelContainer.addView(tv);
		}
	}
	
}

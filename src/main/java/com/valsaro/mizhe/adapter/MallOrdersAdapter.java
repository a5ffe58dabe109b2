/*
 * Fills one row per mall order with the order number, amount, tracking time, an optional mobile
 * tag, a commission line built in a SpannableStringBuilder, and either a coin-claim button or a
 * coin bonus appended to that line. The commission text depends on commissionMode (0 for cash, any
 * other value for coins) and on status. Status 0 uses the expected-rebate text, 1 or 2 the paid
 * text, and other values the invalid text. Colours are set as spans at fixed offsets into the
 * formatted strings, and each setSpan sits in a try, so an out-of-range offset drops the colour
 * but the text still shows. The coin section reads the text set just before it, so it must run
 * after the commission branches.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MallOrder;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MallOrdersAdapter extends MizheBaseAdapter {
	LoadingDialog loadingDialog;
	private DisplayImageOptions imageOptions = MizheApplication.getApp().getImageOptionsBuilder()
	.showImageForEmptyUri(R.drawable.image)
	.showStubImage(R.drawable.image)
	.showImageOnFail(R.drawable.image).build();
	

	public MallOrdersAdapter(Activity context, List items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MallOrderViewHolder mViewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mall_order_item, null);
			
			mViewHolder = new MallOrderViewHolder(this);
			mViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_order_time);
			mViewHolder.orderIdView = (TextView) convertView.findViewById(R.id.tv_order_id);
			mViewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_order_money);
			mViewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
			mViewHolder.commissionView = (TextView) convertView.findViewById(R.id.tv_order_commission);
			mViewHolder.logoView = (CustomImageView) convertView.findViewById(R.id.iv_order_mallicon);
			mViewHolder.layoutView = convertView.findViewById(R.id.rl_order_layout);
			mViewHolder.coinButton=(Button) convertView.findViewById(R.id.bt_sign_coin);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (MallOrderViewHolder) convertView.getTag();
		}
		
		MallOrder order = (MallOrder) items.get(position);
		
		// Rebound on every bind so that a recycled row opens the order it now shows.
		mViewHolder.layoutView.setOnClickListener(new MallOrderDetailClickListener(this, order));
		mViewHolder.orderIdView.setText("订单号:"+order.orderId);
		// tradeMoney is in hundredths, so 1999 shows as "￥19.99".
		mViewHolder.moneyView.setText("￥"+order.tradeMoney/100.0);
		mViewHolder.timeView.setText("跟单时间: "+Utils.timeStrYmdHm(order.tradeTime));
		// The else branch hides the tag so that recycled rows don't keep it from a mobile order.
		if(order.isMoblie==1){
			mViewHolder.statusView.setVisibility(View.VISIBLE);
			mViewHolder.statusView.setText(context.getString(R.string.rebate_mobile));
		}else{
			mViewHolder.statusView.setVisibility(View.GONE);
		}
		
		// One builder collects the commission text and any coin bonus for the same view.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
		ForegroundColorSpan redColorSpan  = new ForegroundColorSpan(Color.parseColor("#DD2227"));
		ForegroundColorSpan greenColorSpan  = new ForegroundColorSpan(Color.parseColor("#9FBF8B"));
		
		
		// 返利设置
		if(order.commissionMode==0){
			String earn_commission = "预返利 %s元 (预计%s到账)";
			if(order.status==0){
				String commissionStr = new String().valueOf(order.commission/100.0f);				
				String number = String.format(earn_commission, commissionStr,Utils.timeStrYD(order.expectTime));				

				builder.append(number);
				try{				
					// The prefix "预返利 " is 4 characters, so red starts at 4 and covers the amount
					// plus "元". For commission 250 the amount is "2.5", red covers 4 to 8
					// ("2.5元"), and grey starts at 9, skipping the space, and runs through the
					// expected date.
					builder.setSpan(redColorSpan, 4 , 4+commissionStr.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(grayColorSpan, 4+commissionStr.length()+2 , number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);				
				} catch (Exception e) {
					e.printStackTrace();
				}
				mViewHolder.commissionView.setTextColor(Color.parseColor("#333333"));
				mViewHolder.commissionView.setText(builder);
			}else if(order.status==1 || order.status==2){
				String commissionStr = new String().valueOf(order.commission/100.0f);				
				String number = "已返利 %s元";				
				builder.append(String.format(number, commissionStr));		
				try{				
					// Same offsets as the pending case: red covers the amount and "元", and nothing
					// is grey.
					builder.setSpan(redColorSpan, 4 , 4+commissionStr.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
				} catch (Exception e) {
					e.printStackTrace();
				}
				mViewHolder.commissionView.setTextColor(Color.parseColor("#333333"));
				mViewHolder.commissionView.setText(builder);			
				
			}else{
				// In this mode the invalid text is coloured through the whole view; the builder
				// holds the plain text.
				mViewHolder.commissionView.setTextColor(Color.parseColor("#999999"));
				builder.append("无效订单");
				mViewHolder.commissionView.setText(builder);
			}		
		}else{
			String earn_coin = "预返利 %s米币 (预计%s到账)";
			if(order.status==0){
				// "%.0f" prints whole coins. Red covers 4 to 4+len+3, that is the digits, "米币" and
				// the following space; for "10" that is 4 to 9, and grey runs from 9 to the end.
				String coinStr = String.format("%.0f", order.commission);				
				String number = String.format(earn_coin, coinStr,Utils.timeStrYD(order.expectTime));


				
				builder.append(number);
				try{				
					builder.setSpan(redColorSpan, 4 , 4+coinStr.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(grayColorSpan, 4+coinStr.length()+3 , number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);				
				} catch (Exception e) {
					e.printStackTrace();
				}
				mViewHolder.commissionView.setTextColor(Color.parseColor("#333333"));
				mViewHolder.commissionView.setText(builder);
			}else if(order.status==1 || order.status==2){
				String coinStr = String.format("%.0f", order.commission);				
				String number = "已返利 "+coinStr+"米币";				
				builder.append(number);		
				try{				
					// Red runs from after the 4-character prefix to the end, covering the coin
					// count and the unit.
					builder.setSpan(redColorSpan, 4 , number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
				} catch (Exception e) {
					e.printStackTrace();
				}
				mViewHolder.commissionView.setTextColor(Color.parseColor("#333333"));
				mViewHolder.commissionView.setText(builder);			
				
			}else{			
				builder.append("无效订单");		
				try{				
					// Here the grey comes from a span rather than the view's text colour.
					builder.setSpan(grayColorSpan, 0, "无效订单".length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
				} catch (Exception e) {
					e.printStackTrace();
				}
				mViewHolder.commissionView.setText(builder);
			}
		}	
		
		//如果有金币,显示金币
		MizheLog.e("xiaoming", "coinWord"+String.valueOf(order.coinAward));
		
		// When coinAward is false, the button is hidden and a non-zero coin appends a bonus to the
		// commission line. When it is true, the button is shown instead and no bonus is appended.
		if(!order.coinAward){
			mViewHolder.coinButton.setVisibility(View.GONE);
			if(order.coin!=0){
				String coinAwardStr = new String().valueOf(order.coin);
				String coinAwardstr = "  奖励 "+order.coin+"米币";

				builder.append(coinAwardstr);
				try{				
				// The view still holds the builder's text from before the append, so its length
				// plus 5 (two spaces, 奖励 and one space) is where the coin number begins. For a
				// length of 7 and coin 20, green covers 12 to 16, which is "20米币".
				int start = mViewHolder.commissionView.getText().toString().length()+5;
				int end   = mViewHolder.commissionView.getText().toString().length()+5;
				
				builder.setSpan(greenColorSpan, start , end+coinAwardStr.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				mViewHolder.commissionView.setText(builder);
				
			}
		}		
		else{
			mViewHolder.coinButton.setVisibility(View.VISIBLE);
			// The listener gets both the row position and the order.
			mViewHolder.coinButton.setOnClickListener(new MallOrderButtonClickListener(this, position, order));	
			
			
		}
		
		// R.drawable.image is also the fallback in imageOptions, so a missing or failed logo shows
		// the same drawable.
		MizheApplication.getApp().displayImage(order.logo, mViewHolder.logoView, imageOptions, R.drawable.image);
		
		return convertView;
	}

	


}

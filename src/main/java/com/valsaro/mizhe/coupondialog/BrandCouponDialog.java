/*
 * Builds the result dialog for a brand coupon grab, picking one of two layouts by couponInfo.count
 * and filling it from the Coupon and CouponBrandItem passed in. createDialog stores its arguments
 * in fields, inflates the layout, and wires each button to a small listener class that holds this
 * object. Only after that does it create the Dialog. The listeners read the public dialog and
 * context fields when clicked, so they reach the Dialog even though it did not exist when they
 * were attached. The returned Dialog is not shown here, so the caller must show it.
 */
package com.valsaro.mizhe.coupondialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandItem;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;

public final class BrandCouponDialog {

	/**
	 * Set at the end of createDialog and read by the listeners when a button is clicked; null
	 * until createDialog has run.
	 */
	public Dialog dialog;

	private LayoutInflater inflater;

	public ImageView closeButton;

	private Coupon coupon;

	/**
	 * Read by ExitActivityListener, which casts it to Activity, so the count-2 failure path needs
	 * an Activity here.
	 */
	public Context context;

	private CouponBrandItem couponInfo;

	/**
	 * couponInfo must be non-null because the switch reads its count, and coupon must be non-null
	 * when count is 0 or 1. A second call on the same object reassigns every field, including
	 * dialog.
	 */
	public final Dialog createDialog(Context context, Coupon coupon, CouponBrandItem couponInfo) {
		this.couponInfo = couponInfo;
		this.context = context;
		this.coupon = coupon;
		inflater = LayoutInflater.from(context);
		View contentView = null;

		// Counts 0 and 1 take the success layout; any other value, negative or above 1, falls to
		// the failure layout. For example, count 3 gives the failure layout with the single
		// confirm button.
		switch (couponInfo.count) {
		case 0:
		case 1:
			contentView = inflater.inflate(R.layout.dialog_get_coupon, null);

			closeButton = (ImageView) contentView.findViewById(R.id.shake_close);
			closeButton.setOnClickListener(new CloseSuccessListener(this));

			TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
			View singleButtonContainer = contentView.findViewById(R.id.ll_single_button);
			Button singleButton = (Button) contentView.findViewById(R.id.btn_ok);
			View doubleButtonContainer = contentView.findViewById(R.id.ll_double_button);
			Button leftButton = (Button) contentView.findViewById(R.id.btn_go_home);
			Button rightButton = (Button) contentView.findViewById(R.id.btn_do_collect);

			TextView priceView = (TextView) contentView.findViewById(R.id.tv_coupon_price);
			TextView priceDescView = (TextView) contentView.findViewById(R.id.tv_price_desc);
			TextView descView = (TextView) contentView.findViewById(R.id.tv_coupon_desc);
			TextView timeView = (TextView) contentView.findViewById(R.id.tv_coupon_time);

			// Count 0 shows the two-button row (GoHomeListener, CollectListener) and count 1 the
			// single OK button; each branch makes exactly one of the two containers visible.
			if (this.couponInfo.count == 0) {
				titleView.setText("恭喜您抢到品牌红包\n收藏品牌更方便购物哦");
				singleButtonContainer.setVisibility(View.GONE);
				doubleButtonContainer.setVisibility(View.VISIBLE);
				leftButton.setOnClickListener(new GoHomeListener(this));
				rightButton.setOnClickListener(new CollectListener(this));
			} else {
				titleView.setText("恭喜您抢到品牌红包");
				singleButtonContainer.setVisibility(View.VISIBLE);
				doubleButtonContainer.setVisibility(View.GONE);
				singleButton.setOnClickListener(new OkSuccessListener(this));
			}

			String priceStr = "￥" + MizheUtils.formatNumber(this.coupon.denominations, 100);
			CharSequence formatedText = priceStr;

			// Only on API levels above 11 is the first character given its own size; on level 11
			// and below the plain string is shown.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				SpannableString sp = new SpannableString(priceStr);
				// The range 0 to 1 covers only the currency sign, sized at 18 dip because the
				// second argument is true; EXCLUSIVE_INCLUSIVE lets text inserted right after the
				// sign take the same size.
				sp.setSpan(new AbsoluteSizeSpan(18, true), 0, 1,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				formatedText = sp;
			}
			priceView.setText(formatedText);
			priceDescView.setText(this.coupon.tip);
			descView.setText(this.coupon.title);

			// Start and end times use the same yy/MM/dd HH:mm pattern and are joined with a dash
			// into one line.
			String beginTime = TimeUtils.formatTime("yy/MM/dd HH:mm", this.coupon.start_time);
			String endTime = TimeUtils.formatTime("yy/MM/dd HH:mm", this.coupon.end_time);
			timeView.setText(beginTime + " - " + endTime);
			break;

		default:
			contentView = inflater.inflate(R.layout.dialog_brand_coupon_fail, null);

			closeButton = (ImageView) contentView.findViewById(R.id.shake_close);
			closeButton.setOnClickListener(new CloseFailListener(this));

			TextView messageView = (TextView) contentView.findViewById(R.id.tv_fail_message);
			View singleButtonContainer2 = contentView.findViewById(R.id.ll_single_button);
			Button singleButton2 = (Button) contentView.findViewById(R.id.btn_ok);
			View doubleButtonContainer2 = contentView.findViewById(R.id.ll_double_button);
			Button leftButton2 = (Button) contentView.findViewById(R.id.btn_left);
			Button rightButton2 = (Button) contentView.findViewById(R.id.btn_right);

			// Within the failure layout only count 2 gets the
			// CancelFailListener/ExitActivityListener pair; every other count gets the single
			// ConfirmFailListener button.
			if (this.couponInfo.count == 2) {
				singleButtonContainer2.setVisibility(View.GONE);
				doubleButtonContainer2.setVisibility(View.VISIBLE);
				leftButton2.setOnClickListener(new CancelFailListener(this));
				rightButton2.setOnClickListener(new ExitActivityListener(this));
			} else {
				singleButtonContainer2.setVisibility(View.VISIBLE);
				doubleButtonContainer2.setVisibility(View.GONE);
				singleButton2.setOnClickListener(new ConfirmFailListener(this));
			}

			// The failure message comes from couponInfo.desc, and this path never reads the
			// Coupon.
			messageView.setText(this.couponInfo.desc);
			break;
		}

		// Created only after all listeners are attached; they reach it through this field rather
		// than through a captured reference.
		this.dialog = new Dialog(this.context, R.style.dialog_dim);
		this.dialog.setContentView(contentView);

		return this.dialog;

	}
}

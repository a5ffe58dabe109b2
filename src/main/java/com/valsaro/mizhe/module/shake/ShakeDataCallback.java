/*
 * Receives the shake request result and turns it into the result dialog. onSuccess stores the
 * ShakeModel on the activity, closes any old dialog, picks a layout by mType and adds buttons by
 * menu count. It then shows the dialog and sets DialogDismissListener, so closing it turns shake
 * detection back on. onError shows a toast and turns detection back on directly. One
 * ShakeDialogHelper, holding the activity and a DialogMenuListener, is shared by every click
 * listener built here.
 */
package com.valsaro.mizhe.module.shake;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.coupondialog.ThemeDialog;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.ShakeModel;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

final class ShakeDataCallback implements RequestListener {
	final ShakeActivity owner;
    /**
     * Does nothing; all the work happens in onSuccess and onError.
     */
    public final void onComplete() {
    	
    }
    ShakeDataCallback(ShakeActivity activity){
    	owner = activity;
    }
	@Override
	public final void onSuccess(Object data) {
		// The model is stored before the try block, so shakeModel holds the new result even if
		// building the dialog throws.
		owner.shakeModel = (ShakeModel) data;
		try {
			// Any dialog still showing is closed before the new one replaces owner.shakeDialog.
			owner.dismissDialog();
			DialogMenuListener menuListener = new DialogMenuListener(owner);
			ShakeDialogHelper dialogHandler = new ShakeDialogHelper(owner);
			dialogHandler.setListener(menuListener);

			ShakeModel model = owner.shakeModel;
			ThemeDialog.Builder dialogBuilder = new ThemeDialog.Builder(owner);
			// The dialog is 285 dp wide, converted to pixels for the builder.
			int width = MizheUtils.dpToPx(285.0F);
			dialogBuilder.setWidth(width);
			// mType picks one of five custom layouts. Any other value, including null, falls back
			// to a plain title-and-message dialog.
			if (TextUtils.equals(model.mType, "detail")) {// 单品
				View customDialogView = LayoutInflater.from(owner).inflate(
						R.layout.layout_shake_dialog_detail, null);
				TextView titleView = (TextView) customDialogView
						.findViewById(R.id.tv_title);
				TextView discountView = (TextView) customDialogView
						.findViewById(R.id.tv_discount);
				TextView priceView = (TextView) customDialogView
						.findViewById(R.id.tv_price);
				CustomDraweeView imageView = (CustomDraweeView) customDialogView
						.findViewById(R.id.iv_main);

				titleView.setText(model.mShakeItem.mTitle);
				// The cast keeps the division in floating point, shown with one decimal. For
				// example, 250 * 10 / 1000 shows "2.5折起".
				discountView.setText(String.format("%.1f折起", (float) model.mShakeItem.mPrice * 10
						/ model.mShakeItem.mOriPrice));
				priceView.setText(MizheUtils.formatNumber(model.mShakeItem.mPrice, 100));
				// Asks resolveImageUrl for a 320x320 variant of the item image.
				String url = FrescoHelper.resolveImageUrl(model.mShakeItem.mImg,"320x320");
				FrescoHelper.loadSmallImage(url, imageView);
				// Clicking the image opens the product detail screen for this item.
				imageView.setOnClickListener(new ProductClickListener(dialogHandler,owner,model));
				dialogBuilder.setCustomView(customDialogView);
			} else if (TextUtils.equals(model.mType, "martshow")) {// 闪购
				View customDialogView = LayoutInflater.from(owner).inflate(
						R.layout.layout_shake_dialog_martshow, null);
				TextView titleView = (TextView) customDialogView
						.findViewById(R.id.tv_title);
				TextView discountView = (TextView) customDialogView
						.findViewById(R.id.tv_discount);
				TextView newCountView = (TextView) customDialogView
						.findViewById(R.id.tv_new_count);
				CustomDraweeView imageView = (CustomDraweeView) customDialogView
						.findViewById(R.id.iv_main);

				titleView.setText(model.mShakeMartshow.mTitle);
				discountView.setText(model.mShakeMartshow.mPromotion);
				// For an mItemCount of 12 the text reads "12件新品".
				newCountView.setText(model.mShakeMartshow.mItemCount + "件新品");
				FrescoHelper.loadImage(model.mShakeMartshow.mMainImg, imageView);
				imageView.setOnClickListener(new MartshowClickListener(dialogHandler,owner,model));
				dialogBuilder.setCustomView(customDialogView);
			} else if (TextUtils.equals(model.mType, "coupon")) {// 优惠券
				View customDialogView = LayoutInflater.from(owner).inflate(
						R.layout.layout_shake_dialog_coupon, null);
				TextView titleView = (TextView) customDialogView
						.findViewById(R.id.tv_title);
				TextView couponTypeView = (TextView) customDialogView
						.findViewById(R.id.tv_coupon_type);
				TextView amountView = (TextView) customDialogView
						.findViewById(R.id.tv_amount);
				TextView descView = (TextView) customDialogView
						.findViewById(R.id.tv_coupon_desc);

				// Coupon dialogs take their title from the model itself, not from mShakeCoupon.
				titleView.setText(model.mTitle);
				couponTypeView.setText("现\n金\n券");
				// The currency sign is the only character before the amount, so the 21 dp span
				// covers index 0 and the 33 dp span covers the rest. For an amount of 10 the text
				// is "￥10": the sign at 21 dp and "10" at 33 dp.
				String amount = "￥" + model.mShakeCoupon.mCouponAmount;
				SpannableString string = new SpannableString(amount);
				AbsoluteSizeSpan size = new AbsoluteSizeSpan(33, true);
				string.setSpan(new AbsoluteSizeSpan(21, true), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				string.setSpan(size, 1, amount.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				amountView.setText(string);
				descView.setText(model.mShakeCoupon.mCouponUseCondition);
				dialogBuilder.setCustomView(customDialogView);
			} else if (TextUtils.equals(model.mType, "promotion")) {// 促销
				View customDialogView = LayoutInflater.from(owner).inflate(
						R.layout.layout_shake_dialog_promotion, null);
				TextView titleView = (TextView) customDialogView
						.findViewById(R.id.tv_title);
				CustomDraweeView imageView = (CustomDraweeView) customDialogView
						.findViewById(R.id.iv_main);

				titleView.setText(model.mTitle);
				FrescoHelper.loadImage(model.mIcon, imageView);
				// The first menu's target also serves as the image click target. With no menus,
				// get(0) throws, the catch below takes it, and no dialog is shown.
				String url = model.mMenus.get(0).mTarget;
				// Without a target the image gets no click listener.
				if (!(TextUtils.isEmpty(url))) {
					imageView.setOnClickListener(new PromotionClickListener(dialogHandler,url));
				}
				
				dialogBuilder.setCustomView(customDialogView);
			} else if (TextUtils.equals(model.mType, "coupon_brand")) {// 品牌优惠券
				View customDialogView = LayoutInflater.from(owner).inflate(
						R.layout.layout_shake_dialog_coupon, null);
				TextView titleView = (TextView) customDialogView
						.findViewById(R.id.tv_title);
				TextView couponTypeView = (TextView) customDialogView
						.findViewById(R.id.tv_coupon_type);
				TextView amountView = (TextView) customDialogView
						.findViewById(R.id.tv_amount);
				TextView descView = (TextView) customDialogView
						.findViewById(R.id.tv_coupon_desc);

				titleView.setText(model.mTitle);
				// Reuses the coupon layout, but shows mMartshowCouponAmount as the amount and the
				// martshow title as the description.
				couponTypeView.setText("品牌\n红包");
				String amount = "￥" + model.mMartshowCouponAmount;
				SpannableString string = new SpannableString(amount);
				AbsoluteSizeSpan size = new AbsoluteSizeSpan(33, true);
				string.setSpan(new AbsoluteSizeSpan(21, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				string.setSpan(size, 1, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				amountView.setText(string);
				descView.setText(model.mShakeMartshow.mTitle);
				dialogBuilder.setCustomView(customDialogView);
			} else {
				// Joins mDesc with newlines and adds no trailing newline, so ["a","b"] becomes
				// "a\nb". An empty array gives an empty message.
				String desc = "";
				if (model.mDesc != null && model.mDesc.length > 0) {
					int len = model.mDesc.length;
					for (int i=0;i<len-1;i++) {
						desc += model.mDesc[i] + "\n";
					}
					desc+=model.mDesc[len-1];
				}
				dialogBuilder.setTitle(model.mTitle).setMessage(desc);
			}

			// One menu becomes a positive button. Two become a negative button for the first and a
			// positive button for the second. Any other count gives a dialog with no buttons.
			if (model.mMenus.size() == 1) {
				dialogBuilder.setPositiveButton(model.mMenus.get(0).mTitle,
						new SingleMenuClickListener(dialogHandler,model));
			} else if (model.mMenus.size() == 2) {
				dialogBuilder
						.setNegativeButton(model.mMenus.get(0).mTitle,
								new PrimaryMenuClickListener(dialogHandler,model))
						.setPositiveButton(model.mMenus.get(1).mTitle,
								new SecondMenuClickListener(dialogHandler,model));
			}
			// The dismiss listener is set after show, so it fires on any later dismiss, including
			// dismissDialog called from the activity.
			owner.shakeDialog = dialogBuilder.create();
			owner.shakeDialog.show();
			owner.shakeDialog.setOnDismissListener(new DialogDismissListener(owner));
		} catch (Exception e) {
			// An exception while building or showing the dialog is printed and goes no further.
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(Exception exp) {
		// Every request failure shows the same network toast. No dialog follows to turn detection
		// back on, so it is turned on here.
		ToastUtils.showToast("摇一摇失败，请检查网络", Toast.LENGTH_SHORT);
		owner.shakeDetector.register();
	}
}

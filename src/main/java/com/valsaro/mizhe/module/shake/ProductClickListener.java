/*
 * Opens the product detail screen for the shaken item when its image in the dialog is clicked,
 * after logging a click event tagged "product".
 */
package com.valsaro.mizhe.module.shake;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.ShakeModel;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class ProductClickListener implements View.OnClickListener {
	final ShakeDialogHelper handler;
	final Context context;
	final ShakeModel model;
	ProductClickListener(ShakeDialogHelper dialoghelper,Context context,ShakeModel model){
		handler = dialoghelper;
		this.context = context;
		this.model = model;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(context, "kNativeShakeGoProClick", "product");
		ProductInfo info = new ProductInfo();
		// Only mIId is copied into the new ProductInfo. The helper's context must be an Activity
		// for the cast below.
		info.mIId = this.model.mShakeItem.mIId;
		ActivityNavigator.openProductDetailInfo(
				(Activity) handler.context, info);
	}
}

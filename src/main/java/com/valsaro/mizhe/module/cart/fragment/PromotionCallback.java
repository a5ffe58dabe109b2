/*
 * Applies the reply to the cart promotion request. A successful reply stores its tips on
 * fragment.primaryPassMartTips, redraws the pass-mart panel and shows or hides the promotion
 * notice. A null or failed reply resets the tips to null, and an error only hides the notice.
 */
package com.valsaro.mizhe.module.cart.fragment;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CartPromotionData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ObjectUtils;

final class PromotionCallback implements RequestListener {

	final CartFragment fragment;

	PromotionCallback(CartFragment cartFragment) {
		fragment = cartFragment;
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onError(Exception exception) {
		ExceptionHelper.handleException(exception);
		fragment.hidePromotionNotice();
	}

	@Override
	public final void onSuccess(Object obj) {
		CartPromotionData promotion = (CartPromotionData)obj;
		// A null reply takes the same path as a failed one.
		if (promotion != null && promotion.success) {
			fragment.primaryPassMartTips = promotion.tips;
			fragment.showPassMartPanel();
			// The notice with promotion.data is shown only when ObjectUtils.isEmpty2 reports the
			// tips empty; otherwise it is hidden.
			if (ObjectUtils.isEmpty2((Object)promotion.tips))
				fragment.showPromotionNotice(promotion.data);
			else
				fragment.hidePromotionNotice();
		} else {
			// The tips are reset before showPassMartPanel runs, so the panel is redrawn from null.
			fragment.primaryPassMartTips = null;
			fragment.showPassMartPanel();
			fragment.hidePromotionNotice();
		}
	}
}

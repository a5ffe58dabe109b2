/*
 * Applies the server's add-to-cart reply to the detail page. A success resets SequenceCounter,
 * then either updates the cart badge and plays the go-to-cart animation, or in pay-direct mode
 * with a nonzero cart_id submits the trade confirmation. A failure shows the shipping-denied
 * dialog, a WAIT countdown that also increments SequenceCounter, or a toast. onComplete then
 * dismisses the page's loading dialog.
 */
package com.valsaro.mizhe.module.product_detail;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.data.CartCountChangedEvent;
import com.valsaro.mizhe.model.AddCartResult;
import com.valsaro.mizhe.model.MessageBadge;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

final class AddProductListener implements RequestListener{
    final ProductDetailActivity activity;

    AddProductListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        AddCartResult cart = (AddCartResult) result;
        if (cart.success) {
            SequenceCounter.getInstance().reset();
            if (!activity.payDirect) {
                MessageBadge badge = BadgeManager.getInstance().getMessageBadge();
                if (!TextUtils.isEmpty(cart.data)) {
                    try {
                        // cart.data holds the new count as text: a value like 3 sets the badge to
                        // 3, unparsable text sets 0, and empty data keeps the old badge count.
                        badge.mCartNumber = Integer.valueOf(cart.data);
                    } catch (Exception e) {
                        badge.mCartNumber = 0;
                    }
                }
                // The event is posted even when data was empty, so listeners are notified with an
                // unchanged count.
                EventBus.getDefault().post(new CartCountChangedEvent());

                activity.cartCount = badge.mCartNumber;
                activity.cartImage.getDrawable().setLevel(1);
                activity.startGoToCartAnimation();
            }

            if (cart.cart_id != 0) {
                if (activity.payDirect) {
                    activity.pendingText = String.valueOf(cart.cart_id);
                    activity.submitTradeConfirm(activity.pendingText);
                }
            }
        } else {
            if (TextUtils.equals(cart.data, "shipping_deny")) {
                activity.showAddFailedDialog(cart);
            } else {
                if (!TextUtils.isEmpty(cart.wait) && cart.wait.startsWith("WAIT:")) {
                    SequenceCounter.getInstance().increment();
                    int sec;
                    try {
                        // For WAIT:12 the text after the first colon gives a 12-second countdown;
                        // non-numeric text falls back to 5 seconds and is reported to Umeng.
                        sec = Integer.parseInt(cart.wait.substring(cart.wait.indexOf(":") + 1));
                    } catch (Exception e) {
                        sec = 5;
                        MobclickAgent.reportError(activity, "can not wait for " + cart.wait);
                    }
                    LoadingDialog loadingDialog = new LoadingDialog(activity, cart.message);
                    loadingDialog.setCountdown(sec);
                    loadingDialog.show();
                } else {
                    ToastUtils.showToast(cart.message, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        try {
            // Exceptions from dismiss, including a null dialog, are swallowed so this callback
            // never fails.
            activity.loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }
}

/*
 * Handles the answer of the trade-confirm request. On success it stores the returned pay settings
 * in ConfigManager and opens PayActivity with the cart, price and the whole confirm result. On
 * failure it shows a dialog when points are short, or else a toast with the server's message.
 * onComplete closes the loading dialog the activity showed for the request.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class TradeConfirmListener implements RequestListener
{
    final ProductDetailActivity activity;

    TradeConfirmListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onComplete()
    {
        // Requires the activity's loadingDialog to be set when the request completes.
        activity.loadingDialog.dismiss();
    }

    public final void onError(Exception exception)
    {
        activity.handleException(exception);
    }

    public final void onSuccess(Object obj)
    {
        ConfirmResult result = (ConfirmResult)obj;
        if(result.success)
        {
            // The default pay method is replaced on every success, even with null. Pay methods are
            // saved only when non-empty and promotions only when non-null, so earlier values
            // survive otherwise.
            ConfigManager.getSharedInstance().setDefaultPayMethod(result.mDefaultPayMethod);
            if(result.mPayMethods != null && !result.mPayMethods.isEmpty())
                ConfigManager.getSharedInstance().setPayMethods(result.mPayMethods);
            if(result.mPayPromotions != null)
                ConfigManager.getSharedInstance().setPayPromotion(result.mPayPromotions);
            Intent intent = new Intent(activity.getApplicationContext(), PayActivity.class);
            intent.putExtra("cate_ids", activity.pendingText);
            // The cart count is passed as a string, for example 3 becomes "3".
            intent.putExtra("nums", (new StringBuilder()).append(activity.cartNum).toString());
            // Both price and origin_price carry the same total price from the answer.
            intent.putExtra("price", result.total_price);
            intent.putExtra("origin_price", result.total_price);
            intent.putExtra("result", result);
            intent.putExtra("pay_direct", true);
            // In point-exchange mode the item detail and its exchange info must be non-null,
            // because point_num is read from them.
            if(activity.fromPointExchange == 1)
            {
                intent.putExtra("isFromPointExchange", activity.fromPointExchange);
                intent.putExtra("point_num", activity.itemDetail.mPointExchangeInfo.point_num);
            }
            // Group buys add a JSON pay_params map with payDirectType 8 and groupCode "1".
            if(activity.groupBuyFlag)
            {
                Map map = new HashMap();
                map.put("payDirectType", Integer.valueOf(8));
                map.put("groupCode", "1");
                intent.putExtra("pay_params", JsonUtils.toJson2(map));
            }
            if(result.mCouponBrandIds != null && !result.mCouponBrandIds.isEmpty())
            {
                StringBuilder stringbuilder = new StringBuilder();
                for(String s : result.mCouponBrandIds)
                    stringbuilder.append(s).append(",");

                // The join leaves one trailing comma, which is removed here. For example, ids "12"
                // and "34" give "12,34," and then "12,34". The emptiness check guarantees there is
                // a comma to delete.
                stringbuilder.deleteCharAt(stringbuilder.length() - 1);
                intent.putExtra("coupon_brand_ids", stringbuilder.toString());
            }
            // Cart items and expenses are passed as parcelable lists taken straight from the
            // answer.
            intent.putParcelableArrayListExtra("chosen_carts", result.cart_items);
            intent.putParcelableArrayListExtra("expenses", result.mExpenses);
            activity.startActivity(intent);
            return;
        }
        // A failure whose data mentions point_not_enough gets a dialog. Its positive button hands
        // this listener to PointNotEnoughClickListener, and its negative button only closes the
        // dialog.
        if(!TextUtils.isEmpty(result.data) && result.data.contains("point_not_enough"))
        {
            (new AlertDialog.Builder(activity)).setMessage(result.message).setCancelable(true).setPositiveButton("\u53BB\u8D5A\u7C73\u5E01", new PointNotEnoughClickListener(this)).setNegativeButton("\u53D6\u6D88", null).create().show();
            return;
        }
        // Any other failure shows the server's message if there is one; with an empty message the
        // user sees nothing.
        if(!TextUtils.isEmpty(result.message))
            ToastUtils.showToast(result.message, Toast.LENGTH_SHORT);
    }
}

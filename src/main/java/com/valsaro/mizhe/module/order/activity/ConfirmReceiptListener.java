/*
 * Handles the reply to a confirm-receipt request for OrderActivity. A successful CommonData reply
 * removes the selected order from the list, opens RatingActivity for its items and reloads the
 * orders. A failed reply shows the server message instead, and errors go to the activity's
 * exception handler.
 */
package com.valsaro.mizhe.module.order.activity;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.RatingActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.ArrayList;

final class ConfirmReceiptListener implements RequestListener {
    final OrderActivity activity;

    ConfirmReceiptListener(OrderActivity orderActivity) {
        this.activity = orderActivity;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onSuccess(Object result) {
        CommonData info = (CommonData) result;
        // A success flag of false means the server answered but refused; its message is shown as
        // is and the order list is left unchanged.
        if (info.success) {
            ToastUtils.showToast("确认成功，再点评一下吧！", Toast.LENGTH_SHORT);
            this.activity.removeOrderById(this.activity.selectedOrder.mId);
            // selectedOrder is read again after removeOrderById, so the intent's "products" and
            // "oid" extras come from that same field.
            ActivityNavigator.startActivityHold(this.activity, new Intent(this.activity, RatingActivity.class)
                    .putParcelableArrayListExtra("products", (ArrayList) this.activity.selectedOrder.mItems)
                    .putExtra("oid", this.activity.selectedOrder.mId));
            this.activity.loadOrders();
        } else {
            ToastUtils.showToast(info.message, Toast.LENGTH_SHORT);
        }
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onComplete() {
        // Closes the activity's loading dialog once the request finishes.
        this.activity.dismissLoadingDialog();
    }

    @Override // com.valsaro.minebex.callback.RequestListener
    public final void onError(Exception e) {
        this.activity.handleException(e);
    }
}

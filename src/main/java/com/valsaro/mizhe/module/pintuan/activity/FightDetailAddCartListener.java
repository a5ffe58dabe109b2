/*
 * Handles the add-to-cart response on the group-buy detail screen. A successful result with a
 * nonzero cart id resets the shared counter, stores the id on the activity and requests trade
 * confirmation. Any other result hides the loading dialog. It then either offers to start a new
 * group, when the server replies "fightgroup_deny", or counts the failure and shows the server
 * message.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.AddCartResult;
import com.valsaro.mizhe.utils.SequenceCounter;
import com.valsaro.mizhe.utils.ToastUtils;

final class FightDetailAddCartListener implements RequestListener {
    final FightDetailActivity activity;

    FightDetailAddCartListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        AddCartResult result = (AddCartResult) obj;
        // Both checks matter: success=true with cart_id=0 still takes this failure branch.
        if (!result.success || result.cart_id == 0) {
            activity.dismissLoadingDialog();
            if (TextUtils.equals(result.data, "fightgroup_deny")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The positive button goes through FightDetailConfirmDialogListener, which sets
                // ignoreMembership and taps the confirm button again. The negative button only
                // closes the prompt.
                builder.setTitle("提示").setMessage(result.message).setPositiveButton("我要开团", new FightDetailConfirmDialogListener(this)).setNegativeButton("取消", new FightDetailCancelDialogListener(this));
                builder.show();
                return;
            }
            SequenceCounter.getInstance().increment();
            // Appending an empty string turns a null message into the text "null" instead of
            // passing null to the toast.
            ToastUtils.showToast(result.message + "", Toast.LENGTH_SHORT);
            return;
        }
        SequenceCounter.getInstance().reset();
        // The id is kept on the activity as a string because FightDetailConfirmListener later puts
        // it into the pay intent.
        activity.cartId = String.valueOf(result.cart_id);
        activity.requestTradeConfirm(activity.cartId);
    }

    /**
     * Left empty so the loading dialog stays up after a successful add. The follow-up
     * trade-confirm request's listener dismisses it.
     */
    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        // On a network error the dialog is hidden as well, since onComplete does nothing here.
        activity.handleException(e);
        activity.dismissLoadingDialog();
    }
}

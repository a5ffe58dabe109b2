/*
 * Handles the response to a coin exchange request from RebateCoinApplyFragment. On success it
 * shows a toast and adds the exchanged amount to the cached user's expensesSum, then saves the
 * user info. It then closes the activity and opens PayApplyRecordActivity. On failure it shows the
 * server message. onComplete dismisses the loading dialog, and errors go to ExceptionHelper.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.PayApplyRecordActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class CoinExchangeCallback implements RequestListener<CommonData> {
    final RebateCoinApplyFragment fragment;

    CoinExchangeCallback(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(CommonData cData) {
        if (cData.success) {
            ToastUtils.showToast("兑换米币成功！", Toast.LENGTH_SHORT);
            MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // The amount in the field is in the units MoneyWaitCallback gets by dividing by 100.
            // It is scaled back up before being added: an amount of 12.5 adds 1250.0. The
            // multiplication is done in float and then widened to double.
            userInfo.expensesSum = ((double) (this.fragment.amount * 100.0f)) + userInfo.expensesSum;
            UserInfoManager.getInstance().saveUserInfo(userInfo);
            // getActivity() is null when the fragment is detached. In that case the user info is
            // still saved, but no navigation happens.
            if (this.fragment.getActivity() != null) {
                // The activity is finished first and then used as the context to launch the record
                // screen.
                this.fragment.getActivity().finish();
                ActivityNavigator.startActivityHold(this.fragment.getActivity(), new Intent(this.fragment.getActivity(), PayApplyRecordActivity.class));
                return;
            }
            return;
        }
        ToastUtils.showToast(cData.message, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onComplete() {
        this.fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
    }
}

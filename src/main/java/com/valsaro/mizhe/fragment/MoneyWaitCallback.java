/*
 * Handles the balance response for RebateCoinApplyFragment. It computes the extra rate and the
 * withdrawable amount (exchangeRate), cuts the amount to two decimals, and shows it as the input
 * hint. It shows the rule tip and passes the amount to updateExchangeAmount as the default. It
 * then copies coin, incomeSum and expensesSum into the cached user info, saving only when one of
 * them changed.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.MoneyWait;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.MoneyFormatter;

final class MoneyWaitCallback implements RequestListener<MoneyWait> {
    final RebateCoinApplyFragment fragment;

    MoneyWaitCallback(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(MoneyWait moneyWait) {
        // A coinWithdrawRate of 1.2 gives an extraRate of about 0.2.
        this.fragment.extraRate = moneyWait.coinWithdrawRate - 1.0f;
        // Income and expenses are divided by 100, and applySum is then subtracted as it is.
        // Example: income 10000, expenses 2500 and applySum 20 give 75 - 20 = 55.
        this.fragment.exchangeRate = (moneyWait.incomeSum - moneyWait.expensesSum) / 100.0f;
        this.fragment.exchangeRate -= moneyWait.applySum;
        String text = Float.toString(this.fragment.exchangeRate);
        // Truncates instead of rounding: a string of "55.678" becomes 55.67.
        if (text.contains(".") && (text.length() - text.indexOf(".")) - 1 > 2) {
            this.fragment.exchangeRate = Float.valueOf(text.substring(0, text.indexOf(".") + 3));
        }
        // AmountTextWatcher clears this hint on the first edit.
        this.fragment.balanceEdit.setHint(MoneyFormatter.format(this.fragment.exchangeRate));
        if (TextUtils.isEmpty(moneyWait.coinTip)) {
            this.fragment.ruleText.setVisibility(View.GONE);
        } else {
            this.fragment.ruleText.setVisibility(View.VISIBLE);
            this.fragment.ruleText.setText(moneyWait.coinTip);
        }
        // Pre-fills the exchange amount with the full withdrawable balance.
        this.fragment.updateExchangeAmount(this.fragment.exchangeRate);
        MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // Uses exact == on the three values and saves only when any of them differs from the
        // cached copy.
        if (!(userInfo.coin == moneyWait.coin && userInfo.expensesSum == moneyWait.expensesSum && userInfo.incomeSum == moneyWait.incomeSum)) {
            userInfo.coin = moneyWait.coin;
            userInfo.expensesSum = moneyWait.expensesSum;
            userInfo.incomeSum = moneyWait.incomeSum;
            UserInfoManager.getInstance().saveUserInfo(userInfo);
        }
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

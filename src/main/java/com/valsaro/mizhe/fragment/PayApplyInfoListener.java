/*
 * Handles the response that loads withdrawal info for the pay-apply screen. While the fragment is
 * added, it stores the pending amount, computes the amount available to withdraw, shows or hides
 * the banner, and builds a tip with the amount and account highlighted in orange. It then syncs
 * the cached user's coin and sums with the response, saving only when a value differs. onComplete
 * dismisses the loading dialog only if it is the one captured at construction, so a dialog shown
 * later for another request stays open.
 */
package com.valsaro.mizhe.fragment;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.MoneyWait;
import com.valsaro.mizhe.user.UserInfoManager;

final class PayApplyInfoListener implements RequestListener {
    final PayApplyFragment payApplyFragment;
    /**
     * This is captured in the constructor, so the listener must be created after the fragment
     * shows its loading dialog. If the captured value is null, onComplete never dismisses
     * anything.
     */
    private final Object ownDialog;

    PayApplyInfoListener(PayApplyFragment payApplyFragment) {
        this.payApplyFragment = payApplyFragment;
        this.ownDialog = payApplyFragment.loadingDialog;
    }

    @Override
    public final void onComplete() {
        if (this.payApplyFragment.loadingDialog != null && this.payApplyFragment.loadingDialog == this.ownDialog) {
            this.payApplyFragment.loadingDialog.dismiss();
            this.payApplyFragment.loadingDialog = null;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        MoneyWait moneyWait = (MoneyWait) obj;
        if (this.payApplyFragment.isAdded()) {
            // The int cast truncates applySum toward zero.
            this.payApplyFragment.pendingAmount = (int) moneyWait.applySum;
            // The net sum is divided by 100 and floored. For example, incomeSum 12345 minus
            // expensesSum 2000 gives 103.45, which floors to 103.
            int floor = (int) Math.floor((moneyWait.incomeSum - moneyWait.expensesSum) / 100.0);
            if (TextUtils.isEmpty(moneyWait.mPayApplyBanner)) {
                this.payApplyFragment.bannerLayout.setVisibility(View.GONE);
            } else {
                this.payApplyFragment.bannerLayout.setVisibility(View.VISIBLE);
                this.payApplyFragment.bannerText.setText(moneyWait.mPayApplyBanner);
            }
            this.payApplyFragment.availableMoneyTitle.setVisibility(View.VISIBLE);
            // The displayed amount is the floored balance minus the pending amount, for example
            // 103 - 50 = 53. It goes negative when the pending amount exceeds the balance.
            this.payApplyFragment.availableMoneyTitle.setText(this.payApplyFragment.getString(R.string.pay_apply_money_available, new Object[]{Integer.valueOf(floor - this.payApplyFragment.pendingAmount)}));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Two separate span objects are needed because setting the same span instance a second
            // time moves it instead of adding another highlight.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff6600"));
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#ff6600"));
            // With a pending amount, the tip names both that amount and the account. Otherwise it
            // names only the account.
            if (this.payApplyFragment.pendingAmount > 0) {
                String format = String.format("当前正在处理的提现金额为%d元,收款支付宝账户为%s,将提现到支付宝集分宝,1元=100集分宝,去淘宝购物可抵现金", new Object[]{Integer.valueOf(this.payApplyFragment.pendingAmount), this.payApplyFragment.userInfo.alipay});
                spannableStringBuilder.append(format);
                try {
                    // If indexOf returns -1 or the account is null, setSpan or indexOf throws
                    // and the plain text is shown instead.
                    spannableStringBuilder.setSpan(foregroundColorSpan2, format.indexOf(String.valueOf(this.payApplyFragment.pendingAmount)), format.indexOf(String.valueOf(this.payApplyFragment.pendingAmount)) + String.valueOf(this.payApplyFragment.pendingAmount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(foregroundColorSpan, format.indexOf(this.payApplyFragment.userInfo.alipay), format.indexOf(this.payApplyFragment.userInfo.alipay) + this.payApplyFragment.userInfo.alipay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.payApplyFragment.tips.setText(spannableStringBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback shows the same text without highlighting.
                    this.payApplyFragment.tips.setText(format);
                }
            } else {
                String format2 = String.format("收款支付宝账户为%s,将提现到支付宝集分宝,1元=100集分宝,去淘宝购物可抵现金", new Object[]{this.payApplyFragment.userInfo.alipay});
                spannableStringBuilder.append(format2);
                try {
                    spannableStringBuilder.setSpan(foregroundColorSpan, format2.indexOf(this.payApplyFragment.userInfo.alipay), format2.indexOf(this.payApplyFragment.userInfo.alipay) + this.payApplyFragment.userInfo.alipay.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.payApplyFragment.tips.setText(spannableStringBuilder);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    this.payApplyFragment.tips.setText(format2);
                }
            }
        }
        // This block sits outside the isAdded check, so the cached user is updated even after the
        // fragment is detached.
        MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // The user info is saved only when at least one of the three values differs from the
        // response.
        if (userInfo.coin != moneyWait.coin || userInfo.expensesSum != moneyWait.expensesSum || userInfo.incomeSum != moneyWait.incomeSum) {
            userInfo.coin = moneyWait.coin;
            userInfo.expensesSum = moneyWait.expensesSum;
            userInfo.incomeSum = moneyWait.incomeSum;
            UserInfoManager.getInstance().saveUserInfo(userInfo);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (this.payApplyFragment.getActivity() != null) {
            ((BaseActivity) this.payApplyFragment.getActivity()).handleException(e);
        }
    }
}

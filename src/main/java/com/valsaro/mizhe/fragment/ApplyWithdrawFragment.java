/*
 * Withdraws balance to a bound Alipay account. The fragment reads the balance in cents, the phone
 * and the Alipay account from its arguments, sends a verification code to that phone, and submits
 * the amount with the code and login password. ApplyWithdrawSubmitClickListener checks the form
 * and calls back into the static submit methods, which reuse the fragment's two request listeners.
 * An AuthCodeCountDown locks the get-code button for 60 seconds between sends.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.net.request.ApplyWithdrawalsRequest;
import com.valsaro.mizhe.model.net.request.GetMibeiAuthCodeRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.SmsCodeReader;

/**
 * 申请提现：把米呗余额提到已绑定的支付宝，需短信验证码和登录密码
 */
public class ApplyWithdrawFragment extends BaseFragment {

    EditText amountEdit;
    EditText authCodeEdit;
    EditText passwordEdit;
    private TextView alipayText;
    private Button getCodeButton;

    // 余额，单位分
    int amount;
    /**
     * The amount last typed, in yuan, written by the submit listener; it is multiplied by 100 and
     * rounded to get cents.
     */
    float ratio;
    /**
     * Verification code and login password joined, as sent with the withdrawal.
     */
    String passport;
    private String phone;

    AuthCodeCountDown countDownTimer;
    SmsCodeReader poller;

    private RequestListener codeListener = new WithdrawListener(this);
    private RequestListener applyListener = new ApplyWithdrawListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_apply_withdraw, container, false);
        alipayText = (TextView) mFragmentView.findViewById(R.id.tv_alipay);
        amountEdit = (EditText) mFragmentView.findViewById(R.id.et_amount);
        authCodeEdit = (EditText) mFragmentView.findViewById(R.id.et_auth_code);
        passwordEdit = (EditText) mFragmentView.findViewById(R.id.et_password);
        getCodeButton = (Button) mFragmentView.findViewById(R.id.btn_get_code);
        Bundle args = getArguments();
        // The fragment expects arguments carrying amt (balance in cents), phone and alipay.
        amount = args.getInt("amt");
        phone = args.getString("phone");
        // The balance text below gets amt divided by 100, so 12345 cents is passed as 123.45.
        alipayText.setText(args.getString("alipay"));
        ((TextView) mFragmentView.findViewById(R.id.tv_balance)).setText(
                getString(R.string.apply_withdraw_balance, amount / 100.0f));
        mFragmentView.findViewById(R.id.ll_alipay).setOnClickListener(new ApplyWithdrawBindClickListener(this));
        getCodeButton.setOnClickListener(new ApplyWithdrawClickListener(this));
        mFragmentView.findViewById(R.id.btn_submit).setOnClickListener(new ApplyWithdrawSubmitClickListener(this));
        return mFragmentView;
    }

    // 发送提现验证码到绑定的手机
    static void withdraw(ApplyWithdrawFragment fragment) {
        // Code requests use the key withdraw and the phone from the arguments; the reply goes to
        // codeListener.
        GetMibeiAuthCodeRequest request = new GetMibeiAuthCodeRequest().setKey("withdraw").setTel(fragment.phone);
        request.setRequestListener(fragment.codeListener);
        fragment.addRequestToQueue(request);
        fragment.showLoadingDialog(R.string.message_auth_code_sending, false);
    }

    // 10 元以内的小额提现先确认
    static void submitSmallWithdraw(ApplyWithdrawFragment fragment, int applyAmt, String passport) {
        new AlertDialog.Builder(fragment.getActivity()).setMessage(R.string.apply_withdraw_small_tip)
                .setPositiveButton(R.string.confirm, new ApplyWithdrawDialogClickListener(fragment, applyAmt, passport))
                .setNegativeButton(R.string.cancel, new ApplyWithdrawDialogCancelListener(fragment)).show();
    }

    /**
     * Submits the confirmed small amount exactly as a normal withdrawal.
     */
    static void onDialogClick(ApplyWithdrawFragment fragment, int applyAmt, String passport) {
        submitWithdraw(fragment, applyAmt, passport);
    }

    static void submitWithdraw(ApplyWithdrawFragment fragment, int applyAmt, String passport) {
        // applyAmt is in cents; the reply goes to applyListener, shared by the small and normal
        // submit paths.
        ApplyWithdrawalsRequest request = new ApplyWithdrawalsRequest().setApplyAmt(applyAmt).setPassport(passport);
        request.setRequestListener(fragment.applyListener);
        fragment.addRequestToQueue(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity started with request code 1000 returns OK, the Alipay account is
        // re-read from the user info held by UserInfoManager.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            alipayText.setText(UserInfoManager.getInstance().getUserInfo().alipay);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks from touching a button whose view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Counts 60 seconds in 1-second ticks; each tick disables the button and shows whole seconds
     * left, so 42500 ms left shows 42, and the finish re-enables it with the get-code text.
     */
    final class AuthCodeCountDown extends CountDownTimer {
        AuthCodeCountDown() {
            super(60 * 1000L, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(getString(R.string.apply_withdraw_resend, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (getCodeButton != null) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.get_auth_code);
            }
        }
    }
}

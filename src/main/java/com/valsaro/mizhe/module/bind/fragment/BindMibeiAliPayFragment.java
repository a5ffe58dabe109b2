/*
 * Binds an Alipay account for a logged-in user. The form shows the current account, if there is
 * one, and takes a new account, a real name and an SMS code. Static helpers take the fragment and
 * are reached from its click listeners: one sends the code request, one checks the form and asks
 * for confirmation in a dialog, one submits the bind. Each request is kept in a field and is
 * rebuilt only after the previous one isFinished, so repeated taps do not queue duplicates.
 * onActivityCreated sends users who are not logged in to login and asks for a verified phone;
 * onDestroyView finishes pending requests, cancels the timer and drops view references.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.BindMibeiAliPayRequest;
import com.valsaro.mizhe.model.net.request.GetMibeiAuthCodeRequest;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.LoadingDialogManager;
import com.valsaro.mizhe.utils.SmsCodeReader;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 绑定支付宝账号
 */
public class BindMibeiAliPayFragment extends BaseFragment {

    private TextView noticeText;
    private View currentAccountLayout;
    private TextView currentAccountText;
    private View newAccountLayout;
    EditText newAccountEdit;
    EditText realNameEdit;
    EditText authCodeEdit;
    private Button sendAuthCodeButton;
    private Button bindButton;

    /**
     * A tap while the previous code request is still running does nothing. The request carries
     * only the key "bind_alipay", not a phone number.
     */
    static void sendAuthCode(BindMibeiAliPayFragment fragment) {
        if (fragment.authCodeRequest == null || fragment.authCodeRequest.isFinished) {
            fragment.authCodeRequest = new GetMibeiAuthCodeRequest().setKey("bind_alipay");
            fragment.authCodeRequest.setRequestListener(fragment.authCodeListener);
            fragment.addRequestToQueue(fragment.authCodeRequest);
            fragment.showLoadingDialog(R.string.message_auth_code_sending, false);
        }
    }

    /**
     * Checks run in order and stop at the first failure: the account must pass the email or
     * phone-number test, then the code must not be empty. Only then is the confirmation dialog
     * shown, and a failing field shakes.
     */
    static void confirmBind(BindMibeiAliPayFragment fragment) {
        String account = fragment.newAccountEdit.getText().toString();
        // 校验支付宝账号格式
        if (!MizheUtils.isValidEmail(account) && !MizheUtils.isPhoneNumber(account)) {
            ToastUtils.showToast(R.string.toast_invalid_ali_pay);
            Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake);
            fragment.newAccountEdit.startAnimation(animation);
        } else {
            fragment.realNameEdit.getText().toString();
            if (TextUtils.isEmpty(fragment.authCodeEdit.getText().toString())) {
                ToastUtils.showToast(R.string.pay_apply_bind_phone_input_code);
                Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake);
                fragment.authCodeEdit.startAnimation(animation);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(R.string.dialog_title_notice);
                View view = View.inflate(fragment.getActivity(), R.layout.dialog_message, null);
                SpannableString message = new SpannableString(fragment.getString(R.string.dialog_message_bind_ali_pay, account));
                // The red span runs from index 14 to the end of the formatted message. A message
                // shorter than 14 characters would make setSpan throw, so the offset depends on
                // the string resource's wording.
                message.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.bg_red)),
                        14, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) view.findViewById(R.id.tv_message)).setText(message);
                builder.setView(view);
                // The negative button has no listener, so it only closes the dialog and leaves the
                // form as typed.
                builder.setNegativeButton(R.string.dialog_btn_cancel_to_edit, null);
                builder.setPositiveButton(R.string.dialog_btn_sure_to_bind, new BindMibeiAliPayNegativeListener(fragment));
                builder.show();
            }
        }
    }

    /**
     * Switches the host BindActivity to type 1 with isOa false and redraws it; the casts throw if
     * the host is any other activity.
     */
    static void goToBindPhone(BindMibeiAliPayFragment fragment) {
        ((BindActivity) fragment.getActivity()).type = 1;
        ((BindActivity) fragment.getActivity()).isOa = false;
        ((BindActivity) fragment.getActivity()).showFragment();
    }

    /**
     * Guarded like sendAuthCode. It reads the account, code and real name as they stand when
     * called, so edits made while the dialog is open are included.
     */
    static void bindAliPay(BindMibeiAliPayFragment fragment) {
        if (fragment.bindRequest == null || fragment.bindRequest.isFinished) {
            fragment.bindRequest = new BindMibeiAliPayRequest().setAliPay(fragment.newAccountEdit.getText().toString())
                    .setCode(fragment.authCodeEdit.getText().toString()).setRealName(fragment.realNameEdit.getText().toString());
            fragment.bindRequest.setRequestListener(fragment.bindListener);
            fragment.addRequestToQueue(fragment.bindRequest);
            fragment.showLoadingDialog(R.string.message_binding, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer and the dialog manager are made once per fragment instance, not per view.
        authCodeTimer = new AuthCodeTimer();
        progressDialog = new LoadingDialogManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_ali_pay, container, false);
        noticeText = (TextView) view.findViewById(R.id.tv_notice);
        currentAccountLayout = view.findViewById(R.id.ll_current_account);
        currentAccountText = (TextView) view.findViewById(R.id.tv_current_account);
        newAccountLayout = view.findViewById(R.id.ll_new_account);
        newAccountEdit = (EditText) view.findViewById(R.id.et_new_account);
        realNameEdit = (EditText) view.findViewById(R.id.et_real_name);
        authCodeEdit = (EditText) view.findViewById(R.id.et_auth_code);
        sendAuthCodeButton = (Button) view.findViewById(R.id.btn_send_auth_code);
        bindButton = (Button) view.findViewById(R.id.btn_bind);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MIUserInfo info = UserInfoManager.getInstance().getUserInfo();
        // With no current account, that row is hidden and the new-account row takes the
        // top-rounded background, so it looks like the first row.
        if (info != null && !TextUtils.isEmpty(info.alipay)) {
            currentAccountText.setText(info.alipay);
        } else {
            currentAccountLayout.setVisibility(View.GONE);
            newAccountLayout.setBackgroundResource(R.drawable.label_selector_radius_top);
        }
        sendAuthCodeButton.setOnClickListener(new BindMibeiAliPayClickListener(this));
        bindButton.setOnClickListener(new BindMibeiAliPayActionListener(this));
        userInfo = UserInfoManager.getInstance().getUserInfo();
        // A logged-in user whose tel is empty, or whose multi-sign data marks the phone
        // unverified, gets a dialog that cannot be cancelled, so the only way on is its confirm
        // button.
        if (UserSession.isLoggedIn()) {
            if (TextUtils.isEmpty(userInfo.tel)
                    || (userInfo.mMultiSign != null && !userInfo.mMultiSign.mTelephoneVerified)) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title_notice);
                builder.setMessage(R.string.dialog_message_invalid_telephone);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new BindMibeiAliPayPositiveListener(this));
                builder.show();
            }
        } else {
            // A user who is not logged in is sent to LoginActivity and the host finishes, but the
            // steps below still run.
            ToastUtils.showToast(R.string.toast_no_login);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            ActivityNavigator.startActivityHold(getActivity(), intent);
            getActivity().finish();
        }
        if (userInfo != null && !TextUtils.isEmpty(userInfo.tel)) {
            noticeText.setVisibility(View.VISIBLE);
            // Shows the last four digits of tel, for example "13800001234" gives "1234"; a tel
            // shorter than four characters would make substring throw.
            noticeText.setText(getString(R.string.notice_bind_ali_pay, userInfo.tel.substring(userInfo.tel.length() - 4)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentAccountLayout = null;
        currentAccountText = null;
        authCodeEdit = null;
        realNameEdit = null;
        newAccountEdit = null;
        bindButton = null;
        sendAuthCodeButton = null;
        // Pending requests are finished and the timer cancelled here, because their callbacks
        // would otherwise reach views that were just set to null.
        if (authCodeRequest != null) {
            authCodeRequest.finish();
        }
        if (bindRequest != null) {
            bindRequest.finish();
        }
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
            authCodeTimer = null;
        }
        if (asyncHelper != null) {
            asyncHelper.unregister();
        }

    }

    GetMibeiAuthCodeRequest authCodeRequest;
    /**
     * Made at construction, so the same listener instance serves every code request this fragment
     * sends.
     */
    RequestListener<CommonData> authCodeListener = new BindMibeiAliPayCodeListener(this);

    BindMibeiAliPayRequest bindRequest;
    RequestListener<CommonData> bindListener = new BindMibeiAliPaySubmitListener(this);

    private LoadingDialogManager progressDialog;
    AuthCodeTimer authCodeTimer;

    SmsCodeReader asyncHelper;

    private MIUserInfo userInfo;

    /**
     * A 60-second countdown that ticks once a second; the null checks cover ticks that arrive
     * after onDestroyView has cleared the button.
     */
    final class AuthCodeTimer extends CountDownTimer {

        public AuthCodeTimer() {
            super(60000, 1000);
        }

        @Override
        public final void onFinish() {
            if (sendAuthCodeButton != null) {
                sendAuthCodeButton.setEnabled(true);
                sendAuthCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // The remaining seconds come from integer division: 45300 ms gives 45, so the label
            // reads "(45)..." followed by the get-code text, and the button stays disabled until
            // onFinish.
            if (sendAuthCodeButton != null) {
                sendAuthCodeButton.setEnabled(false);
                sendAuthCodeButton.setText("(" + millisUntilFinished / 1000 + ")..."
                        + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }
    }
}

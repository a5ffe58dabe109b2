/*
 * Handles login with a phone number and an SMS code. Static helpers read the input views, validate
 * the number, build one request at a time and queue it with the inherited addRequestToQueue, and a
 * separate listener object receives each kind of reply. A second path fetches upstream-SMS details
 * and queues check requests, counting the check attempts in smsCheckCount. Login completes through
 * EventBus: onCreateView registers the fragment, and onEventMainThread closes the activity with
 * RESULT_OK when the posted UserHolder has userType 1. Views are wired in onCreateView and then
 * onActivityCreated, and onDestroyView cancels the countdown, the dialog and any pending timer
 * message.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.mizhe.model.net.request.UpstreamSMSCheckRequest;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.module.login.request.LoginRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.CaptchaDialog;
import com.valsaro.mizhe.utils.FormValidator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.VerifyCodeButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 快捷登陆
 */
public class FastLoginFragment extends BaseFragment {

    private Button fastLoginButton;
    CustomAutoCompleteTextView phoneInput;
    EditText codeInput;
    VerifyCodeButton sendCodeButton;
    TextView upstreamSmsHint;

    /**
     * Refilled from the inputs on each submit, with spaces stripped from the number.
     */
    String phone;
    String code;

    String authCode;
    String session;
    /**
     * Increased once per queued upstream check and set back to zero by resetSmsCheckCount.
     */
    int smsCheckCount;
    CaptchaDialog smsObserver;

    GetAuthCodeRequest authCodeRequest;
    LoginRequest loginRequest;
    GetUpstreamSmsRequest upstreamSmsRequest;
    UpstreamSMSCheckRequest upstreamSmsCheckRequest;

    public FastLoginFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 请求上行短信
     */
    static void requestUpstreamSms(FastLoginFragment fragment, String tel) {
        // Only one upstream-SMS request is held at a time. A new one is built only when none
        // exists or the last has finished; otherwise the call does nothing, not even show the
        // loading dialog.
        if (fragment.upstreamSmsRequest == null || fragment.upstreamSmsRequest.isFinished) {
            fragment.upstreamSmsRequest = new GetUpstreamSmsRequest().setKey("quick_login").setTel(tel);
            fragment.upstreamSmsRequest.setRequestListener(fragment.upstreamSmsListener);
            fragment.addRequestToQueue(fragment.upstreamSmsRequest);
            fragment.showLoadingDialog(R.string.message_get_upstream_sms);
        }
    }

    /**
     * 校验手机号并发送验证码
     */
    static void sendAuthCode(FastLoginFragment fragment) {
        // Spaces are removed first, so a number typed with spaces is validated as its digits.
        fragment.phone = fragment.phoneInput.getText().toString().replace(" ", "");
        // An invalid number shakes the input and shows a toast instead of sending anything.
        if (fragment.phone.length() != 0 && MizheUtils.isPhoneNumber(fragment.phone)) {
            fragment.authCodeRequest = new GetAuthCodeRequest().setKey("quick_login").setTel(fragment.phone);
            fragment.authCodeRequest.setRequestListener(fragment.authCodeListener);
            fragment.addRequestToQueue(fragment.authCodeRequest);
            fragment.showLoadingDialog(R.string.message_auth_code_sending, false);
        } else {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_num_phone);
        }
    }

    /**
     * 校验输入并发起快捷登陆
     */
    static void fastLogin(FastLoginFragment fragment) {
        // Both inputs are re-read here, but only the number is validated; the code is sent as
        // typed.
        fragment.phone = fragment.phoneInput.getText().toString().replace(" ", "");
        fragment.code = fragment.codeInput.getText().toString();
        // Empty and malformed numbers are checked separately so each gets its own message.
        if (fragment.phone.length() == 0) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_empty_phone);
        } else if (!MizheUtils.isPhoneNumber(fragment.phone)) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_num_phone);
        } else {
            // An unfinished earlier login is finished and dropped before a new one is built, so at
            // most one login request is held.
            if (fragment.loginRequest != null && !fragment.loginRequest.isFinished) {
                fragment.loginRequest.finish();
                fragment.loginRequest = null;
            }
            fragment.loginRequest = new LoginRequest();
            fragment.loginRequest.setRequestListener(fragment.loginListener);
            // quickLogin loads the number and code into the request before it is queued.
            fragment.loginRequest.quickLogin(fragment.phone, fragment.code);
            fragment.addRequestToQueue(fragment.loginRequest);
            fragment.showLoadingDialog(R.string.loginning, false);
        }
    }

    /**
     * Zeroes the attempt counter and returns the new value, 0.
     */
    static int resetSmsCheckCount(FastLoginFragment fragment) {
        fragment.smsCheckCount = 0;
        return 0;
    }

    /**
     * 验证码未填写完整时，查询上行短信校验结果
     */
    static void checkUpstreamSms(FastLoginFragment fragment) {
        String tel = fragment.phoneInput.getText().toString().replace(" ", "");
        String inputCode = fragment.codeInput.getText().toString();
        // A check is queued only when no check is running and either field is empty or the code is
        // not exactly 6 characters. For example, a 4-character code queues a check and a
        // 6-character code does not; an empty number is sent as an empty tel.
        if ((fragment.upstreamSmsCheckRequest == null || fragment.upstreamSmsCheckRequest.isFinished)
                && (TextUtils.isEmpty(tel) || TextUtils.isEmpty(inputCode) || inputCode.length() != 6)) {
            // Counted before queueing, so the count includes requests whose replies have not yet
            // arrived.
            fragment.smsCheckCount++;
            fragment.upstreamSmsCheckRequest = new UpstreamSMSCheckRequest().setKey("quick_login").setTel(tel);
            fragment.upstreamSmsCheckRequest.setRequestListener(fragment.upstreamSmsCheckListener);
            fragment.addRequestToQueue(fragment.upstreamSmsCheckRequest);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("短信快捷登录");
        // The dialog is created with each new view, and its listener points back at this fragment;
        // onDestroyView dismisses it.
        smsObserver = new CaptchaDialog(getContext());
        smsObserver.setListener(new FastLoginRefreshCallback(this));

        mFragmentView = inflater.inflate(R.layout.fragment_fast_login, container, false);
        phoneInput = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.login_edt_phone);
        sendCodeButton = (VerifyCodeButton) mFragmentView.findViewById(R.id.btn_send_auth_code);
        fastLoginButton = (Button) mFragmentView.findViewById(R.id.login_btn_fast_login);
        codeInput = (EditText) mFragmentView.findViewById(R.id.et_fast_login_code);
        sendCodeButton.setTickListener(countdownListener);
        upstreamSmsHint = (TextView) mFragmentView.findViewById(R.id.tv_upstream_sms);
        upstreamSmsHint.setVisibility(View.GONE);
        // The upstream-SMS hint starts hidden, and tapping it goes through its own click listener.
        upstreamSmsHint.setOnClickListener(new FastLoginSubmitClickListener(this));
        // Registration lets onEventMainThread receive UserHolder events posted on the default bus.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Runs after onCreateView, so every view bound here already exists.
        FormValidator.bindButton(fastLoginButton, phoneInput, codeInput);
        phoneInput.requestFocus();
        phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(this));
        fastLoginButton.setOnClickListener(new FastLoginSubmitListener(this));
        sendCodeButton.setOnClickListener(new FastLoginResendListener(this));
    }

    /**
     * 请求刷新用户信息
     */
    public static void clearSession() {
        UserInfoManager.getInstance().requestUserInfo();
    }

    /**
     * EventBus calls this on the main thread when a UserHolder is posted; userType 1 counts as
     * logged in.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(UserHolder holder) {
        if (holder.userType == 1) {
            MobclickAgent.onEvent(getActivity(), "kLogined");
            UserSession.onLogin();
            // The null check covers an event that arrives after the fragment has lost its
            // activity.
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            // Any other userType removes the stored session key and shows the login error.
            PreferenceUtils.removeKey(mApp, "mizhe_pref_session");
            ToastUtils.showToast(R.string.error_login);
        }
        // Runs on both branches, so the dialog shown by fastLogin closes either way.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown and dialog before the views go away; afterward, pending message 1 is
        // removed so the timer does not fire later.
        if (sendCodeButton != null) {
            sendCodeButton.cancelCountdown();
        }
        if (smsObserver != null) {
            smsObserver.dismiss();
        }
        super.onDestroyView();
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
        }
    }

    /**
     * 触发访问手机号验证
     */
    RequestListener<CheckCommonData> authCodeListener = new FastLoginListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // If a timer is marked pending, any queued message 1 is replaced by one due 2000 ms later,
        // so returning to the screen restarts a single delay instead of stacking messages.
        if (timerPending) {
            timerHandler.removeMessages(1);
            timerHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    boolean timerPending = false;
    /**
     * Field initializers run before the constructor body, so this handler and these listeners
     * exist before onCreateView and onActivityCreated use them.
     */
    Handler timerHandler = new FastLoginHandler(this);
    RequestListener loginListener = new FastLoginCallback(this);
    private VerifyCodeButton.TickListener countdownListener = new VerifyCodeCountdownListener(this);

    /**
     * 获取上行短信回调
     */
    RequestListener upstreamSmsListener = new FastLoginSmsCallback(this);

    /**
     * 上行短信校验回调
     */
    RequestListener upstreamSmsCheckListener = new FastLoginSmsListener(this);
}

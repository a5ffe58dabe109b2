/*
 * Phone-number registration screen. It checks the phone, code and password fields and queues a
 * RegisterRequest. It also sends verification codes, and for users who get no code it fetches an
 * upstream SMS and then polls whether that SMS was checked. Each request has a callback object
 * held as a field, and those callbacks call the static helpers here with the fragment. The final
 * result comes back as a UserHolder event on the main thread. A Handler message with what=1 drives
 * the repeated polling and is restarted on resume while countingDown is set.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.RegisterPopDialogActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.GetUpstreamSmsRequest;
import com.valsaro.mizhe.model.net.request.UpstreamSMSCheckRequest;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.module.login.model.RegisterPopup;
import com.valsaro.mizhe.module.login.request.RegisterRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.CaptchaDialog;
import com.valsaro.mizhe.utils.FormValidator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.VerifyCodeButton;
import com.umeng.analytics.MobclickAgent;

//注册页
@AnalyticsPage(value = "\u6ce8\u518c\u9875\u9762")
public class RegisterForPhoneFragment extends BaseFragment {

    CustomAutoCompleteTextView phoneInput;
    EditText pwdInput;
    EditText codeInput;
    private Button registerButton;
    VerifyCodeButton authCodeButton;
    private TextView lawText;
    private TextView mailText;
    TextView upstreamSmsText;
    ImageView hidePasswordView;
    String phone;
    String password;
    String verifyCode;
    String account;
    private ConfigManager appConfig;
    RegisterPopup registerPopup;

    /**
     * Captcha layer; it is created in onCreateView and dismissed in onDestroyView.
     */
    CaptchaDialog connectionWatcher;  //验证码弹层
    GetAuthCodeRequest authCodeRequest; //获取验证码接口

    /**
     * Each request field keeps the last request sent, and each listener field is the callback that
     * the matching request is given.
     */
    RequestListener<CheckCommonData> authCodeCallback = new RegisterForPhoneCheckCallback(this);

    //注册
    RegisterRequest registerRequest;
    RequestListener registerCallback = new RegisterForPhoneRegisterCallback(this);

    /**
     * Counts upstream-check requests sent by checkUpstreamSms; resetRetryCount sets it back to
     * zero.
     */
    int retryCount;

    //发送验证码到上行短信
    GetUpstreamSmsRequest upstreamSmsRequest;
    UpstreamSMSCheckRequest upstreamCheckRequest;
    RequestListener upstreamSmsCallback = new RegisterForPhoneSendSmsCallback(this);
    RequestListener upstreamCheckCallback = new RegisterForPhoneSmsListener(this);//发送短信的返回结果

    private VerifyCodeButton.TickListener countdownCallback = new RegisterForPhoneCountdownListener(this);

    /**
     * Handler for the polling message with what=1; countingDown tells onResume whether to restart
     * it.
     */
    Handler timerHandler = new RegisterForPhoneHandler(this);
    boolean countingDown = false;

    public RegisterForPhoneFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sends a new request only when none exists or the last one has finished, so repeated taps
     * while one is in flight do nothing.
     */
    static void getUpstreamSms(RegisterForPhoneFragment fragment, String tel) {
        if (fragment.upstreamSmsRequest == null || fragment.upstreamSmsRequest.isFinished) {
            fragment.upstreamSmsRequest = new GetUpstreamSmsRequest().setKey("register").setTel(tel);
            fragment.upstreamSmsRequest.setRequestListener(fragment.upstreamSmsCallback);
            fragment.addRequestToQueue(fragment.upstreamSmsRequest);
            fragment.showLoadingDialog(R.string.message_get_upstream_sms, false);
        }
    }

    /**
     * Spaces are stripped before validation, so input typed with spaces is checked and sent as one
     * unbroken number. A number that is empty or invalid gets a shake and a toast instead of a
     * request.
     */
    static void sendAuthCode(RegisterForPhoneFragment fragment) {
        fragment.phone = fragment.phoneInput.getText().toString().replace(" ", "");
        if (fragment.phone.length() != 0 && MizheUtils.isPhoneNumber(fragment.phone)) {
            fragment.authCodeRequest = new GetAuthCodeRequest().setKey("register").setTel(fragment.phone);
            fragment.authCodeRequest.setRequestListener(fragment.authCodeCallback);
            fragment.addRequestToQueue(fragment.authCodeRequest);
            fragment.showLoadingDialog(R.string.message_auth_code_sending, false);
        } else {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_num_phone);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: empty phone, then empty
     * password, then phone format, then password length. A 5-character password gets
     * error_pwd_length, while 6 and 16 characters are sent. Only the phone has spaces stripped;
     * the password and code are used as typed.
     */
    static void doRegister(RegisterForPhoneFragment fragment) {
        fragment.phone = fragment.phoneInput.getText().toString().replace(" ", "");
        fragment.password = fragment.pwdInput.getText().toString();
        fragment.verifyCode = fragment.codeInput.getText().toString();
        if (fragment.phone.length() == 0) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_empty_phone);
        } else if (fragment.password.length() == 0) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.pwdInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_empty_pwd);
        } else if (!MizheUtils.isPhoneNumber(fragment.phone)) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_num_phone);
        } else if (fragment.password.length() >= 6 && fragment.password.length() <= 16) {
            // A fresh RegisterRequest is built for each attempt, and the phone, password and code
            // are passed to it through setEncryptedPassport.
            fragment.registerRequest = new RegisterRequest();
            fragment.registerRequest.setRequestListener(fragment.registerCallback);
            fragment.registerRequest.setEncryptedPassport(fragment.phone, fragment.password, fragment.verifyCode);
            fragment.addRequestToQueue(fragment.registerRequest);
            fragment.showLoadingDialog(R.string.registering, false);
        } else {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.pwdInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_pwd_length);
        }
    }

    /**
     * Returns the new count of 0 so callers can reset it and use the value in one expression.
     */
    static int resetRetryCount(RegisterForPhoneFragment fragment) {
        fragment.retryCount = 0;
        return 0;
    }

    // 验证码未填写完整时查询上行短信的校验结果
    static void checkUpstreamSms(RegisterForPhoneFragment fragment) {
        String tel = fragment.phoneInput.getText().toString().replace(" ", "");
        String code = fragment.codeInput.getText().toString();
        if ((fragment.upstreamCheckRequest == null || fragment.upstreamCheckRequest.isFinished)
                && (TextUtils.isEmpty(tel) || TextUtils.isEmpty(code) || code.length() != 6)) {
            fragment.retryCount++;
            fragment.upstreamCheckRequest = new UpstreamSMSCheckRequest().setKey("register").setTel(tel);
            fragment.upstreamCheckRequest.setRequestListener(fragment.upstreamCheckCallback);
            fragment.addRequestToQueue(fragment.upstreamCheckRequest);
        }
    }

    /**
     * The captcha dialog and the views are set up here, and the fragment registers with EventBus
     * so onEventMainThread receives UserHolder events.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        setTitle(R.string.register);
        connectionWatcher = new CaptchaDialog(getContext());
        connectionWatcher.setListener(new RegisterForPhoneRefreshCallback(this));
        mFragmentView = inflater.inflate(R.layout.fragment_register_for_phone, container, false);
        phoneInput = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.register_edt_email);
        pwdInput = (EditText) mFragmentView.findViewById(R.id.register_edt_pwd);
        authCodeButton = (VerifyCodeButton) mFragmentView.findViewById(R.id.btn_send_auth_code);
        registerButton = (Button) mFragmentView.findViewById(R.id.register_btn_register);
        lawText = (TextView) mFragmentView.findViewById(R.id.register_tv_law);
        codeInput = (EditText) mFragmentView.findViewById(R.id.et_register_code);
        mailText = (TextView) mFragmentView.findViewById(R.id.register_mail);
        appConfig = ConfigManager.getInstance();
        hidePasswordView = (ImageView) mFragmentView.findViewById(R.id.iv_hide_psw);
        hidePasswordView.setOnClickListener(new RegisterForPhonePasswordToggleListener(this));

        authCodeButton.setTickListener(countdownCallback);
        upstreamSmsText = (TextView) findViewById(R.id.tv_upstream_sms);
        // The link for users who receive no code starts hidden; other code must make it visible.
        upstreamSmsText.setVisibility(View.GONE); //收不到验证码按钮,默认不显示
        upstreamSmsText.setOnClickListener(new RegisterForPhoneUnreceiveClickListener(this));
        de.greenrobot.event.EventBus.getDefault().register(this);
        return mFragmentView;
    }

    /**
     * The email-registration link is shown unless the config value is 0. FormValidator ties the
     * register button to the phone, code and password fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        if (appConfig.getEmailRegister() == 0) {
            mailText.setVisibility(View.GONE);
        } else {
            mailText.setVisibility(View.VISIBLE);
        }
        FormValidator.bindButton(registerButton, phoneInput, codeInput, pwdInput);
        phoneInput.requestFocus();

        phoneInput.addTextChangedListener(new RegisterForPhoneTextWatcher(this));

        registerButton.setOnClickListener(new RegisterForPhoneRegisterClickListener(this));

        lawText.setOnClickListener(new RegisterForPhoneAgreementClickListener(this));

        mailText.setOnClickListener(new RegisterForPhoneLoginClickListener(this));


        authCodeButton.setOnClickListener(new RegisterForPhoneCodeClickListener(this));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Menu item id 1 is the login entry that onOptionsItemSelected looks for.
        menu.add(Menu.NONE, 1, 0, R.string.login).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This casts to LoginActivity, so the fragment must be hosted by one.
        if (item.getItemId() == 1) {
            // 登录页面
            ((LoginActivity) getActivity()).showLoginFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only asks UserInfoManager to request user info; no field of this fragment is changed.
     */
    public static void clearSession() {
        UserInfoManager.getInstance().requestUserInfo();
    }

    /**
     * 通知登陆成功
     */
    public void onEventMainThread(UserHolder msg) {
        // userType 1 is treated as a successful registration. Any other value clears the stored
        // session and shows an error.
        if (msg.userType == 1) {
            //注册成功
            MobclickAgent.onEvent(getActivity(), "kNewRegister");
            if (MizheApplication.getApp().isInBackground())
                MobclickAgent.onEvent(getActivity(), "kNotifyNewRegister", MizheApplication.getApp().getPageUrl());

            if (MizheApplication.isTodayActived())
                MobclickAgent.onEvent(getActivity(), "kNowNewRegister", MizheUtils.getChannel());

            UserSession.onLogin();
            if (getActivity() != null) {
                // Without a registerPopup the activity closes with a slide. With one, it closes
                // and a RegisterPopDialogActivity opens that receives the popup under the "data"
                // extra.
                if (registerPopup == null) {
                    ActivityNavigator.finishSlideLeft(getActivity());
                } else {  //注册完成后如果带有登录包提示
                    getActivity().finish();
                    Intent intent_dialog = new Intent(getActivity(), RegisterPopDialogActivity.class);
                    intent_dialog.putExtra("data", registerPopup);
                    ActivityNavigator.startActivityFade(getActivity(), intent_dialog);
                }
            }
        } else {
            //注册出错
            PreferenceUtils.remove2(mApp, "mizhe_pref_session");
            ToastUtils.showToast(R.string.error_login);
        }
        // The loading dialog is closed on both branches.
        dismissLoadingDialog();
    }

    /**
     * The countdown is stopped, the pending poll message removed and the captcha dismissed before
     * the view is destroyed, so none of them act on views that are gone.
     */
    @Override
    public void onDestroyView() {
        if (authCodeButton != null) {
            authCodeButton.cancelCountdown();
        }
        if (timerHandler != null) {
            timerHandler.removeMessages(1);
        }
        if (connectionWatcher != null) {
            connectionWatcher.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any queued message 1 is removed first, so only one poll is pending; a new one is then
        // posted 2000 ms later.
        if(countingDown){
            timerHandler.removeMessages(1);
            timerHandler.sendEmptyMessageDelayed(1,2000);
        }

    }

}

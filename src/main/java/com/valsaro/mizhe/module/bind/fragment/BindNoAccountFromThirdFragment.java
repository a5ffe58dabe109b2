/*
 * Binds a new phone-and-password account to a third-party sign-in whose token comes from the
 * fragment arguments. sendAuthCode asks for an SMS code for a valid phone number, and submitBind
 * checks the form, then sends a QuickJionRequest with the token, phone, password and code. The
 * code request reports to checkListener and the bind request to authCodeListener. The fragment
 * registers with EventBus and gets UserHolder events on the main thread: userType 1 completes the
 * login into HomeActivity, and any other value removes the stored session preference. A
 * CaptchaDialog is made with each view and dismissed on detach, together with the countdown.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.module.bind.request.QuickJionRequest;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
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

import de.greenrobot.event.EventBus;

public class BindNoAccountFromThirdFragment extends BaseFragment {

    CustomAutoCompleteTextView phoneEdit;
    EditText codeEdit;
    EditText pwdEdit;
    VerifyCodeButton verifyCodeButton;
    private Button bindButton;
    private TextView lawText;
    ImageView hidePswImage;

    /**
     * The phone must be non-empty and pass isPhoneNumber before a code is requested; otherwise the
     * field shakes. A tap while a code request is still running does nothing.
     */
    static void sendAuthCode(BindNoAccountFromThirdFragment fragment) {
        if (fragment.phoneEdit.getText().toString().length() != 0
                && MizheUtils.isPhoneNumber(fragment.phoneEdit.getText().toString())) {
            if (fragment.authCodeRequest == null || fragment.authCodeRequest.isFinished) {
                fragment.authCodeRequest = new GetAuthCodeRequest().setKey("bind_phone_up_pass")
                        .setTel(fragment.phoneEdit.getText().toString());
                fragment.authCodeRequest.setRequestListener(fragment.checkListener);
                fragment.addRequestToQueue(fragment.authCodeRequest);
                fragment.showLoadingDialog(R.string.message_auth_code_sending, false);
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneEdit.startAnimation(animation);
            ToastUtils.showToast(R.string.error_num_phone);
        }
    }

    /**
     * Checks in order, stopping at the first failure: empty phone, empty password, phone format,
     * password length from 6 to 16 inclusive, then an empty code. For example, 5 characters gives
     * error_pwd_length, while 16 characters passes.
     */
    static void submitBind(BindNoAccountFromThirdFragment fragment) {
        if (fragment.phoneEdit.getText().toString().length() == 0) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneEdit.startAnimation(animation);
            ToastUtils.showToast(R.string.error_empty_phone);
        } else if (fragment.pwdEdit.getText().toString().length() == 0) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.pwdEdit.startAnimation(animation);
            ToastUtils.showToast(R.string.error_empty_pwd);
        } else if (!MizheUtils.isPhoneNumber(fragment.phoneEdit.getText().toString())) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.phoneEdit.startAnimation(animation);
            ToastUtils.showToast(R.string.error_num_phone);
        } else if (fragment.pwdEdit.getText().toString().length() >= 6
                && fragment.pwdEdit.getText().toString().length() <= 16) {
            if (fragment.codeEdit.length() == 0) {
                Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
                fragment.codeEdit.startAnimation(animation);
                ToastUtils.showToast(R.string.error_code);
            } else if (!MizheUtils.isPhoneNumber(fragment.phoneEdit.getText().toString())) {
                Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
                fragment.codeEdit.startAnimation(animation);
                ToastUtils.showToast(R.string.error_num_phone);
            } else {
                QuickJionRequest request = new QuickJionRequest();
                String token = fragment.token;
                // Token and bind_type go into the params before setPassport adds the phone,
                // password and code, and setPassport returns the request that is kept.
                request.mRequestParams.put("token", token);
                request.mRequestParams.put("bind_type", "bind_new_phone");
                fragment.quickJoinRequest = request.setPassport(fragment.phoneEdit.getText().toString(),
                        fragment.pwdEdit.getText().toString(), fragment.codeEdit.getText().toString());
                fragment.quickJoinRequest.setRequestListener(fragment.authCodeListener);
                fragment.addRequestToQueue(fragment.quickJoinRequest);
                fragment.showLoadingDialog(R.string.message_binding, false);
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.pwdEdit.startAnimation(animation);
            ToastUtils.showToast(R.string.error_pwd_length);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机");
        // The fragment needs an arguments Bundle; without one, getArguments() returns null and
        // this line throws. A missing "token" key gives null.
        token = getArguments().getString("token");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The captcha dialog and its listener are rebuilt with every view, so each one belongs to
        // the current view.
        inputHelper = new CaptchaDialog(getContext());
        inputHelper.setListener(new BindNoAccountCallbackListener(this));
        mFragmentView = inflater.inflate(R.layout.fragment_bind_for_third_with_no_account, container, false);
        phoneEdit = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.edt_phone);
        pwdEdit = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.edt_pwd);
        codeEdit = (EditText) mFragmentView.findViewById(R.id.et_bind_code);
        verifyCodeButton = (VerifyCodeButton) mFragmentView.findViewById(R.id.btn_send_auth_code);
        bindButton = (Button) mFragmentView.findViewById(R.id.bind_btn_go);
        lawText = (TextView) mFragmentView.findViewById(R.id.register_tv_law);
        hidePswImage = (ImageView) mFragmentView.findViewById(R.id.iv_hide_psw);
        // Registration lets onEventMainThread receive UserHolder events posted on the default bus.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        FormValidator.bindButton(bindButton, phoneEdit, pwdEdit, codeEdit);
        verifyCodeButton.setOnClickListener(new BindNoAccountClickListener(this));
        bindButton.setOnClickListener(new BindNoAccountSecondClickListener(this));
        lawText.setOnClickListener(new BindNoAccountAgreementClickListener(this));
        hidePswImage.setOnClickListener(new BindNoAccountPasswordToggleListener(this));
    }


    @Override
    public void onDetach() {
        // The countdown and the captcha dialog are stopped here, so neither outlives the
        // fragment's attachment.
        if (verifyCodeButton != null) {
            verifyCodeButton.cancelCountdown();
        }
        if (inputHelper != null) {
            inputHelper.dismiss();
        }
        super.onDetach();
    }

    CaptchaDialog inputHelper;
    GetAuthCodeRequest authCodeRequest;
    QuickJionRequest quickJoinRequest;
    String token;
    RequestListener<CommonData> authCodeListener = new BindNoAccountThirdResponseListener(this);
    RequestListener<CheckCommonData> checkListener = new BindNoAccountCheckListener(this);

    public static void requestUserInfo() {
        // Delegates to the UserInfoManager singleton.
        UserInfoManager.getInstance().requestUserInfo();
    }

    public void onEventMainThread(UserHolder event) {
        // userType 1 is the success case: it records the "kLogined" analytics event, marks the
        // session logged in, opens HomeActivity on the "mine" tab above a cleared stack, and
        // finishes the host.
        if (event.userType == 1) {
            MobclickAgent.onEvent(getActivity(), "kLogined");
            ToastUtils.showToast(R.string.login_success);
            UserSession.onLogin();
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("tab", "mine");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityNavigator.startActivityHold(getActivity(), intent);
            getActivity().finish();
        } else {
            // Any other userType removes the "mizhe_pref_session" preference and shows a login
            // error.
            PreferenceUtils.remove2(mApp, "mizhe_pref_session");
            ToastUtils.showToast(R.string.error_login);
        }
    }

}

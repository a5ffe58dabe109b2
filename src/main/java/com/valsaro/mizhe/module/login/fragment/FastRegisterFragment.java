/*
 * Handles the last step of a phone registration. The phone number and auth code arrive as fragment
 * arguments and the user supplies a password. submitRegister checks the password's length and
 * queues a RegisterRequest, whose reply goes to registerListener. Completion comes through
 * EventBus: onEventMainThread finishes the activity with RESULT_OK on a UserHolder of userType 1.
 * onActivityCreated reads views created in onCreateView and the arguments set by the caller, so
 * both must exist first.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.app.Activity;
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

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.module.login.request.RegisterRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.FormValidator;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 快捷注册流程
 */
public class FastRegisterFragment extends BaseFragment {

    private Button registerButton;

    EditText pwdInput;
    private TextView lawText;
    private TextView phoneText;
    ImageView hidePwdIcon;
    /**
     * phone and authCode are copied from the arguments in onActivityCreated and sent unchanged by
     * submitRegister, so they must be set before the button is tapped.
     */
    String phone;
    String pwd;
    String authCode;
    String session;

    RegisterRequest registerRequest;

    /**
     * Created at construction, so every RegisterRequest built later gets this same listener.
     */
    RequestListener registerListener = new FastRegisterCallback(this);

    public FastRegisterFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 校验密码并发起注册
     */
    static void submitRegister(FastRegisterFragment fragment) {
        fragment.pwd = fragment.pwdInput.getText().toString();
        // Length is counted in chars. An empty password gets its own message, 6 to 16 inclusive
        // passes, and 5 or 17 fails with the length message.
        if (fragment.pwd.length() == 0) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.pwdInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_empty_pwd);
        } else if (fragment.pwd.length() >= 6 && fragment.pwd.length() <= 16) {
            fragment.registerRequest = new RegisterRequest();
            fragment.registerRequest.setRequestListener(fragment.registerListener);
            // The phone number, password and auth code go to the request together; RegisterRequest
            // decides how they are encoded.
            fragment.registerRequest.setEncryptedPassport(fragment.phone, fragment.pwd, fragment.authCode);
            fragment.addRequestToQueue(fragment.registerRequest);
            fragment.showLoadingDialog(R.string.registering, false);
        } else {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.pwdInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_pwd_length);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("快速注册");
        mFragmentView = inflater.inflate(R.layout.fragment_fast_register, container, false);
        pwdInput = (EditText) mFragmentView.findViewById(R.id.register_edt_pwd);
        registerButton = (Button) mFragmentView.findViewById(R.id.register_btn_register);
        lawText = (TextView) mFragmentView.findViewById(R.id.register_tv_law);
        phoneText = (TextView) mFragmentView.findViewById(R.id.tv_phone_number);
        FormValidator.bindButton(registerButton, pwdInput);
        // Registration lets onEventMainThread receive UserHolder events from the default bus.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments returns null when no Bundle was set, and the next line would then throw, so
        // callers must pass a Bundle holding authCode and phone.
        Bundle arguments = getArguments();
        authCode = arguments.getString("authCode");
        phone = arguments.getString("phone");
        phoneText.setText(phone);
        registerButton.setOnClickListener(new FastRegisterSubmitListener(this));
        lawText.setOnClickListener(new FastRegisterAgreementClickListener(this));
        hidePwdIcon = (ImageView) mFragmentView.findViewById(R.id.iv_hide_psw);
        // pwdInput and hidePwdIcon are package-visible, so listener classes in this package can
        // reach them through the fragment they receive.
        hidePwdIcon.setOnClickListener(new RegisterPasswordVisibilityListener(this));
    }

    /**
     * 请求刷新用户信息
     */
    public static void clearSession() {
        UserInfoManager.getInstance().requestUserInfo();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UserHolder holder) {
        // userType 1 counts as logged in; the event is logged as a new registration and the
        // activity closes with RESULT_OK.
        if (holder.userType == 1) {
            MobclickAgent.onEvent(getActivity(), "kNewRegister");
            UserSession.onLogin();
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            // Any other value drops the stored session and shows the login error, leaving the user
            // on this screen.
            PreferenceUtils.removeKey(mApp, "mizhe_pref_session");
            ToastUtils.showToast(R.string.error_login);
        }
        // Closes the registering dialog on both paths.
        dismissLoadingDialog();
    }
}

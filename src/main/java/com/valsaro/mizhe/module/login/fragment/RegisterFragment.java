/*
 * Email registration screen. It checks the email and password fields, shows a loading dialog that
 * can't be cancelled, and sends a RegisterRequest through ApiRequestDispatcher with
 * registerCallback as its listener. The outcome arrives as a UserHolder event. Success sets
 * RESULT_OK and closes the activity, failure removes the stored session, and both close the
 * dialog. A menu item switches to the login fragment, and onDetach finishes any request still
 * held.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.app.Activity;
import android.os.Bundle;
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
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.login.request.RegisterRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class RegisterFragment extends BaseFragment {

    CustomAutoCompleteTextView emailInput;

    EditText pwdInput;

    private Button registerButton;

    private TextView lawText;

    String email;

    String password;

    String spareText;

    LoadingDialog loadingDialog;

    RegisterRequest registerRequest;

    RequestListener registerCallback = new RegisterFragmentCallback(this);

    public RegisterFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets the callback drop the dialog reference; it returns null so the call can be used as an
     * assignment.
     */
    static LoadingDialog clearLoadingDialog(RegisterFragment fragment) {
        fragment.loadingDialog = null;
        return null;
    }

    /**
     * Checks run in this order: empty email, empty password, password length of 6 to 16, then
     * email format. Because length comes before format, a bad email with a 3-character password
     * reports the length error.
     */
    static void doRegister(RegisterFragment fragment) {
        fragment.email = fragment.emailInput.getText().toString();
        fragment.password = fragment.pwdInput.getText().toString();
        if (fragment.email.length() == 0) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.emailInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_empty_email);
        } else if (fragment.password.length() == 0) {
            Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
            fragment.pwdInput.startAnimation(animation);
            ToastUtils.showToast(R.string.error_empty_pwd);
        } else if (fragment.password.length() >= 6 && fragment.password.length() <= 16) {
            if (!MizheUtils.isValidEmail(fragment.email)) {
                Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
                fragment.emailInput.startAnimation(animation);
                ToastUtils.showToast(R.string.error_email);
            } else {
                // Any dialog still showing is dismissed before a new one is made, so dialogs don't
                // stack on repeated taps.
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                }
                fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.string.registering);
                fragment.loadingDialog.setCancelable(false);
                fragment.loadingDialog.show();
                // The request object is created once and then reused, with its listener and
                // credentials set again on each attempt.
                if (fragment.registerRequest == null) {
                    fragment.registerRequest = new RegisterRequest();
                }
                fragment.registerRequest.setRequestListener(fragment.registerCallback);
                fragment.registerRequest.setPassport(fragment.email, fragment.password);
                ApiRequestDispatcher.dispatch(fragment.registerRequest);
            }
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
        setTitle(R.string.register);
        mFragmentView = inflater.inflate(R.layout.fragment_register, container, false);
        emailInput = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.register_edt_email);
        pwdInput = (EditText) mFragmentView.findViewById(R.id.register_edt_pwd);
        registerButton = (Button) mFragmentView.findViewById(R.id.register_btn_register);
        lawText = (TextView) mFragmentView.findViewById(R.id.register_tv_law);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        emailInput.requestFocus();
        // Three routes lead to doRegister or nearby actions: the button click, the agreement link,
        // and the Enter key in the password field.
        registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
        lawText.setOnClickListener(new RegisterAgreementClickListener(this));
        pwdInput.setOnKeyListener(new RegisterEnterKeyListener(this));
    }

    /**
     * Only asks UserInfoManager to request user info.
     */
    public static void clearSession() {
        UserInfoManager.getInstance().requestUserInfo();
    }

    /**
     * 通知登陆成功
     */
    public void onEventMainThread(UserHolder msg) {
        // userType 1 means success. The activity gets RESULT_OK and closes, but only if it is
        // still attached.
        if (msg.userType == 1) {
            //注册成功
            MobclickAgent.onEvent(getActivity(), "kNewRegister");
            if (MizheApplication.getApp().isInBackground())
                MobclickAgent.onEvent(getActivity(), "kNotifyNewRegister", MizheApplication.getApp().getPageUrl());

            if (MizheApplication.isTodayActived())
                MobclickAgent.onEvent(getActivity(), "kNowNewRegister", MizheUtils.getChannel());

            UserSession.onLogin();
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            //注册出错
            PreferenceUtils.remove2(mApp, "mizhe_pref_session");
            ToastUtils.showToast(R.string.error_login);
        }
        // The dialog is dismissed and nulled on both outcomes, so a later doRegister starts
        // without a stale reference.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        menu.add(Menu.NONE, 1, 0, R.string.login).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // 登录页面
            ((LoginActivity) getActivity()).showLoginFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any held request is finished on detach so that its callback doesn't reach a detached
     * fragment.
     */
    @Override
    public void onDetach() {
        if (registerRequest != null) {
            registerRequest.finish();
        }
        super.onDetach();
    }
}

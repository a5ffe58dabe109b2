/*
 * Second step of phone-based password recovery: it takes the phone number from its arguments, lets
 * the user request an SMS code, and then sends that code with a new password. The code button
 * leads through AuthCodeListener, which starts the MyCount countdown. The OK button leads through
 * UpdatePwdListener. Both requests share mProgressDialog: each call replaces it, and each
 * listener's onComplete dismisses it and sets it to null. onDetach finishes the password request
 * and stops the countdown.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.UpdatePasswordRequest;
import com.valsaro.mizhe.utils.AuthCodeHelper;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;

/**
 * 手机找回密码
 */
public class ForgetByPhoneFragment extends BaseMizheFragment {

    /**
     * The current resend countdown. AuthCodeListener replaces it after each successful code
     * request, and onDetach cancels it.
     */
    ForgetByPhoneFragment.MyCount myCount;
    private Button mBtnOk;
    private CustomAutoCompleteTextView mEdtPwd;
    Button mBtnCode;
    private EditText mEdtCode;
    private String mPwd;
    private String mAuthCode;
    private String mSession;
    private UpdatePasswordRequest mUpdateRequest;
    private GetAuthCodeRequest mGetAuthCodeRequest;
    private AuthCodeHelper mAuthCodeUtils;
    String mPhoneNum;
    LoadingDialog mProgressDialog;
    /**
     * Created once per fragment, so every code request reports to the same listener.
     */
    private ApiRequestListener<CommonData> mGetAuthCodeRequestListener = new AuthCodeListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
    }

    private TextView mHintView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mActionBar.setTitle("\u627e\u56de\u5bc6\u7801");
        mFragmentView = inflater.inflate(2130968717,
                container, false);
        mEdtPwd = (CustomAutoCompleteTextView) mFragmentView
                .findViewById(R.id.edt_pwd);
        mBtnCode = (Button) mFragmentView.findViewById(R.id.btn_code);
        mBtnOk = (Button) mFragmentView.findViewById(R.id.btn_ok);
        mEdtCode = (EditText) mFragmentView.findViewById(R.id.edt_code);
        mHintView = (TextView) mFragmentView.findViewById(R.id.tv_hint);
        // Requires arguments containing the "phone" key. That number is later shown in the hint
        // and sent with both requests.
        mPhoneNum = getArguments().getString("phone");
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The hint is a formatted string resource filled in with the phone number.
        mHintView.setText(getString(2131231018,
                mPhoneNum));

        mBtnOk.setOnClickListener(new UpdateClickListener(this));
        mBtnCode.setOnClickListener(new AuthCodeClickListener(this));
    }

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号
     */
    final void getAuthCode(String phoneNum) {
        // A new request is built on every call, with the fixed key "find_password" and the given
        // number.
        mGetAuthCodeRequest = new GetAuthCodeRequest().setKey("find_password").setTel(phoneNum);
        mGetAuthCodeRequest.setRequestListener(mGetAuthCodeRequestListener);
        addRequestToQueue(mGetAuthCodeRequest, true);
        // Any dialog still showing is dismissed before a new non-cancellable one takes its place,
        // so at most one is visible. AuthCodeListener.onComplete dismisses it.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = new LoadingDialog(getActivity(), 2131492945,
                2131231157);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * 修改密码
     */
    final void updatePwd() {
        mPwd = mEdtPwd.getText().toString();
        mAuthCode = mEdtCode.getText().toString();
        // Checks run in order: empty code, then empty password, then password length. The first
        // failure shakes the offending field and shows a toast, and nothing is sent.
        if (mAuthCode.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    2131034137);
            mEdtCode.startAnimation(shake);
            Toast.makeText(mApp, 2131230980,
                    Toast.LENGTH_SHORT).show();
        } else if (mPwd.length() == 0) {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    2131034137);
            mEdtPwd.startAnimation(shake);
            Toast.makeText(mApp, 2131230983,
                    Toast.LENGTH_SHORT).show();
        } else if (mPwd.length() < 6 || mPwd.length() > 16) {
            Animation shake = AnimationUtils.loadAnimation(mApp,
                    2131034137);
            mEdtPwd.startAnimation(shake);
            Toast.makeText(mApp, 2131230993,
                    Toast.LENGTH_SHORT).show();
        } else {
            // The request object and its listener are created once and reused. Only the phone,
            // password and code are refreshed on each call.
            if (mUpdateRequest == null) {
                mUpdateRequest = new UpdatePasswordRequest();
                mUpdateRequest.setRequestListener(mRegisterListener);
            }
            mUpdateRequest.setTelPwdCode(mPhoneNum, mPwd, mAuthCode);
            addRequestToQueue(mUpdateRequest);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = new LoadingDialog(getActivity(), 2131492945,
                    2131231375);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

    }

    /**
     * Although this field is declared after updatePwd, it is initialized with the instance, before
     * any click can reach updatePwd.
     */
    private ApiRequestListener mRegisterListener = new UpdatePwdListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取验证码倒计时控件
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When the timer ends, the button is enabled again with its plain label. The null check
         * covers a button that was never found.
         */
        @Override
        public void onFinish() {
            if (null != mBtnCode) {
                mBtnCode.setEnabled(true);
                mBtnCode.setText(getString(2131231324));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and adds the remaining whole seconds as a prefix.
            // Because of integer division, 59400 ms left shows as (59).
            if (null != mBtnCode) {
                mBtnCode.setEnabled(false);
                mBtnCode.setText("(" + millisUntilFinished / 1000 + ")..."
                        + getString(2131231324));
            }
        }

    }

    @Override
    public void onDetach() {
        // Detaching finishes any pending password request and cancels the countdown, so the timer
        // stops updating the button.
        if (null != mUpdateRequest) {
            mUpdateRequest.finish();
        }
        if (null != myCount) {
            myCount.cancel();
        }
        super.onDetach();
    }
}

/*
 * First step of the phone change: it shows the current number masked, sends an SMS code to it and
 * submits the typed code for checking. The number comes from the "phone" argument set by
 * AccountChangeTelephoneActivity. sendAuthCode and verifyCode queue requests whose replies go to
 * OlderPhoneCodeCallback and OlderPhoneChangeCallback, which read and replace the timer and SMS
 * reader fields here. A successful check makes the activity show NewPhoneVerifyFragment.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.SmsCodeReader;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * Description:[修改手机号码第一页--验证老手机]
 */
public class OlderPhoneVerifyFragment extends BaseFragment {
	
	/**
	 * 当前手机号码
	 */
	String currentPhone;
	/**
	 * 验证码输入框
	 */
	EditText codeInput;
	/**
	 * 当前手机号码显示框
	 */
	private TextView currentPhoneText;
	/**
	 * 获取验证码按钮
	 */
	private Button sendCodeButton;
	/**
	 * 下一步按钮
	 */
	private Button nextButton;
	
	/**
	 * Both request fields are kept so that a repeated tap is ignored while the matching request is
	 * unfinished.
	 */
	GetAuthCodeRequest authCodeRequest;
	SecurityVerifyPhoneRequest verifyPhoneRequest;
	/**
	 * 短信验证码读取
	 */
	SmsCodeReader pendingRequestHelper;
	/**
	 * 验证码计时器
	 */
	OlderPhoneAuthCodeTimer authCodeTimer;
	
	/**
	 * Both listeners are created once per fragment and reused for every request.
	 */
	RequestListener<CheckCommonData> authCodeListener = new OlderPhoneCodeCallback(this);
	RequestListener verifyPhoneListener = new OlderPhoneChangeCallback(this);

	/**
	 * 向当前手机发送验证码
	 */
	void sendAuthCode(String phone) {
		// Ignores the tap while an earlier code request is running. The number is not checked
		// here; it is whatever the activity passed in.
		if (authCodeRequest != null && !authCodeRequest.isFinished) {
			return;
		}
		// The "change_phone_verify" key targets the old number, while the new-number step uses
		// "change_phone".
		authCodeRequest = new GetAuthCodeRequest().setKey("change_phone_verify").setTel(phone);
		authCodeRequest.setRequestListener(authCodeListener);
		addRequestToQueue(authCodeRequest);
		showLoadingDialog(R.string.message_auth_code_sending, false);
	}

	/**
	 * 提交当前手机的验证码
	 */
	void verifyCode() {
		if (verifyPhoneRequest != null && !verifyPhoneRequest.isFinished) {
			return;
		}
		String code = codeInput.getText().toString();
		// An empty code shakes the input and shows a toast, and nothing is sent. Only emptiness is
		// checked, not length.
		if (code.length() == 0) {
			Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
			codeInput.startAnimation(shake);
			ToastUtils.showToast(R.string.error_empty_code);
			return;
		} else {
			verifyPhoneRequest = new SecurityVerifyPhoneRequest();
			try {
				// An exception while adding the code is printed, and the request is still queued.
				verifyPhoneRequest.mEntityParams.put("code", code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			verifyPhoneRequest.setRequestListener(verifyPhoneListener);
			addRequestToQueue(verifyPhoneRequest);
			showLoadingDialog(R.string.processing, false);
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle, which the activity always supplies; its phone value may
        // still be null.
        currentPhone = getArguments().getString("phone");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("修改手机号码");
        mFragmentView = inflater.inflate(R.layout.fragment_older_phone_verify, container, false);
        codeInput = (EditText) mFragmentView.findViewById(R.id.et_register_code);
        currentPhoneText = (TextView) mFragmentView.findViewById(R.id.tv_current_phone);
        sendCodeButton = (Button) mFragmentView.findViewById(R.id.btn_send_auth_code);
        nextButton = (Button) mFragmentView.findViewById(R.id.btn_next);
        // The buttons get listeners only when a number is known, so with no number neither button
        // does anything.
        if (!TextUtils.isEmpty(currentPhone)) {
        	try {
        		// Masks the fourth to seventh characters: "13812345678" is shown as "138****5678".
        		// A number shorter than 11 characters makes substring throw, and the catch then
        		// shows it unmasked.
        		currentPhoneText.setText("当前手机号码： " + currentPhone.substring(0, 3) + "****" + currentPhone.substring(7, 11));
        	} catch (Exception e) {
        		currentPhoneText.setText("当前手机号码： " + currentPhone);
        		e.printStackTrace();
        	}
	        sendCodeButton.setOnClickListener(new OlderPhoneSendCodeListener(this));
	        nextButton.setOnClickListener(new OlderPhoneNextListener(this));
        }
        return mFragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
    	super.onDetach();
        // Stops the countdown so it no longer updates the button once the fragment is detached.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
    }
    
    /**
     * The same 60-second countdown with 1-second ticks as in the new-number step, here driving
     * this fragment's code button.
     */
    final class OlderPhoneAuthCodeTimer extends CountDownTimer {

        /**
         * 时间单位：毫秒
         */
        public OlderPhoneAuthCodeTimer() {
            super(60 * 1000, 1000);
        }

        @Override
        public final void onFinish() {
            if (sendCodeButton != null) {
            	sendCodeButton.setEnabled(true);
            	sendCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (sendCodeButton != null) {
            	sendCodeButton.setEnabled(false);
            	// With 5900 ms left, integer division shows "(5)...".
            	sendCodeButton.setText("(" + millisUntilFinished / 1000
                        + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

    }
}

/*
 * Second step of the phone change: the user types a new number, asks for an SMS code, then submits
 * both. sendAuthCode and changePhone each build a request, queue it and show a dialog. The
 * callbacks in NewPhoneCodeCallback and NewPhoneChangeCallback then read and write this fragment's
 * package-private fields (timer, SMS reader, stored number, dialog) to finish the work. Each
 * request field also serves as a guard against resubmitting while a request is in flight, and the
 * countdown disables the code button for 60 seconds after a successful send.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.SmsCodeReader;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;

public class NewPhoneVerifyFragment extends BaseFragment {
	
	/**
	 * 手机输入框
	 */
	CustomAutoCompleteTextView phoneInput;
	/**
	 * 验证码输入框
	 */
	EditText codeInput;
	/**
	 * 获取验证码按钮
	 */
	private Button sendCodeButton;
	/**
	 * 下一步按钮
	 */
	private Button nextButton;
	/**
	 * 短信验证码读取
	 */
	SmsCodeReader pendingRequestHelper;
	/**
	 * Kept so that a second tap can be ignored while the previous code request is unfinished.
	 */
	GetAuthCodeRequest authCodeRequest;
	/**
	 * 验证码获取计时器
	 */
	NewPhoneAuthCodeTimer authCodeTimer;
	/**
	 * 改变手机请求
	 */
	SecurityNewPhoneRequest changePhoneRequest;
	/**
	 * 保存新的手机号
	 */
	String newPhone;
	/**
	 * The dialog changePhone opens; NewPhoneChangeCallback dismisses it and sets it to null when
	 * the request completes.
	 */
	LoadingDialog progressDialog;
	/**
	 * Both listeners are created once per fragment and reused for every request.
	 */
	RequestListener<CheckCommonData> authCodeListener = new NewPhoneCodeCallback(this);
	RequestListener changePhoneListener = new NewPhoneChangeCallback(this);

	/**
	 * 向新手机发送验证码
	 */
	void sendAuthCode() {
		// Ignores the tap while an earlier code request is still running; once that request
		// finishes, a new one may be sent.
		if (authCodeRequest != null && !authCodeRequest.isFinished) {
			return;
		}
		String phone = phoneInput.getText().toString();
		// Unlike changePhone, this path checks the number with MizheUtils.isPhoneNumber before
		// asking the server for a code.
		if (!MizheUtils.isPhoneNumber(phone)) {
			ToastUtils.showToast(getString(R.string.error_phone_num), Toast.LENGTH_SHORT);
			return;
		}
		// The "change_phone" key asks for a code for the typed new number, while the old-number
		// step uses "change_phone_verify".
		authCodeRequest = new GetAuthCodeRequest().setKey("change_phone").setTel(phone);
		authCodeRequest.setRequestListener(authCodeListener);
		addRequestToQueue(authCodeRequest);
		showLoadingDialog(R.string.message_auth_code_sending, false);
	}

	/**
	 * 提交新手机号和验证码
	 */
	void changePhone() {
		if (changePhoneRequest != null && !changePhoneRequest.isFinished) {
			return;
		}
		String phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		Animation shake;
		// Checks run in order: code, then empty number, then length, so only the first problem is
		// shaken and toasted. For example, an empty code with a 10-digit number reports only the
		// missing code. Only the length of the number is checked here, so any 11 characters pass.
		if (code.length() == 0) {
			shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
			codeInput.startAnimation(shake);
			ToastUtils.showToast(R.string.error_empty_code);
		} else if (phone.length() == 0) {
			shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
			phoneInput.startAnimation(shake);
			ToastUtils.showToast(R.string.error_empty_phone);
		} else if (phone.length() != 11) {
			shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
			phoneInput.startAnimation(shake);
			ToastUtils.showToast(R.string.error_phone_num);
		} else {
			changePhoneRequest = new SecurityNewPhoneRequest();
			try {
				// An exception while filling the params is printed, and the request is still sent.
				changePhoneRequest.mEntityParams.put("new_tel", phone);
				changePhoneRequest.mEntityParams.put("code", code);
			} catch (Exception e) {
				e.printStackTrace();
			}
			changePhoneRequest.setRequestListener(changePhoneListener);
			// Stored before queueing, so NewPhoneChangeCallback writes exactly the submitted
			// number into the cached user info even if the input is edited while the request runs.
			newPhone = phone;
			addRequestToQueue(changePhoneRequest);
			// Any earlier dialog is dismissed first, so only one stays on screen.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = new LoadingDialog(getActivity(), R.string.processing);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle("修改手机号码");
        mFragmentView = inflater.inflate(R.layout.fragment_new_phone_verify, container, false);
        phoneInput = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.edt_new_phone);
        codeInput = (EditText) mFragmentView.findViewById(R.id.et_verify_code);
        nextButton = (Button) mFragmentView.findViewById(R.id.btn_commit);
        sendCodeButton = (Button) mFragmentView.findViewById(R.id.btn_send_auth_code);
        sendCodeButton.setOnClickListener(new NewPhoneSendCodeListener(this));
        nextButton.setOnClickListener(new NewPhoneNextListener(this));
        return mFragmentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
    	super.onDetach();
        // Stops the countdown so it does not keep updating the button after the fragment is
        // detached.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
    }
    
    /**
     * Counts down 60 seconds in 1-second ticks. Each tick disables the code button and shows the
     * seconds left; when it finishes, the button is enabled again with its normal label.
     */
    final class NewPhoneAuthCodeTimer extends CountDownTimer {

        /**
         * 时间单位：毫秒
         */
        public NewPhoneAuthCodeTimer() {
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
            	// Integer division drops the fraction: with 42500 ms left, the label starts with
            	// "(42)...".
            	sendCodeButton.setText("(" + millisUntilFinished / 1000 + ")..."
                        + getString(R.string.pay_apply_bind_phone_get_code));
            }
        }

    }
}

/*
 * Resets a password with an SMS code sent to the phone number passed in the fragment arguments
 * under "phone". onCreateView binds the views and reads that number. onActivityCreated fills in
 * the description, wires the listeners and at once sends a code request, so a code goes out each
 * time the activity is created for this fragment. submitNewPassword reads the code and password
 * into the shared fields with the phone, validates them and queues an UpdatePasswordRequest that
 * reports to updatePasswordListener. onDetach stops the resend button's countdown.
 */
package com.valsaro.mizhe.module.login.fragment;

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
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.module.login.request.UpdatePasswordRequest;
import com.valsaro.mizhe.utils.FormValidator;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.VerifyCodeButton;

/**
 * 忘记密码 - 通过手机找回
 */
public class ForgetByPhoneFragment extends BaseFragment {

	EditText codeEdit;
	CustomAutoCompleteTextView passwordEdit;
	private Button submitButton;
	VerifyCodeButton sendCodeButton;
	private GetAuthCodeRequest authCodeRequest;
	private TextView descText;
	ImageView hidePwdIcon;

	String phone;
	String authCode;
	String password;
	UpdatePasswordRequest updatePasswordRequest;
	/**
	 * Both callbacks are built once per fragment instance and hold this fragment, so every code
	 * request and every update request reports to the same listener object.
	 */
	private RequestListener<CheckCommonData> authCodeListener = new ForgetPhoneCheckCallback(this);
	RequestListener updatePasswordListener = new ForgetPhoneResetCallback(this);

	public ForgetByPhoneFragment() {
		// 永不执行，仅引用 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 校验验证码和新密码后提交修改密码请求
	static void submitNewPassword(ForgetByPhoneFragment fragment) {
		// The values are stored on the fragment before any check, so the request built below
		// carries exactly the text that was validated. The checks run in order: empty code, then
		// empty password, then length. Only the first failure shakes its field and shows a toast.
		fragment.password = fragment.passwordEdit.getText().toString();
		fragment.authCode = fragment.codeEdit.getText().toString();
		if (fragment.authCode.length() == 0) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.codeEdit.startAnimation(animation);
			ToastUtils.showToast(R.string.error_empty_code);
		} else if (fragment.password.length() == 0) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.passwordEdit.startAnimation(animation);
			ToastUtils.showToast(R.string.error_empty_pwd);
		} else if (fragment.password.length() >= 6 && fragment.password.length() <= 16) {
			// Each valid submit builds a fresh request and overwrites the field, so
			// updatePasswordRequest always refers to the latest submission.
			fragment.updatePasswordRequest = new UpdatePasswordRequest();
			fragment.updatePasswordRequest.setRequestListener(fragment.updatePasswordListener);
			fragment.updatePasswordRequest.setPassportUpdate(fragment.phone, fragment.password, fragment.authCode);
			fragment.addRequestToQueue(fragment.updatePasswordRequest);
			fragment.showLoadingDialog(R.string.processing, false);
		} else {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.passwordEdit.startAnimation(animation);
			ToastUtils.showToast(R.string.error_pwd_length);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle("找回密码");
		mFragmentView = inflater.inflate(R.layout.fragment_forget_by_phone, container, false);

		passwordEdit = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.register_edt_pwd);
		sendCodeButton = (VerifyCodeButton) mFragmentView.findViewById(R.id.btn_send_auth_code);
		submitButton = (Button) mFragmentView.findViewById(R.id.register_btn_register);
		codeEdit = (EditText) mFragmentView.findViewById(R.id.et_register_code);
		descText = (TextView) mFragmentView.findViewById(R.id.tv_forget_phone_desc);
		hidePwdIcon = (ImageView) mFragmentView.findViewById(R.id.iv_hide_psw);

		// The arguments must exist and hold "phone", which ForgetFragment supplies. A missing key
		// leaves phone null, and that null then reaches the description, the code request and the
		// update request.
		phone = getArguments().getString("phone");

		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		// The phone number is formatted into the forget_by_phone string resource, so the user sees
		// which number the code was sent to.
		descText.setText(getString(R.string.forget_by_phone, phone));

		FormValidator.bindButton(submitButton, codeEdit, passwordEdit);

		hidePwdIcon.setOnClickListener(new ForgetPhonePasswordVisibilityListener(this));
		submitButton.setOnClickListener(new ForgetPhoneSubmitListener(this));
		sendCodeButton.setOnClickListener(new ForgetPhoneResendListener(this));

		// 发送短信验证码
		sendAuthCode(phone);
	}

	/**
	 * Builds a GetAuthCodeRequest with key "find_password" for the given number, routes its answer
	 * to authCodeListener, queues it and shows a loading dialog. It is package-private so the
	 * resend listener can call it again, and each call replaces authCodeRequest.
	 */
	final void sendAuthCode(String phone) {
		authCodeRequest = new GetAuthCodeRequest().setKey("find_password").setTel(phone);
		authCodeRequest.setRequestListener(authCodeListener);
		addRequestToQueue(authCodeRequest);
		showLoadingDialog(R.string.message_auth_code_sending, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		// The null check covers a detach that happens before onCreateView has bound the button.
		// Cancelling stops the countdown from running on after the fragment leaves its activity.
		if (sendCodeButton != null) {
			sendCodeButton.cancelCountdown();
		}
		super.onDetach();
	}
}

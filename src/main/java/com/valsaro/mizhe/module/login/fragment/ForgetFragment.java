/*
 * First step of password recovery: one account string is routed by its form. An email address is
 * sent as the "email" parameter of a ForgetRequest that reports to forgetListener. A phone number
 * switches the LoginActivity to ForgetByPhoneFragment, with the number in the "phone" argument.
 * Anything else is rejected with a shake and a toast. The fragment must be hosted by
 * LoginActivity, because both onActivityCreated and submitForget cast getActivity() to it.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.login.request.ForgetRequest;
import com.valsaro.mizhe.utils.FormValidator;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;

@AnalyticsPage("忘记密码")
public class ForgetFragment extends BaseFragment {

	CustomAutoCompleteTextView accountInput;

	private Button submitButton;
	ForgetRequest forgetRequest;

	public ForgetFragment() {
		// 永不执行，仅引用 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 邮箱走找回密码请求，手机号跳转到手机找回页面
	static void submitForget(ForgetFragment fragment) {
		// The checks run in order: empty, then email, then phone. Input that passes both
		// isValidEmail and isPhoneNumber therefore takes the email branch.
		String account = fragment.accountInput.getText().toString();
		if (account.length() == 0) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.accountInput.startAnimation(animation);
			ToastUtils.showToast(R.string.error_empty_username);
		} else if (MizheUtils.isValidEmail(account)) {
			fragment.forgetRequest = new ForgetRequest();
			fragment.forgetRequest.setRequestListener(fragment.forgetListener);
			// The raw account text goes into the request's parameter map under "email". A new
			// ForgetRequest replaces the field on each valid submit.
			fragment.forgetRequest.mRequestParams.put("email", account);
			fragment.addRequestToQueue(fragment.forgetRequest);
			fragment.showLoadingDialog(R.string.do_forgetting, false);
		} else if (MizheUtils.isPhoneNumber(account)) {
			// The bundle key "phone" must match the key ForgetByPhoneFragment reads in
			// onCreateView, or that screen gets a null number.
			LoginActivity activity = (LoginActivity) fragment.getActivity();
			Bundle bundle = new Bundle();
			bundle.putString("phone", account);
			activity.fragmentSwitcher.replaceFragmentAnimated(ForgetByPhoneFragment.class.getName(), bundle);
		} else {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.accountInput.startAnimation(animation);
			ToastUtils.showToast(R.string.error_username);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle(R.string.btn_forget_pwd);

		mFragmentView = inflater.inflate(R.layout.fragment_forget, container, false);
		accountInput = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.forget_email);
		submitButton = (Button) mFragmentView.findViewById(R.id.btn_forget);

		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LoginActivity activity = ((LoginActivity) getActivity());
		// The account input gets the activity's email suggestions, the same hookup LoginFragment
		// uses for its account field.
		activity.bindEmailSuggestions(accountInput);

		FormValidator.bindButton(submitButton, accountInput);
		// Focus goes to the account field once the screen is set up, since it is the only input.
		accountInput.requestFocus();

		submitButton.setOnClickListener(new ForgetSubmitListener(this));
		// Both the button and key events on the input go to listeners that hold this fragment,
		// which gives ForgetKeyListener a second way into the same fragment.
		accountInput.setOnKeyListener(new ForgetKeyListener(this));
	}

	/**
	 * This field initializer runs when the fragment is constructed, so forgetListener already
	 * exists before submitForget can attach it to a request.
	 */
	RequestListener<CommonData> forgetListener = new ForgetEmailCallback(this);
}

/*
 * Form for binding an Alipay account: the user enters real name, Alipay account, site password and
 * an SMS code, and the form is sent as an UpdateAlipayRequest. The code is requested with
 * GetVerificationCodeRequest for the user's stored phone number, and a per-second countdown keeps
 * the send-code button disabled, restarted from AuthCodeStore whenever the screen resumes. Both
 * requests report to listener objects kept in fields, and onDetach cancels the timer and finishes
 * both requests. In the OA flow a Skip menu item completes login and returns to the home screen.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.GetVerificationCodeRequest;
import com.valsaro.mizhe.module.bind.request.UpdateAlipayRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.AuthCodeStore;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;

/**
 * 绑定支付宝页面
 * 
 */

@AnalyticsPage("绑定支付宝")
public class BindAlipayFragment extends BaseFragment {

	public BindAlipayFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_bind_alipay, container, false);
		okButton = (Button) mFragmentView.findViewById(R.id.pay_apply_btn_ok);
		alipayEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_alipay);
		nameEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_name);
		pwdEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_mizhe_pwd);
		getCodeButton = (Button) mFragmentView.findViewById(R.id.pay_apply_btn_get_code);
		codeEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_code);
		forgotPwdView = (TextView) mFragmentView.findViewById(R.id.tv_forgot_pwd);
		// Only the forgot-password link gets its listener here; the other listeners are attached
		// in onActivityCreated.
		forgotPwdView.setOnClickListener(new BindAlipayLoginClickListener(this));
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		okButton.setOnClickListener(new BindAlipayActionClickListener(this));
		pwdEdit.setOnKeyListener(new BindAlipayEnterKeyListener(this));
		getCodeButton.setOnClickListener(new BindAlipaySendCodeClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.pay_apply_bind_alipay_title);	
		setHasOptionsMenu(true);
		Bundle bundle = getArguments();
		userInfo = UserInfoManager.getInstance().getUserInfo();
		// Without arguments isOa stays false, so the Skip item stays hidden.
		if (bundle != null) {
			isOa = bundle.getBoolean("is_oa");
		}
		// Rebuilds the options menu so onCreateOptionsMenu sees the isOa value just read.
		getActivity().invalidateOptionsMenu();
		// A user with no phone number cannot receive the code, so the activity is closed; finish
		// returns at once, so the toast still shows.
		if (TextUtils.isEmpty(userInfo.tel)) {
			getActivity().finish();
			ToastUtils.showToast("未绑定手机，请先绑定手机！", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears items the activity added so the menu holds only Skip, with id 1, visible only in
		// the OA flow.
		menu.clear();
		skipItem = menu.add(0, 1, 0, "跳过");
		skipItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		skipItem.setVisible(isOa);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Skip treats the user as logged in and opens HomeActivity with CLEAR_TOP; the event still
		// goes on to the base class afterwards.
		case 1:
			ToastUtils.showToast(R.string.login_success);					
			UserSession.onLogin();
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityNavigator.startActivityHold(getActivity(), intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private TextView forgotPwdView;
	MIUserInfo userInfo;
	boolean isOa;
	private MenuItem skipItem;
	private final String TAG = "BindAlipayFragment";

	@Override
	public void onResume() {
		super.onResume();
		// A stored code restarts the countdown for the time left; e.g. an expiry 42,500 ms away
		// shows (42)... and ticks down from there. With nothing stored the button keeps its
		// current state.
		AuthCodeStore.AuthCode authCode = AuthCodeStore.getAuthCode(getActivity());
		if (authCode != null) {
			phone = authCode.authCode;
			getCodeButton.setEnabled(false);
			long leftTime = authCode.expiryTime - System.currentTimeMillis();
			getCodeButton.setText("(" + leftTime / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
			// The older timer is cancelled first so two timers never write to the button at once.
			if (codeTimer != null) {
				codeTimer.cancel();
			}
			codeTimer = new CodeCountDownTimer(leftTime);
			codeTimer.start();
		}
	}

	String realName;
	String alipayAccount;
	String phone;
	String mizhePwd;

	private Button okButton;
	EditText nameEdit;
	EditText alipayEdit;
	EditText pwdEdit;
	EditText codeEdit;
	private Button getCodeButton;
	LoadingDialog loadingDialog;
	CodeCountDownTimer codeTimer;

	GetVerificationCodeRequest codeRequest;
	UpdateAlipayRequest updateRequest;

	/**
	 * Both listeners are made with the fragment and reused for every request.
	 */
	RequestListener codeCallback = new BindAlipayAuthCodeListener(this);
	RequestListener updateCallback = new BindAlipayResultListener(this);

	// 校验输入后提交绑定支付宝请求
	static void bindAlipay(BindAlipayFragment fragment) {
		// The request is sent only when all four fields are non-empty; otherwise a generic
		// input-error toast is shown and nothing is dispatched.
		fragment.mizhePwd = fragment.pwdEdit.getText().toString();
		fragment.realName = fragment.nameEdit.getText().toString();
		fragment.alipayAccount = fragment.alipayEdit.getText().toString();
		if (fragment.mizhePwd.length() != 0 && fragment.realName.length() != 0 && fragment.alipayAccount.length() != 0
				&& fragment.codeEdit.getText().toString().length() != 0) {
			// Any open dialog is dismissed before a new non-cancelable one is shown, so only one
			// loading dialog is on screen.
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
			fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.string.processing);
			fragment.loadingDialog.setCancelable(false);
			fragment.loadingDialog.show();
			// The update request is built once and reused: later submits clear isFinished instead,
			// and the listener is attached only on first creation.
			if (fragment.updateRequest == null) {
				fragment.updateRequest = new UpdateAlipayRequest();
				fragment.updateRequest.setRequestListener(fragment.updateCallback);
			} else {
				fragment.updateRequest.isFinished = false;
			}
			UpdateAlipayRequest alipayRequest = fragment.updateRequest;
			// Parameters are put again on each submit, so values from an earlier attempt are
			// overwritten.
			alipayRequest.mRequestParams.put("is_encrypt", "true");
			alipayRequest.mRequestParams.put("alipay", fragment.alipayAccount);
			UpdateAlipayRequest request = alipayRequest.setPasswd(fragment.mizhePwd);
			String code = fragment.codeEdit.getText().toString();
			request.mRequestParams.put("code", code);
			request.mRequestParams.put("real_name", fragment.realName);
			ApiRequestDispatcher.dispatch(fragment.updateRequest);
		} else {
			ToastUtils.showToast(R.string.input_error_tips);
		}
	}

	// 请求绑定支付宝所需的短信验证码
	static void requestAuthCode(BindAlipayFragment fragment) {
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}
		fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.string.getting_code);
		fragment.loadingDialog.setCancelable(false);
		fragment.loadingDialog.show();
		// A previous code request not yet finished is finished before the field is replaced, so
		// only the newest request is kept.
		if (fragment.codeRequest != null && !fragment.codeRequest.isFinished) {
			fragment.codeRequest.finish();
		}
		fragment.codeRequest = new GetVerificationCodeRequest();
		fragment.codeRequest.setRequestListener(fragment.codeCallback);
		// The code is requested for the user's stored phone number, with type bind_alipay and
		// encryption switched on.
		fragment.codeRequest.setIsEncrypt(true).setType("bind_alipay").setTel(fragment.userInfo.tel);
		ApiRequestDispatcher.dispatch(fragment.codeRequest);
	}

	@Override
	public void onDetach() {
		// Stops the countdown so it no longer updates the button, and finishes any request still
		// held, once the fragment is detached.
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
		if (codeRequest != null) {
			codeRequest.finish();
		}
		if (updateRequest != null) {
			updateRequest.finish();
		}
		super.onDetach();
	}

	/**
	 * Countdown that ticks every 1000 ms over the given time, showing the seconds left on the
	 * send-code button and re-enabling it when time runs out.
	 */
	final class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture) {
			super(millisInFuture, 1000);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public final void onFinish() {
			// Null checks skip the button update if the view was never looked up.
			if (getCodeButton != null) {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
			}
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			if (getCodeButton != null) {
				getCodeButton.setEnabled(false);
				// Seconds are truncated, e.g. 59,800 ms left shows (59).
				getCodeButton.setText("(" + millisUntilFinished / 1000 + ")..."
						+ getString(R.string.pay_apply_bind_phone_get_code));
			}
		}
	}

}

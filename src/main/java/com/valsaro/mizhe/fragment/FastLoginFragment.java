/*
 * Runs the SMS quick-login screen: the code button checks the phone number, requests an SMS code
 * and starts a 60-second countdown; the OK button sends the phone and code as a login request. A
 * successful login stores the session, remembers the phone and asks UserInfoManager for the user's
 * info, and the outcome of that comes back as a RegisterEvent, which finishes the activity on
 * status 1. If the server answers "register", the phone and code are passed to the activity's
 * fast-register screen instead. Both request listeners and the event handler share one loading
 * dialog, which each request path replaces and the callbacks dismiss.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.event.RegisterEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.LoginRequest;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 快速登录
 * 
 */
public class FastLoginFragment extends BaseMizheFragment {

	/**
	 * Kept in fields so a login can be ended when a new one starts or the fragment detaches.
	 */
	private GetAuthCodeRequest mGetAuthCodeRequest;
	private LoginRequest mLoginRequest;

	private Button mBtnOk;
	private EditText mEdtCode;
	String mPhoneNum;
	String mAuthCode;
	String mSession;
	CustomAutoCompleteTextView mEdtPhone;
	/**
	 * One dialog for every request on this screen: a new request dismisses the old one before
	 * showing its own, and whichever callback ends the flow dismisses it and sets it to null.
	 */
	LoadingDialog mProgressDialog;
	Button mBtnCode;
	/**
	 * Only one countdown is kept, so a restart can cancel the one still running.
	 */
	MyCount myCount;
	public static final int COUNT_OF_PHONENUMBER = 11;

	private ApiRequestListener<CommonData> mGetAuthCodeRequestListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onComplete() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

		}

		// The server message is shown whether or not the code was sent, but the countdown starts
		// only on success.
		@Override
		public void onSuccess(CommonData data) {
			Toast.makeText(getActivity(), data.message, Toast.LENGTH_LONG)
					.show();
			if (data.success) {
				if (myCount != null) {
					myCount.cancel();
				}
				// Cancelling first keeps two timers from writing to the same button; 60000 ms in
				// 1000 ms steps gives about one tick per second.
				myCount = new MyCount(60000, 1000);
				myCount.start();
			}

		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException0(e);
			}
		}
	};

	// 一分钟倒计时
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long mCountDownInterval) {
			super(millisInFuture, mCountDownInterval);
		}

		@Override
		public void onFinish() {
			// The view may already be gone while the timer still runs, so a null button is
			// skipped.
			if (mBtnCode != null) {
				mBtnCode.setEnabled(true);
				mBtnCode.setText(getString(R.string.get_auth_code));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (mBtnCode != null) {
				mBtnCode.setEnabled(false);
				// Integer division gives whole seconds, e.g. 42500 ms left shows "(42)..." before
				// the label.
				mBtnCode.setText("(" + millisUntilFinished / 1000 + ")..."
						+ getString(R.string.get_auth_code));
			}
		}
	}

	private ApiRequestListener mLoginRequestListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onComplete() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		public void onSuccess(CommonData data) {
			if (data.success) {
				// On success the payload string is the session token, saved under the same
				// preference key that the event handler clears on failure.
				mSession = data.data;
				PreferenceUtils
						.setString(mApp, "mizhe_pref_session", mSession);
				PreferenceUtils.addEmail(mApp, mPhoneNum);
				// Nothing is finished here; the dialog stays up until onEventMainThread gets the
				// RegisterEvent.
				getUserInfo();
			} else {
				// A failed login whose payload is "register" means the phone has no account, so
				// the phone and code the user just entered are handed on to the register screen.
				if (TextUtils.equals("register", data.data)) {
					// 免费注册新会员
					Bundle bundle = new Bundle();
					bundle.putString("authCode", mAuthCode);
					bundle.putString("phone", mPhoneNum);
					((LoginActivity) getActivity())
							.switchFastRegisterFragment(bundle);
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					Toast.makeText(mApp, data.message, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActionBar.setTitle("短信快捷登录");
		mFragmentView = inflater.inflate(R.layout.fragment_fast_login,
				container, false);
		mEdtPhone = (CustomAutoCompleteTextView) mFragmentView
				.findViewById(R.id.edt_phone);
		mBtnCode = (Button) mFragmentView.findViewById(R.id.btn_code);
		mBtnOk = (Button) mFragmentView.findViewById(R.id.btn_ok);
		mEdtCode = (EditText) mFragmentView.findViewById(R.id.edt_auth);
		// Registered here and unregistered in onDestroyView, so events reach the fragment only
		// while its view exists.
		EventBus.getDefault().register(this);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		((LoginActivity) getActivity()).initLoginEmail(mEdtPhone);
		mEdtPhone.requestFocus();

		mBtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fastLogin();
			}
		});

		mBtnCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhoneNum = mEdtPhone.getText().toString();
				// The code button checks the number's format as well, while fastLogin only checks
				// that it is not empty.
				if (mPhoneNum.length() == 0
						|| !Utils.validatePhone(mPhoneNum)) {
					Animation shakeAnim = AnimationUtils.loadAnimation(mApp,
							R.anim.shake);
					mEdtPhone.startAnimation(shakeAnim);
					Toast.makeText(mApp, R.string.hice_tel, Toast.LENGTH_SHORT)
							.show();
				} else {
					// 获取短信验证码
					getAuthCode(mEdtPhone.getText().toString());
				}
			}
		});
	}

	final void getAuthCode(String phoneNum) {
		mGetAuthCodeRequest = new GetAuthCodeRequest().setKey("quick_login")
				.setTel(phoneNum);
		mGetAuthCodeRequest.setRequestListener(mGetAuthCodeRequestListener);
		addRequestToQueue(mGetAuthCodeRequest, true);

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		mProgressDialog = new LoadingDialog(getActivity(),
				R.style.My_Theme_Dialog, R.string.wait_tips);
		// Not cancelable, so it can only be closed by the request callbacks or the event handler.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	final void fastLogin() {
		mPhoneNum = mEdtPhone.getText().toString();
		mAuthCode = mEdtCode.getText().toString();

		// Only an empty phone is rejected here; an empty code is still sent to the server.
		if (mPhoneNum.length() == 0) {
			Animation shakeAnim = AnimationUtils.loadAnimation(mApp,
					R.anim.shake);
			mEdtPhone.startAnimation(shakeAnim);
			Toast.makeText(mApp, R.string.edit_hint_phonnum,
					Toast.LENGTH_SHORT).show();
		} else {
			// An earlier login that has not finished is ended so it does not overlap the new one.
			if (mLoginRequest != null && !mLoginRequest.isFinished) {
				mLoginRequest.finish();
				mLoginRequest = null;
			}

			mLoginRequest = new LoginRequest();
			// Caching is turned off, so each login reaches the server.
			mLoginRequest.setSupportCache(false).setTarget(CommonData.class)
					.setRequestListener(mLoginRequestListener);
			mLoginRequest.setFastLogin(mPhoneNum, mAuthCode);
			mApp.getRequestQueue().add(mLoginRequest);

			// progressdialog
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = new LoadingDialog(getActivity(),
					R.style.My_Theme_Dialog, R.string.is_logining);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	public void getUserInfo() {
		UserInfoManager.getInstance().requestUserInfo();
	}

	/**
	 * EventBus calls this on the main thread; status 1 completes the login, any other status drops
	 * the saved session so the user has to log in again.
	 */
	public void onEventMainThread(RegisterEvent event) {
		if (event.status == 1) {
			MobclickAgent.onEvent(getActivity(), "kLogined");
			mApp.onLoginSuccess();
			if (getActivity() != null) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		} else {
			// 由于某些原因同步失败，需要重新登录
			PreferenceUtils.removeData(mApp, "mizhe_pref_session");
			Toast.makeText(mApp, R.string.login_fail, Toast.LENGTH_SHORT)
					.show();
		}
		// hide login dialog;
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();

	}

	@Override
	public void onDetach() {
		// Ends a pending login and stops the countdown so neither touches the fragment after it
		// leaves its activity.
		if (mLoginRequest != null) {
			mLoginRequest.finish();
		}
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDetach();
	}
}

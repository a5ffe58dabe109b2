/*
 * Runs the sign-up screen that fast login opens when the server says the phone has no account: it
 * shows the phone from the arguments and sends phone, password and the earlier SMS code as a
 * register request. Only passwords of 6 to 16 characters are sent. Success saves the session,
 * remembers the phone and asks UserInfoManager for the user's info, and the RegisterEvent that
 * follows either finishes the activity with RESULT_OK or clears the session. One loading dialog is
 * shared by the request listener and the event handler.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.event.RegisterEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.RegisterRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 快速注册
 * 
 */
public class FastRegisterFragment extends BaseMizheFragment {

	/**
	 * Created on the first valid tap and reused afterwards, with new values set before each send.
	 */
	private RegisterRequest mRegisterRequest;

	private Button mBtnOk;
	private EditText mEdtPwd;
	String mPhoneNum;
	String mSession;
	private String mAuthCode;
	private String mPwd;
	LoadingDialog mProgressDialog;
	private TextView mTvLaw, mTvPhone;

	/**
	 * Error and server failure both close the dialog here, while success leaves it up until the
	 * RegisterEvent arrives.
	 */
	private ApiRequestListener mRegisterListener = new ApiRequestListener<CommonData>() {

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
				// The payload string is the new session token, kept under the same key that fast
				// login uses.
				mSession = data.data;
				PreferenceUtils
						.setString(mApp, "mizhe_pref_session", mSession);
				PreferenceUtils.addEmail(mApp, mPhoneNum);
				// Registration is not finished yet; onEventMainThread completes it once the user
				// info request reports back.
				FastRegisterFragment.this.getUserInfo();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				Toast.makeText(mApp, data.message, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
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
		mActionBar.setTitle(R.string.btn_register_free);
		mFragmentView = inflater.inflate(R.layout.fragment_fast_register,
				container, false);
		mEdtPwd = (EditText) mFragmentView.findViewById(R.id.register_passWord);
		mBtnOk = (Button) mFragmentView.findViewById(R.id.register_btn);
		mTvLaw = (TextView) mFragmentView
				.findViewById(R.id.register_tv_register_law);
		mTvPhone = (TextView) mFragmentView
				.findViewById(R.id.register_userName);

		EventBus.getDefault().register(this);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		// 从上个界面传过来的参数
		Bundle args = getArguments();
		// The arguments must be set, as the login screen's bundle does with these keys; without
		// them getArguments returns null and this line throws.
		mAuthCode = args.getString("authCode");
		mPhoneNum = args.getString("phone");
		mTvPhone.setText(mPhoneNum);

		mBtnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
			}
		});

		// The terms link opens the agreement page in the in-app web view, titled with the contract
		// string.
		mTvLaw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url",
						"http://m.shop.example/help/agreement.html");
				intent.putExtra("title", getString(R.string.mizhe_contract_law));
				IntentUtils.startWebViewActivity(getActivity(), intent);
			}
		});
	}

	final void register() {
		mPwd = mEdtPwd.getText().toString();

		// An empty password gets its own hint; otherwise lengths outside 6 to 16 are rejected,
		// e.g. 5 or 17 characters fail while 6 and 16 pass.
		if (mPwd.length() == 0) {
			Animation shakeAnim = AnimationUtils.loadAnimation(mApp,
					R.anim.shake);
			mEdtPwd.startAnimation(shakeAnim);
			Toast.makeText(mApp, R.string.edit_hint_password, Toast.LENGTH_SHORT)
					.show();
		} else if (mPwd.length() < 6 || mPwd.length() > 16) {
			Animation shakeAnim = AnimationUtils.loadAnimation(mApp,
					R.anim.shake);
			mEdtPwd.startAnimation(shakeAnim);
			Toast.makeText(mApp, R.string.edit_hint_password_number,
					Toast.LENGTH_SHORT).show();
		} else {
			// The listener is attached once, when the request is first created.
			if (mRegisterRequest == null) {
				mRegisterRequest = new RegisterRequest();
				mRegisterRequest.setRequestListener(mRegisterListener);
			}

			mRegisterRequest.setPhoneAndPwdCode(mPhoneNum, mPwd, mAuthCode);
			addRequestToQueue(mRegisterRequest);

			// progressdialog
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// Not cancelable, so only the listener or the event handler can close it.
			mProgressDialog = new LoadingDialog(getActivity(),
					R.style.My_Theme_Dialog, R.string.is_registering);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	public void getUserInfo() {
		UserInfoManager.getInstance().requestUserInfo();
	}

	/**
	 * Same ending as fast login, but logged as a new sign-up; any status other than 1 removes the
	 * stored session and shows the login failure message.
	 */
	public void onEventMainThread(RegisterEvent event) {
		if (event.status == 1) {
			MobclickAgent.onEvent(getActivity(), "kNewRegister");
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
		// Pairs with the register call in onCreateView so no event reaches a fragment without a
		// view.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();

	}

	@Override
	public void onDetach() {
		// Ends a pending registration when the fragment leaves its activity.
		if (mRegisterRequest != null) {
			mRegisterRequest.finish();
		}
		super.onDetach();
	}
}

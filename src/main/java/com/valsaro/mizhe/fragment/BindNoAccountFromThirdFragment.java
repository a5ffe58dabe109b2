/*
 * Binds a new phone account through a flow that starts from a token passed in the fragment
 * arguments. The user enters a phone number, a password and an SMS code. The get-code button
 * validates the number and sends a GetAuthCodeRequest; a successful reply starts a 60-second
 * countdown that locks the button. The bind button checks every field, then sends a
 * QuickJionRequest; a successful reply saves the session and fetches user info, and a
 * LoginResultEvent then leads either to the home screen or to the saved session being cleared.
 * Both requests share mProgressDialog, and each new dialog dismisses the previous one.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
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
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.event.LoginResultEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetAuthCodeRequest;
import com.valsaro.mizhe.model.net.request.QuickJionRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BindNoAccountFromThirdFragment extends BaseMizheFragment{

	CustomAutoCompleteTextView mAccount;
	EditText mAuthCode;
	private CustomAutoCompleteTextView mPwd;

	/**
	 * Read from the arguments in onCreate and sent with every bind request; the fragment must be
	 * given arguments, since getArguments() returning null would throw there.
	 */
	private String mToken;
	
	/**
	 * Phone number from the last get-code tap; the focus listener compares the field against it to
	 * decide whether to unlock the code button.
	 */
	String mPhoneNum;

	Button mGetCode;

	private Button mGoBind;

	/**
	 * The one loading dialog shared by both requests and the login result handler; whichever
	 * callback runs first dismisses it and sets it to null.
	 */
	LoadingDialog mProgressDialog;

	/**
	 * Countdown that keeps the get-code button disabled after a code is sent; null until the first
	 * successful code request.
	 */
	MyCount myCount;

	private GetAuthCodeRequest mGetAuthCodeRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mToken = getArguments().getString("token");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_bind_phone_no_account_third, container, false);
		
		mAccount = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.et_phone);
		mPwd = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.et_pwd);
		mAuthCode = (EditText) mFragmentView.findViewById(R.id.et_auth_code);
		mGetCode = (Button) mFragmentView.findViewById(R.id.btn_get_code);
		mGoBind = (Button) mFragmentView.findViewById(R.id.btn_bind);

		EventBus.a().a(this);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// When focus leaves the phone field holding a valid number that differs from
					// the last requested one, the countdown is dropped so a code can be requested
					// right away for the new number; before any request mPhoneNum is null, so any
					// valid number unlocks the button.
					if (!TextUtils.equals(mAccount.getText().toString(), mPhoneNum) && Utils.validatePhone(mAccount.getText().toString())) {

						if (myCount != null)
							myCount.cancel();
						mGetCode.setEnabled(true);
						mGetCode.setText(getString(R.string.get_auth_code));
					}
				}
			}
		});

		mGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before validation, so even an invalid entry becomes the number the focus
				// listener compares against.
				mPhoneNum = mAccount.getText().toString();
				if (!(mAccount.getText().toString().length() == 0) && Utils.validatePhone(mAccount.getText().toString())) {
					getAuthCode(mAccount.getText().toString());
				} else {
					Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake_error);
					mAccount.startAnimation(shake);
					Toast.makeText(mApp, R.string.e_invalid_phoneno, Toast.LENGTH_SHORT).show();
				}
			}
		});

		mGoBind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBind();
			}
		});
	}

	final void goBind() {
		// Checks run in a fixed order and stop at the first failure, which shakes that field and
		// shows a toast: empty phone, empty password, password length outside 6 to 16, empty code,
		// then phone format. For example, a 3-character password fails the length check even if
		// the phone number is malformed.
		if (mAccount.getText().toString().length() == 0) {
			Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake_error);
			mAccount.startAnimation(shake);
			Toast.makeText(mApp, R.string.et_error_empty_phoneno, Toast.LENGTH_SHORT).show();
		} else if (mPwd.getText().toString().length() == 0) {
			Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake_error);
			mPwd.startAnimation(shake);
			Toast.makeText(mApp, R.string.et_error_empty_pwd_toast, Toast.LENGTH_SHORT).show();
		} else if (mPwd.getText().toString().length() < 6 || mPwd.getText().toString().length() > 16) {
			Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake_error);
			mPwd.startAnimation(shake);
			Toast.makeText(mApp, R.string.et_error_pwd_length_toast, Toast.LENGTH_SHORT).show();
		} else if (mAuthCode.length() == 0) {
			Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake_error);
			mAuthCode.startAnimation(shake);
			Toast.makeText(mApp, R.string.et_error_empty_auth_code, Toast.LENGTH_SHORT).show();
		} else {
			if (!Utils.validatePhone(mAccount.getText().toString())) {
				Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake_error);
				mAccount.startAnimation(shake);
				Toast.makeText(mApp, R.string.e_invalid_phoneno, Toast.LENGTH_SHORT).show();
			} else {
				mQuickJoinRequest = new QuickJionRequest().setToken(mToken).setBindType("bind_new_phone").setNewAccountPassport(mAccount.getText().toString(),
						mPwd.getText().toString(), mAuthCode.getText().toString());
				mQuickJoinRequest.setRequestListener(mQuickJoinListener);
				addRequestToQueue(mQuickJoinRequest);
				// Any dialog still showing is dismissed before it is replaced, so no earlier
				// dialog is left open without a reference.
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				mProgressDialog = new LoadingDialog(getActivity(), R.style.MyLoadingDialog, R.string.requesting_join);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		}
	}
	
	final void getAuthCode(String tel) {

		// Only one code request runs at a time; taps while one is unfinished do nothing and show
		// no dialog.
		if (mGetAuthCodeRequest == null || mGetAuthCodeRequest.isFinished) {
			mGetAuthCodeRequest = new GetAuthCodeRequest().setKey("bind_phone_up_pass").setTel(tel);
			mGetAuthCodeRequest.setRequestListener(mGetAuthCodeRequestListener);
			addRequestToQueue(mGetAuthCodeRequest, true);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			mProgressDialog = new LoadingDialog(getActivity(), R.style.MyLoadingDialog, R.string.requesting_auth_code);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}
	
	@Override
	public void onDestroyView() {
		EventBus.a().c(this);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		
		// Stops the countdown so it no longer updates the button, and calls finish() on whichever
		// requests were created.
		if(myCount != null) myCount.cancel();

		if (mGetAuthCodeRequest != null){
			mGetAuthCodeRequest.finish();
		}
		
		if(mQuickJoinRequest != null)
			mQuickJoinRequest.finish();
	}

	private QuickJionRequest mQuickJoinRequest;
	private ApiRequestListener<CommonData> mQuickJoinListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onComplete() {
			// Runs for both success and failure, so the dialog goes away however the request ends.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		public void onSuccess(CommonData data) {
			// On success, data.data is saved as the session and the phone number is passed to
			// addEmail; onEventMainThread later acts on the LoginResultEvent. A failure reply only
			// shows the server message.
			if (data.success) {
				PreferenceUtils.setString(mApp, "mizhe_pref_session", data.data);
				PreferenceUtils.addEmail(mApp, mAccount.getText().toString());
				getUserInfo();
			} else {
				Toast.makeText(mApp, data.message, Toast.LENGTH_SHORT).show();
			}
		};

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

	/**
	 * 获取验证码的请求回调
	 */
	private ApiRequestListener<CommonData> mGetAuthCodeRequestListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onComplete() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		public void onSuccess(CommonData data) {
			// The server message is shown whether or not the code was sent.
			Toast.makeText(getActivity(), data.message, Toast.LENGTH_LONG).show();
			if (data.success) {
				if (myCount != null)
					myCount.cancel();
				// 60 seconds ticking every second; any earlier timer is cancelled first so two
				// timers never both write to the button.
				myCount = new MyCount(60 * 1000, 1000);
				myCount.start();
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException0(e);
		}
	};

	/**
	 * Counts down on the fragment's get-code button. Integer division shows whole seconds: 59400
	 * ms left displays as "(59)...".
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The null checks only guard against the field never having been set; the timer is
			// also cancelled in onDetach.
			if (mGetCode != null) {
				mGetCode.setEnabled(true);
				mGetCode.setText(getString(R.string.get_auth_code));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (mGetCode != null) {
				mGetCode.setEnabled(false);
				mGetCode.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.get_auth_code));
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first, so this fragment's single item is the only action shown.
		menu.clear();
		menu.add(0, 1, 0, "绑定邮箱").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Switches the host to another binding mode; the host must be a BindActivity or the casts
		// throw ClassCastException.
		case 1:
			((BindActivity)getActivity()).type=2;
			((BindActivity)getActivity()).isOa=true;
			((BindActivity)getActivity()).switchFragment();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks UserInfoManager to fetch the profile for the session saved in the bind success
	 * callback.
	 */
	public void getUserInfo() {
		UserInfoManager.getInstance().fetchUserInfo();
	}
    
    public void onEventMainThread(LoginResultEvent event) {
        // Status 1 counts as success: the analytics event is logged, the app is told the user
        // logged in, and HomeActivity opens on the "mine" tab with CLEAR_TOP before this activity
        // finishes.
        if (event.status == 1) {
            MobclickAgent.onEvent(getActivity(), "kLogined");
            Toast.makeText(mApp, R.string.e_bind_succeed, Toast.LENGTH_SHORT).show();
            mApp.onUserLogin();

            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("tab", "mine");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
            getActivity().finish();
        } else {
            // Any other status removes the session saved after the bind reply, so a failed login
            // does not leave it stored.
            PreferenceUtils.removeData(mApp, "mizhe_pref_session");
            Toast.makeText(mApp, R.string.e_bind_failed, Toast.LENGTH_SHORT).show();
        }

        if (mProgressDialog != null){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}

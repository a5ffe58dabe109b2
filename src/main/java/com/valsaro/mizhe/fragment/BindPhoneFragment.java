/*
 * A phone-binding screen that asks the server for a verification code, then submits the typed code
 * with the phone number so the account's phone is updated. A successful code request starts a
 * 60-second countdown that blocks resending and saves the code state, which onResume uses to
 * restore the countdown. Both requests share one loading dialog, which each listener's onComplete
 * dismisses. After a successful bind, the updated user info is stored and the host activity
 * decides what happens next. A Skip menu item appears only when the "is_oa" argument is true.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.activity.PayApplyActivity;
import com.valsaro.mizhe.activity.PostExchangeActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetVerificationCodeRequest;
import com.valsaro.mizhe.model.net.request.UpdateTelRequest;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.VerifyCodeState;
import com.valsaro.mizhe.utils.VerifyCodeStore;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.regex.Pattern;

public class BindPhoneFragment extends BaseMizheFragment {

	private final String CODE_RE = "\\d{4}";
	private final Pattern CODE_PT = Pattern.compile(CODE_RE);

	/**
	 * The code request still in progress, kept so a new click or onDetach can finish it.
	 */
	private GetVerificationCodeRequest mGetVerificationCodeRequest;
	private UpdateTelRequest mUpdateTelRequest;

	String mPhoneNum;
	EditText mEdtPhoneNum;
	Button mGetCode;

	String mInputCode;
	EditText mEdtInputCode;

	private Button mSubmit;

	/**
	 * One dialog for both requests. Each request dismisses any dialog already showing before it
	 * creates its own.
	 */
	LoadingDialog mProgressDialog;
	MyCount myCount;
	/**
	 * A new 4-character value is made on each valid "get code" click. It is saved with the phone
	 * after a successful request and reloaded in onResume.
	 */
	String mRandCode;
	MIUserInfo mMIUserInfo;
	/**
	 * Read from the "is_oa" argument. It decides whether Skip is visible and where a successful
	 * bind goes next.
	 */
	boolean is_oa;
	private MenuItem mMenuStepItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.title_bind_phone);
		this.setHasOptionsMenu(true);
		mMIUserInfo = UserInfoManager.getInstance().getUserInfo();
        // Created here but not started. The total is 60,000 ms with a tick every 1,000 ms, so the
        // label counts down from 59.
        this.myCount = new MyCount(60000L, 1000L);
        // The fragment must be created with an arguments bundle; getBoolean returns false if the
        // key is missing.
        is_oa = getArguments().getBoolean("is_oa");
        // Rebuilds the menu so onCreateOptionsMenu sees the is_oa value just read.
        getSherlockActivity().invalidateOptionsMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_bind_phone, container, false);
		mEdtPhoneNum = (EditText) mFragmentView.findViewById(R.id.et_phone);
		mGetCode = (Button) mFragmentView.findViewById(R.id.btn_get_code);
		mEdtInputCode = (EditText) mFragmentView.findViewById(R.id.edt_code);
		mSubmit = (Button) mFragmentView.findViewById(R.id.btn_submit);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mGetCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhoneNum = mEdtPhoneNum.getText().toString();
				if (!Utils.validatePhone(mPhoneNum)) {
					Toast.makeText(mApp, getString(R.string.tip_input_phone_vliad),
							Toast.LENGTH_SHORT).show();
				} else {
					// The value is made before the request is sent, so the one saved on success
					// belongs to the latest request.
					mRandCode = Utils.getRandCode(4);
					getVerificationCode();
				}
			}
		});
		mSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPhoneNum = mEdtPhoneNum.getText().toString();
				mInputCode = mEdtInputCode.getText().toString();
				if (!Utils.validatePhone(mPhoneNum)) {
					Toast.makeText(mApp, getString(R.string.tip_input_phone_vliad),
							Toast.LENGTH_SHORT).show();
				} else if (mInputCode.length() == 0) {
					// Only an empty code is rejected; the format is not checked here.
					Toast.makeText(mApp, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
					bindPhone();
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When saved state exists, the countdown resumes. For example, an expiry 45,900 ms away
		// shows "(45)..." and starts a 45,900 ms timer.
		VerifyCodeState vc = VerifyCodeStore.load(getActivity());
		if (vc != null) {
			mRandCode = vc.randCode;
			mGetCode.setEnabled(false);
			long leftTime = vc.expireTime - System.currentTimeMillis();
			mEdtPhoneNum.setText(vc.phone);
			mGetCode.setText("(" + (leftTime / 1000) + ")..."
					+ getString(R.string.tip_code_resend));
			if (myCount != null) {
				// Cancels the old timer so two timers don't both update the button.
				myCount.cancel();
			}
			myCount = new MyCount(leftTime, 1000);
			myCount.start();
		}
	}

	final void getVerificationCode() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// The dialog can't be cancelled by the user, so it stays until the listener's onComplete
		// dismisses it.
		mProgressDialog = new LoadingDialog(getActivity(), R.style.MZ_LoadingDialog, R.string.tip_getting_code);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		// 取消上一次API请求
		if (mGetVerificationCodeRequest != null && !mGetVerificationCodeRequest.isFinished) {
			mGetVerificationCodeRequest.finish();
			mGetVerificationCodeRequest = null;
		}
		mGetVerificationCodeRequest = new GetVerificationCodeRequest();
		mGetVerificationCodeRequest.setTarget(CommonData.class).setSupportCache(false)
				.setRequestListener(mGetVerificationCodeRequestListener);
		mGetVerificationCodeRequest.setIsEncrypt(true).setType("bind_phone").setTel(mPhoneNum);
		mApp.getRequestQueue().add(mGetVerificationCodeRequest);
	}

	final void bindPhone() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new LoadingDialog(getActivity(), R.style.MZ_LoadingDialog, R.string.tip_verifying_code);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		// 取消上一次API请求
		if (mUpdateTelRequest != null && !mUpdateTelRequest.isFinished) {
			mUpdateTelRequest.finish();
			mUpdateTelRequest = null;
		}
		mUpdateTelRequest = new UpdateTelRequest();
		mUpdateTelRequest.setTarget(CommonData.class).setSupportCache(false)
				.setRequestListener(mUpdateTelRequestListener);
		// Sends the code and phone as read on the submit click.
		mUpdateTelRequest.setIsEncrypt(true).setCode(mInputCode).setTel(mPhoneNum);
		mApp.getRequestQueue().add(mUpdateTelRequest);
	}

	/**
	 * Each tick keeps the button disabled and shows the whole seconds left. onFinish enables it
	 * again with the plain resend text.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (mGetCode != null) {
				mGetCode.setEnabled(true);
				mGetCode.setText(getString(R.string.tip_code_resend));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (mGetCode != null) {
				mGetCode.setEnabled(false);
				// For example, 59,000 ms left gives "(59)..." before the resend text.
				mGetCode.setText("(" + (millisUntilFinished / 1000) + ")..."
						+ getString(R.string.tip_code_resend));
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears existing items so Skip, with id 1, is the only item this fragment shows.
		menu.clear();
        mMenuStepItem = menu.add(Menu.NONE, 1, Menu.NONE, "跳过");
        mMenuStepItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (is_oa) {
            mMenuStepItem.setVisible(true);
        } else {
            mMenuStepItem.setVisible(false);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Skip is visible only when is_oa is true. It expects the host to be a BindActivity, sets
		// type 3, and switches fragments.
		case 1:
		      ((BindActivity) getActivity()).type = 3;
		      ((BindActivity) getActivity()).isOa = is_oa;
		      ((BindActivity) getActivity()).switchFragment();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		// Stops the countdown and finishes any request still held when the fragment leaves its
		// activity.
		if (this.myCount != null) {
			this.myCount.cancel();
			myCount = null;
		}
		if (mGetVerificationCodeRequest != null) {
			mGetVerificationCodeRequest.finish();
		}
		if (mUpdateTelRequest != null) {
			mUpdateTelRequest.finish();
		}
		super.onDetach();
	}

	/**
	 * On success, saves the code state and restarts a full 60-second countdown. On failure, shows
	 * the server's message.
	 */
	private ApiRequestListener mGetVerificationCodeRequestListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onComplete() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		};

		@Override
		public void onSuccess(CommonData apiStatus) {
			if (apiStatus.success) {
				// Saving here lets onResume restore the countdown if the fragment is recreated.
				VerifyCodeStore.save(getActivity(), mRandCode, mPhoneNum);
				if (BindPhoneFragment.this.myCount != null) {
					BindPhoneFragment.this.myCount.cancel();
				}
				BindPhoneFragment.this.myCount = new MyCount(60000L, 1000L);
				BindPhoneFragment.this.myCount.start();
			} else {
				Toast.makeText(mApp, apiStatus.message,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Exception e) {
			// Checks for null because the callback may arrive after the fragment has detached.
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

	private ApiRequestListener mUpdateTelRequestListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onComplete() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		};

		@Override
		public void onSuccess(CommonData apiStatus) {
			if (apiStatus.success) {
				// Clears the saved state so onResume no longer restores a countdown.
				VerifyCodeStore.clear(getActivity());
				// The stored phone comes from the response data, not from the text field.
				mMIUserInfo.tel = apiStatus.data;
				UserInfoManager.getInstance().setUserInfo(mMIUserInfo);
				// The host types are checked in order. Other hosts get no navigation, only the
				// saved user update.
				if(getActivity() instanceof PayApplyActivity) {
					((PayApplyActivity)getActivity()).switchFragment();
				} else if(getActivity() instanceof PostExchangeActivity) {
					((PostExchangeActivity)getActivity()).switchFragment();
				} else if(getActivity() instanceof BindActivity) {
					if(is_oa) {
	                      ((BindActivity) getActivity()).type = 3;
	                      ((BindActivity) getActivity()).isOa = is_oa;
	                      ((BindActivity) getActivity()).switchFragment();
	                    } else {
	                      Intent intent = new Intent();
	                      intent.putExtra("user", BindPhoneFragment.this.mMIUserInfo);
	                      // -1 is Activity.RESULT_OK. The updated user is returned to the caller
	                      // under the "user" extra.
	                      getActivity().setResult(-1, intent);
	                      getActivity().finish();
	                    }
				}
			} else {
				Toast.makeText(mApp, apiStatus.message,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};

}

/*
 * Drives a form that binds or changes the Alipay account: it sends an SMS code to the cached
 * user's phone, then submits account, password, code and real name. onCreate finishes the host
 * activity when that user has no phone number. Each of the two requests is built once, bound to
 * its listener, and reused on later sends. One LoadingDialog field is shown before each send and
 * cleared in the listener's onComplete. A CountDownTimer locks the code button for 60 seconds, and
 * its state is saved in VerifyCodeStore so onResume can restore it. onDetach cancels the timer and
 * finishes both requests.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.activity.PayApplyActivity;
import com.valsaro.mizhe.activity.PostExchangeActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetVerificationCodeRequest;
import com.valsaro.mizhe.model.net.request.UpdateAlipayRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.VerifyCodeState;
import com.valsaro.mizhe.utils.VerifyCodeStore;
import com.valsaro.mizhe.views.LoadingDialog;

/**
 * 用于ALIPAY的绑定和更变，需要先绑定手机，通过短信验证码、米折密码和真实姓名提交。
 *
 */
public class BindAlipayFragment extends BaseMizheFragment {
	/**
	 * Read from the arguments. When true the skip menu item is shown, and a successful bind in
	 * BindActivity clears user data and goes to HomeActivity.
	 */
	boolean is_oa;
	private Button mBtnOk;// 确认按钮
	private MenuItem mMenuStepItem; // 跳过按钮

	private EditText mEdtAliPay;// 支付宝编辑框
	EditText mEdtMizhePwd;// 密码编辑框
	private EditText mEdtInputCode;// 验证码编辑框
	private TextView mTvForgotPwd;// 忘记密码

	MIUserInfo mMIUserInfo;
	LoadingDialog mProgressDialog;
	private GetVerificationCodeRequest mGetVerificationCodeRequest;
	private UpdateAlipayRequest mUpdateAlipayRequest;
	private String mPwd;
	private String mAlipay; // 支付宝账号
	private String mName;// 真实姓名
	private EditText mEdtName;

	Button mGetCode;
	/**
	 * Four-character value made on each code tap, saved through VerifyCodeStore on success and
	 * read back in onResume; the shown requests never send it.
	 */
	String mRandCode;
	private final String TAG = "BindAlipayFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.more_binding);
		setHasOptionsMenu(true);
		Bundle bundle = getArguments();
		mMIUserInfo = UserInfoManager.getInstance().getUserInfo();
		// The fragment must be created with arguments; a missing bundle would throw here.
		is_oa = bundle.getBoolean("is_oa");
		// Rebuilds the menu now that is_oa is known, so the skip item gets the right visibility.
		getSherlockActivity().invalidateOptionsMenu();

		// finish() only schedules teardown, so onCreate returns normally and the view is still
		// created.
		if (TextUtils.isEmpty(mMIUserInfo.tel)) {
			getActivity().finish();
			Utils.showToast("未绑定手机，请先绑定手机！");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_send_verify_code, container, false);
		mBtnOk = (Button) mFragmentView.findViewById(R.id.btn_ok);

		mEdtAliPay = (EditText) mFragmentView.findViewById(R.id.edt_ali_pay);
		mEdtName = (EditText) mFragmentView.findViewById(R.id.edt_name);
		mEdtMizhePwd = (EditText) mFragmentView.findViewById(R.id.edt_mizhe_pwd);

		mGetCode = (Button) mFragmentView.findViewById(R.id.btn_get_code);
		mEdtInputCode = (EditText) mFragmentView.findViewById(R.id.edt_input_code);

		mTvForgotPwd = (TextView) mFragmentView.findViewById(R.id.tv_forget_pwd);
		// Opens LoginActivity with page_type 2 for password recovery.
		mTvForgotPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("page_type", 2);
				IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
			}
		});
		return mFragmentView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bingAlipay();

			}
		});
		mEdtMizhePwd.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter submits only when the password field has focus and is not empty.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && mEdtMizhePwd.isFocused()
				        && (mEdtMizhePwd.getText().toString().length() > 0)) {
					// Only ACTION_DOWN submits, so one key press sends once, while both down and
					// up return true to consume the key.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						bingAlipay();
					}
					return true;
				}
				return false;
			}
		});
		mGetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap makes a new value, replacing any restored in onResume.
				mRandCode = Utils.getRandCode(4);
				getVerificationCode();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores a countdown still running from an earlier visit. For example, an endTime 42,500
		// ms ahead shows "(42)..." and starts a 42,500 ms timer.
		VerifyCodeState state = VerifyCodeStore.get(getActivity());
		if (state != null) {
			mRandCode = state.code;
			mGetCode.setEnabled(false);
			long millisInFuture = state.endTime - System.currentTimeMillis();
			mGetCode.setText("(" + millisInFuture / 1000 + ")..." + getString(R.string.resend_code));
			// Cancels any running timer so that two timers never write to the same button.
			if (myCount != null) {
				myCount.cancel();
			}
			myCount = new MyCount(millisInFuture, 1000);
			myCount.start();
		}
	}

	/**
	 * 获取验证码
	 */
	final void getVerificationCode() {
		// Dismisses the old dialog before the field is overwritten, or it would stay on screen
		// with no reference left.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new LoadingDialog(getActivity(), R.style.Theme_Light_Dialog_Loading_ProgressDialog,
		        R.string.loading_progress_dialog_default_msg);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// The first call creates and wires the request. Later calls reuse it and clear isFinished
		// before it is added to the queue again.
		if (mGetVerificationCodeRequest == null) {
			mGetVerificationCodeRequest = new GetVerificationCodeRequest();
			mGetVerificationCodeRequest.setTarget(CommonData.class).setSupportCache(false)
			        .setRequestListener(mGetVerificationCodeRequestListener);
		} else {
			mGetVerificationCodeRequest.isFinished = false;
		}
		// Type "bind_alipay" and the stored phone number say where the code goes.
		mGetVerificationCodeRequest.setIsEncrypt(true).setType("bind_alipay").setTel(mMIUserInfo.tel);
		mApp.getRequestQueue().add(mGetVerificationCodeRequest);
	}

	final private ApiRequestListener mGetVerificationCodeRequestListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onComplete() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		public void onSuccess(CommonData result) {
			if (result.success) {
				// Records the code state that onResume reads back as code and endTime.
				VerifyCodeStore.save(getActivity(), mRandCode, "");
				if (myCount != null) {
					myCount.cancel();
				}
				// 60,000 ms with 1,000 ms ticks: the label counts down about (59)… to (1), then
				// onFinish enables the button.
				myCount = new MyCount(60000L, 1000);
				myCount.start();
			} else {
				Toast.makeText(mApp, result.message, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Exception e) {
			// The response can arrive after the fragment has left its activity, so a null host is
			// skipped.
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}
	};
	MyCount myCount;

	/**
	 * Keeps the button disabled while it counts. The label uses whole seconds by integer division,
	 * so 5,999 ms shows (5). onFinish restores the plain resend text.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (mGetCode != null) {
				mGetCode.setEnabled(true);
				mGetCode.setText(getString(R.string.resend_code));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (mGetCode != null) {
				mGetCode.setEnabled(false);
				mGetCode.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.resend_code));
			}
		}
	}

	/**
	 * 绑定支付宝
	 */
	final void bingAlipay() {
		// Saves the inputs in fields. All four inputs, including the code, must be non-empty or a
		// toast is shown and nothing is sent.
		mPwd = mEdtMizhePwd.getText().toString();
		mName = mEdtName.getText().toString();
		mAlipay = mEdtAliPay.getText().toString();
		if (mPwd.length() == 0 || mName.length() == 0 || mAlipay.length() == 0
		        || mEdtInputCode.getText().toString().length() == 0) {
			Toast.makeText(mApp, R.string.input_not_null, Toast.LENGTH_SHORT).show();
			return;
		}

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new LoadingDialog(getActivity(), R.style.Theme_Light_Dialog_Loading_ProgressDialog,
		        R.string.binding);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		// Same create-once, reuse-later pattern as the code request.
		if (mUpdateAlipayRequest == null) {
			mUpdateAlipayRequest = new UpdateAlipayRequest();
			mUpdateAlipayRequest.setTarget(CommonData.class).setSupportCache(false)
			        .setRequestListener(mUpdateAlipayRequestListener);
		} else {
			mUpdateAlipayRequest.isFinished = false;
		}

		mUpdateAlipayRequest.setIsEncrypt(true).setAlipay(mAlipay).setPasswd(mPwd)
		        .setCode(mEdtInputCode.getText().toString()).setRealName(mName);
		mApp.getRequestQueue().add(mUpdateAlipayRequest);
	}

	final private ApiRequestListener mUpdateAlipayRequestListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onComplete() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		public void onSuccess(CommonData result) {
			if (result.success) {
				// Clears the stored countdown so a later visit does not restore it.
				VerifyCodeStore.clear(getActivity());
				MizheLog.d(TAG, result.data);
				// The server's result.data becomes the cached Alipay account and is saved.
				mMIUserInfo.alipay = result.data;
				UserInfoManager.getInstance().saveUserInfo(mMIUserInfo);

				// Where to go depends on the host. PayApplyActivity and PostExchangeActivity
				// switch fragments, and BindActivity follows is_oa. Any other host gets no
				// navigation.
				if (getActivity() instanceof PayApplyActivity) {
					((PayApplyActivity) getActivity()).switchFragment();
				} else if (getActivity() instanceof PostExchangeActivity) {
					((PostExchangeActivity) getActivity()).switchFragment();
				} else if (getActivity() instanceof BindActivity) {
					if (is_oa) {// start_main
						Toast.makeText(mApp, R.string.toast_register_success, Toast.LENGTH_SHORT).show();
						// Same exit as the skip item: clear user data, then go to HomeActivity
						// with CLEAR_TOP.
						mApp.clearUserData();
						Intent i = new Intent(getActivity(), HomeActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						IntentUtils.startActivityAnimFromLeft(getActivity(), i);
					} else {
						Intent intent = new Intent();
						// Returns the updated user to the caller with RESULT_OK.
						intent.putExtra("user", mMIUserInfo);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
						Toast.makeText(mApp, "绑定成功", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(mApp, result.message, Toast.LENGTH_SHORT).show();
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
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes other items so that only the skip item, id 1, is left.
		menu.clear();
		mMenuStepItem = menu.add(0, 1, 0, "跳过");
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
		// Id 1 is the skip item added in onCreateOptionsMenu.
		case 1:
			Toast.makeText(mApp, R.string.toast_register_success, Toast.LENGTH_SHORT).show();
			mApp.clearUserData();
			Intent i = new Intent(getActivity(), HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IntentUtils.startActivityAnimFromLeft(getActivity(), i);
			break;
		}
		// Returns the superclass result even when skip was handled.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		// Cancelling stops onTick from touching the button after detach. Nulling the timer lets
		// onResume start cleanly later.
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
		}
		if (mGetVerificationCodeRequest != null) {
			mGetVerificationCodeRequest.finish();
		}
		if (mUpdateAlipayRequest != null) {
			mUpdateAlipayRequest.finish();
		}
		super.onDetach();
	}
}

/*
 * Binds an email and password to the account and stores the returned session. bind() checks the
 * inputs, then sends a new UpdateEmailRequest on each submit, adding the token from the arguments
 * when there is one. On success the cached user name becomes the email and the host activity
 * decides what happens next. In BindActivity with is_oa true, the fragment refreshes user info and
 * waits for a RegisterEvent on the EventBus, which either goes home or removes the session.
 * Registration with the bus lasts from onCreateView to onDestroyView.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.PayApplyActivity;
import com.valsaro.mizhe.activity.PostExchangeActivity;
import com.valsaro.mizhe.event.RegisterEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.UpdateEmailRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 绑定邮箱，is_oa 为 true 时绑定成功后重新获取用户信息并进入首页。
 */
public class BindEmailFragment extends BaseMizheFragment {
	boolean is_oa;
	private Button mBtnOk;// 确认按钮
	private EditText mEdtEmail;// EMAIL编辑框
	private EditText mEdtPwd;// EMAIL密码编辑框
	LoadingDialog mProgressDialog;
	private UpdateEmailRequest mUpdateEmailRequest;
	/**
	 * Sent only when non-empty.
	 */
	private String mToken; // 注册第三方账号返回的Token
	private String mPwd;
	String mEmail;
	MIUserInfo mMIUserInfo;
	private final String TAG = "BindEmailFragment";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle(R.string.binding_email);
		mMIUserInfo = UserInfoManager.getInstance().getUserInfo();
		Bundle bundle = getArguments();
		is_oa = bundle.getBoolean("is_oa");
		mToken = bundle.getString("token");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_bind_email, container, false);
		mEdtEmail = (EditText) mFragmentView.findViewById(R.id.edt_email);
		mEdtPwd = (EditText) mFragmentView.findViewById(R.id.edt_mizhe_pwd);
		mBtnOk = (Button) mFragmentView.findViewById(R.id.btn_ok);
		EventBus.getDefault().register(this);
		return mFragmentView;
	}

	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mBtnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
	};

	/**
	 * 绑定邮箱
	 */
	final void bind() {
		// Checks run in order: empty email, then empty password, then email format. Only the first
		// failure shakes its field and shows a toast, so if both are empty only the email error
		// appears.
		mEmail = mEdtEmail.getText().toString();
		mPwd = mEdtPwd.getText().toString();
		if (mEmail.length() == 0) {
			Animation sharkAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
			mEdtEmail.startAnimation(sharkAnimation);
			Toast.makeText(mApp, R.string.input_email_cannot_null, Toast.LENGTH_SHORT).show();
		} else if (mPwd.length() == 0) {
			Animation sharkAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
			mEdtPwd.startAnimation(sharkAnimation);
			Toast.makeText(mApp, R.string.input_pwd_cannot_null, Toast.LENGTH_SHORT).show();
		} else if (!Utils.validateEmail(mEmail)) {
			Animation sharkAnimation = AnimationUtils.loadAnimation(mApp, R.anim.shake);
			mEdtEmail.startAnimation(sharkAnimation);
			Toast.makeText(mApp, R.string.input_valid_email, Toast.LENGTH_SHORT).show();
		} else {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = new LoadingDialog(getActivity(), R.style.Theme_Light_Dialog_Loading_ProgressDialog,
			        R.string.binding);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			// Unlike the reuse in the Alipay fragment, each submit finishes any earlier request
			// and builds a new one.
			if (mUpdateEmailRequest != null) {
				mUpdateEmailRequest.finish();
				mUpdateEmailRequest = null;
			}
			mUpdateEmailRequest = new UpdateEmailRequest();
			mUpdateEmailRequest.setTarget(CommonData.class).setSupportCache(false)
			        .setRequestListener(mUpdateEmailRequestListener);
			mUpdateEmailRequest.setEmailAndPwd(mEmail, mPwd);
			if (!TextUtils.isEmpty(mToken)) {
				mUpdateEmailRequest.setToken(mToken);
			}
			// The "tel" open type is sent only when is_oa is false.
			if (!is_oa) {
				mUpdateEmailRequest.setOpenType("tel");
			}
			mApp.getRequestQueue().add(mUpdateEmailRequest);
		}
	}

	final private ApiRequestListener mUpdateEmailRequestListener = new ApiRequestListener<CommonData>() {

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
				MobclickAgent.onEvent(getActivity(), "kNewRegister");
				MizheLog.d(TAG, result.data);
				// The user cache may be empty here. When present, the user name becomes the email.
				if(mMIUserInfo!=null) {
					mMIUserInfo.userName = mEmail;
					UserInfoManager.getInstance().saveUserInfo(mMIUserInfo);
				}
				if (getActivity() instanceof PayApplyActivity) {
					((PayApplyActivity) getActivity()).switchFragment();
				} else if (getActivity() instanceof PostExchangeActivity) {
					((PostExchangeActivity) getActivity()).switchFragment();
				} else if (getActivity() instanceof BindActivity) {
					// Stores the session and records the email. getUserInfo then leaves navigation
					// to onEventMainThread.
					if (is_oa) {
						PreferenceUtils.setString(getActivity(), "mizhe_pref_session", result.data);
						PreferenceUtils.addEmail(mApp, mEmail);
						getUserInfo();

					} else {
						Intent intent = new Intent();
						if (mMIUserInfo != null) {
							intent.putExtra("user", mMIUserInfo);
						}
						// The session is stored on this path too, before returning RESULT_OK and
						// finishing.
						PreferenceUtils.setString(getActivity(), "mizhe_pref_session", result.data);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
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
	public void onDetach() {
		if (mUpdateEmailRequest != null) {
			mUpdateEmailRequest.finish();
		}
		super.onDetach();
	}

	public void getUserInfo() {
		// The dialog opened here stays up until onEventMainThread dismisses it when a
		// RegisterEvent arrives.
		UserInfoManager.getInstance().refresh();
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new LoadingDialog(getActivity(), R.style.Theme_Light_Dialog_Loading_ProgressDialog,
		        R.string.binding);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Status 1 clears user data, opens the home "mine" tab with CLEAR_TOP and finishes. Any other
	 * status removes the session saved on success.
	 */
	public void onEventMainThread(RegisterEvent event) {
		if (event.status == 1) {
			mApp.clearUserData();
			Intent i = new Intent(getActivity(), HomeActivity.class);
			i.putExtra("tab", "mine");
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IntentUtils.startActivityAnimFromLeft(getActivity(), i);
			getActivity().finish();
		} else {
			PreferenceUtils.removeData(mApp, "mizhe_pref_session");
		}

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onCreateView, so events stop once the view is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}

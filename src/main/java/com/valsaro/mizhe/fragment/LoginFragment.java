/*
 * Runs the login screen: a password login through LoginRequest, or a third-party login through the
 * QQ SDK, Weibo SSO, WeChat or a web OAuth page. Every third-party token or code ends up in one
 * SendAuthCodeRequest that shares mSendAuthCodeRequestListener. A successful login stores the
 * session in preferences and calls getUserInfo. The fragment then waits for a RegisterEvent in
 * onEventMainThread, which closes the activity on success. The EventBus registration spans
 * onCreateView to onDestroyView, and the requests are finished and isAttached is cleared in
 * onDetach.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.activity.OAuthActivity;
import com.valsaro.mizhe.event.RegisterEvent;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.AuthCodeData;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.LoginRequest;
import com.valsaro.mizhe.model.net.request.SendAuthCodeRequest;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class LoginFragment extends BaseMizheFragment {

	private CustomAutoCompleteTextView mEdtEmail;
	EditText mEdtPwd;
	private Button mBtnLogin;
	private TextView mForgetPwd, mBtnRegister, mFastLoginBtn;
	private View mLoginWithTaobao, mLoginWithQQ, mLoginWithSina, mLoginWithWeiXin;

	/**
	 * Kept in a field so the login listener can still pass it to PreferenceUtils.addEmail after
	 * the request has returned.
	 */
	String mEmail;// 用户输入的Email
	private String mPwd;// 用户输入的密码
	/**
	 * Starts as "" and is replaced by commonData.data only when a password login succeeds.
	 */
	String mSession = "";// 用户登录成功返回的session,存入PreferenceUtils

	/**
	 * Covers the password login and stays up until onComplete, a failed result or a RegisterEvent
	 * dismisses it; the third-party flows use mLoadingDialog instead.
	 */
	LoadingDialog mProgressDialog;// 等待提示框
	private LoadingDialog mLoadingDialog;

	private LoginRequest mLoginRequest;
	/**
	 * Held in a field because onActivityResult must forward the SSO result to the same handler
	 * that started it.
	 */
	private SsoHandler mSsoHandler;

	@Override
	public void onAttach(Activity activity) {
		// Set before super so the QQ callback can tell whether the fragment is still attached;
		// onDetach clears it.
		isAttached = true;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the up arrow in the action bar as soon as the fragment is created.
		mActionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActionBar.setTitle(R.string.login);
		mFragmentView = inflater.inflate(R.layout.fragment_login, container, false);
		mEdtEmail = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.et_email);
		mEdtPwd = (EditText) mFragmentView.findViewById(R.id.et_pwd);
		mBtnLogin = (Button) mFragmentView.findViewById(R.id.btn_login);
		mForgetPwd = (TextView) mFragmentView.findViewById(R.id.tv_forget_pwd);
		mLoginWithTaobao = mFragmentView.findViewById(R.id.login_with_taobao);
		mLoginWithQQ = mFragmentView.findViewById(R.id.login_with_QQ);
		mLoginWithSina = mFragmentView.findViewById(R.id.login_with_sina);
		mLoginWithWeiXin = mFragmentView.findViewById(R.id.login_with_weixin);
		mBtnRegister = (TextView) mFragmentView.findViewById(R.id.btn_register);
		mFastLoginBtn = (TextView) mFragmentView.findViewById(R.id.btn_fast_login);
		// Paired with the unregister in onDestroyView, so RegisterEvents reach this fragment only
		// while its view exists.
		EventBus.getDefault().register(this);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Runs here rather than in onCreateView because initViews casts getActivity() to
		// LoginActivity and needs the views inflated there.
		initViews();
	}

	/**
	 * Attaches every click and key listener; the hosting activity must be a LoginActivity or the
	 * casts fail with ClassCastException.
	 */
	private void initViews() {
		((LoginActivity) getActivity()).initLoginEmail(mEdtEmail);
		mBtnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});

		mLoginWithTaobao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginWithThirdAccount("taobao");
			}
		});

		mLoginWithQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new Tencent instance is made on each click; when SSO login is not supported,
				// the flow falls back to the web OAuth page for "qq".
				final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
				if (tencent.isSupportSSOLogin(getActivity())) {
					tencent.login(getActivity(), "all", new IUiListener() {
						@Override
						public void onComplete(Object o) {
							JSONObject jo = (JSONObject) o;
							String openid = jo.optString("openid");
							String access_token = jo.optString("access_token");
							String refresh_token = jo.optString("refresh_token");
							// Access and refresh tokens are joined with "$", so access "a1" and
							// refresh "r1" become "a1$r1"; the isAttached check keeps a late
							// callback from starting a request after detach.
							if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(access_token) && isAttached) {
								sendAccessToken(openid, access_token + "$" + refresh_token, "qq");
							} else {
								Toast.makeText(MizheApplication.getApp(), R.string.tencent_auth_error, Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onError(UiError e) {
							Toast.makeText(MizheApplication.getApp(), e.errorMessage, Toast.LENGTH_LONG).show();
						}

						@Override
						public void onCancel() {
							Toast.makeText(MizheApplication.getApp(), R.string.tencent_auth_cancel, Toast.LENGTH_LONG).show();
						}
					});
				} else {
					loginWithThirdAccount("qq");
				}
			}
		});

		mLoginWithSina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openWeiboSSO();
			}
		});

		mLoginWithWeiXin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "kThirdPartyLogin", "微信");
				// The app id is registered before the installed check; if WeChat is missing, only
				// a toast is shown and no request is sent.
				final IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Consts.getWeixinAppId(), false);
				api.registerApp(Consts.getWeixinAppId());
				if (!api.isWXAppInstalled()) {
					Utils.showToast(R.string.tips_weixin_uninstall);
				} else {
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					// The state is the current time in milliseconds as decimal text; this click
					// only sends the request, and sendWeixinAuthCode is where a WeChat code
					// becomes a SendAuthCodeRequest.
					req.state = String.valueOf(System.currentTimeMillis());
					api.sendReq(req);
				}
			}
		});

		/**
		 * 密码输入框回车监听
		 */
		mEdtPwd.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN of Enter counts, so the key-up of the same press does not log
				// in a second time; an empty password or an unfocused field returns false and
				// leaves the key to default handling.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && mEdtPwd.isFocused()
						&& mEdtPwd.getText().toString().length() > 0) {
					login();
					return true;
				}
				return false;
			}
		});

		/**
		 * 忘记密码TextView监听
		 */
		mForgetPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((LoginActivity) getActivity()).switchForgetFragment();
			}
		});

		mBtnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((LoginActivity) getActivity()).switchRegisterForPhoneFragment();
			}
		});

		mFastLoginBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((LoginActivity) getActivity()).switchFastLoginFragment();
			}
		});
	}

	/**
	 * 检测用户输入合法性并登录
	 */
	final void login() {
		// Checks run in order: empty account, empty password, then an account that is neither a
		// valid email nor a valid phone; the first failure shakes its field and shows a toast, and
		// only input that passes all three sends a request.
		mEmail = mEdtEmail.getText().toString();
		mPwd = mEdtPwd.getText().toString();
		// 以下为检查用户填写合法性
		if (mEdtEmail.length() == 0) {
			Animation shake = android.view.animation.AnimationUtils.loadAnimation(mApp, R.anim.shake);
			mEdtEmail.startAnimation(shake);
			Toast.makeText(mApp, R.string.email_null, Toast.LENGTH_SHORT).show();
		} else if (mPwd.length() == 0) {
			Animation shake = android.view.animation.AnimationUtils.loadAnimation(mApp, R.anim.shake);
			mEdtPwd.startAnimation(shake);
			Toast.makeText(mApp, R.string.pwd_null, Toast.LENGTH_SHORT).show();
		} else if (!Utils.validateEmail(mEmail) && !Utils.validatePhone(mEmail)) {
			Animation shake = android.view.animation.AnimationUtils.loadAnimation(mApp, R.anim.shake);
			mEdtEmail.startAnimation(shake);
			Toast.makeText(mApp, R.string.tv_email_yz_string, Toast.LENGTH_SHORT).show();
		} else {

			// Any earlier dialog is dismissed first so two are never stacked; the new one cannot
			// be cancelled, so the user waits for the result.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = new LoadingDialog(getActivity(), R.style.CustomDialog, R.string.wait);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

			// An unfinished earlier login is finished first, so only the newest request is left
			// pending.
			if (mLoginRequest != null && !mLoginRequest.isFinished) {
				mLoginRequest.finish();
				mLoginRequest = null;
			}
			mLoginRequest = new LoginRequest();
			// Caching is off so each attempt reaches the server, and the reply is parsed as
			// CommonData.
			mLoginRequest.setSupportCache(false).setTarget(CommonData.class);
			mLoginRequest.setRequestListener(mLoginRequestListener);
			mLoginRequest.setEmailAndPwd(mEmail, mPwd);
			mApp.getRequestQueue().add(mLoginRequest);
		}
	}

	final void loginWithThirdAccount(String type) {
		MobclickAgent.onEvent(getActivity(), "kThirdLogin", type);
		// 第三方登录,启动webviewActivity
		Intent intent = new Intent(getActivity(), OAuthActivity.class);
		// The URL is the OAuth base plus "/" and the type, so "qq" ends in "/oauth2/qq"; any type
		// other than "taobao" or "qq" gets the Sina title.
		intent.putExtra("url", String.format("%s/%s", "https://api.shop.example/oauth2", type));

		if (type.equals("taobao")) {
			intent.putExtra("title", getString(R.string.login_with_taobao));
		} else if (type.equals("qq")) {
			intent.putExtra("title", getString(R.string.login_with_qq));
		} else {
			intent.putExtra("title", getString(R.string.login_with_sina));
		}
		IntentUtils.startWebViewActivity(getActivity(), intent);
	}

	private void jumpToBindMail(String token) {
		Intent mIntent = new Intent(getActivity(), BindActivity.class);
		mIntent.putExtra("type", 2);
		mIntent.putExtra("Is_OA", true);
		mIntent.putExtra("token", token);
		IntentUtils.startActivityAnimFromLeft(getActivity(), mIntent);
	}

	/**
	 * Opens BindActivity with type 5 for a result under request code 5; onActivityResult only
	 * forwards that result to the Weibo SsoHandler, if one exists.
	 */
	final void authBind(String token) {
		Intent mIntent = new Intent(getActivity(), BindActivity.class);
		mIntent.putExtra("type", 5);
		mIntent.putExtra("token", token);
		IntentUtils.startActivityForResultAnimFromLeft(this, mIntent, 5);
	}

	public void getUserInfo() {
		// The fragment side of the login ends here; the result is acted on when a RegisterEvent
		// arrives.
		UserInfoManager.getInstance().fetchUserInfo();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first so only this entry shows; its item id 1 is what
		// onOptionsItemSelected matches.
		menu.clear();
		menu.add(0, 1, 0, R.string.btn_register).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			((LoginActivity) getActivity()).switchRegisterForPhoneFragment();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		isAttached = false;

		// Both requests are finished on detach so their listeners stop acting on a fragment with
		// no activity.
		if (mLoginRequest != null) {
			mLoginRequest.finish();
		}

		if (mSendAuthCodeRequest != null) {
			mSendAuthCodeRequest.finish();
		}
		super.onDetach();
	}

	private ApiRequestListener mLoginRequestListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onComplete() {
			// Dismisses and nulls the dialog; onSuccess does the same on failure, so the dialog is
			// gone whichever callback runs.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		public void onSuccess(CommonData commonData) {
			// On success the session is saved under "mizhe_pref_session" and the account is added
			// to the stored emails before the user info is fetched; otherwise the server message
			// is shown.
			if (commonData.success) {
				mSession = commonData.data;
				PreferenceUtils.setString(mApp, "mizhe_pref_session", mSession);
				PreferenceUtils.addEmail(mApp, mEmail);
				// 登陆成功
				getUserInfo();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				Toast.makeText(mApp, commonData.message, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Exception e) {
			// The activity is checked for null because a reply can arrive after the fragment has
			// detached.
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}

	};

	SendAuthCodeRequest mSendAuthCodeRequest;
	boolean isAttached = false;

	/**
	 * Shared by the QQ, Weibo and WeChat flows, since each of them sends its token through
	 * mSendAuthCodeRequest.
	 */
	private ApiRequestListener<AuthCodeData> mSendAuthCodeRequestListener = new ApiRequestListener<AuthCodeData>() {
		@Override
		public void onComplete() {
			// Finishing the request makes isFinished true, which lets the next sendAccessToken or
			// sendWeixinAuthCode call create a new request.
			mSendAuthCodeRequest.finish();
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(AuthCodeData data) {
			if (!data.success) {
				Toast.makeText(getActivity(), data.message, Toast.LENGTH_LONG).show();
			} else {
				// A token starts the bind flow and a session is stored and followed by a user-info
				// fetch; a reply can carry both, and then both run.
				if (!TextUtils.isEmpty(data.token))
					authBind(data.token);
				if (!TextUtils.isEmpty(data.session)) {
					PreferenceUtils.setString(getActivity(), "mizhe_pref_session", data.session);
					getUserInfo();
				}
			}
		}

		@Override
		public void onError(Exception e) {
			/* 处理错误 */
			((BaseActivity) getActivity()).handleException(e);
		}

	};

	final void openWeiboSSO() {
		// Builds the SSO handler and starts authorization; the result is delivered only if
		// onActivityResult forwards it to authorizeCallBack.
		AuthInfo mAuthInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "http://www.shop.example", null);
		mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
		mSsoHandler.authorize(new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken oauthInfo = Oauth2AccessToken.parseAccessToken(bundle);
				// A valid session sends the uid with the joined "access$refresh" token and source
				// "weibo"; an invalid one shows a failure toast.
				if (oauthInfo.isSessionValid()) {
					String access_token = oauthInfo.getToken();
					String refresh_token = oauthInfo.getRefreshToken();
					sendAccessToken(oauthInfo.getUid(), access_token + "$" + refresh_token, "weibo");
				} else {
					bundle.getString("code");
					String message = getString(R.string.weibosdk_demo_toast_auth_failed);
					Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel() {
				Utils.showToast(R.string.weibosdk_demo_toast_auth_canceled);
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(getActivity(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	final void sendAccessToken(String openID, String accessToken, String source) {
		// Only one auth-code request runs at a time; while the earlier one is unfinished, the call
		// is dropped with no message.
		if (mSendAuthCodeRequest == null || mSendAuthCodeRequest.isFinished) {
			mSendAuthCodeRequest = new SendAuthCodeRequest();
			// 授权码格式: token|openID
			mSendAuthCodeRequest.setAuthCode(accessToken + "|" + openID);
			mSendAuthCodeRequest.setSource(source);
			mSendAuthCodeRequest.setRequestListener(mSendAuthCodeRequestListener);
			mSendAuthCodeRequest.addToRequstQueue();
			// Shown only when no loading dialog exists; onComplete removes it through
			// dismissLoadingDialog.
			showLoadingDialog();
		}
	}

	/**
	 * The WeChat code is sent as it is, without an openID, through the base-class queue helper and
	 * without a loading dialog; like sendAccessToken, it is skipped while an earlier request is
	 * unfinished.
	 */
	public void sendWeixinAuthCode(String authCode) {
		if (mSendAuthCodeRequest == null || mSendAuthCodeRequest.isFinished) {
			mSendAuthCodeRequest = new SendAuthCodeRequest();
			mSendAuthCodeRequest.setAuthCode(authCode).setSource("weixin").setRequestListener(mSendAuthCodeRequestListener);
			addRequestToQueue(mSendAuthCodeRequest);
		}
	}

	private void showLoadingDialog() {
		// Null is used as the "not showing" flag, so a second call never opens a second dialog.
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(getActivity(), R.style.CustomDialog);
			mLoadingDialog.show();
		}
	}

	final void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	public void onEventMainThread(RegisterEvent event) {
		// Status 1 records the login, calls mApp.onLogin and returns RESULT_OK to the caller; any
		// other status removes the stored session so no half-finished login remains, then shows a
		// toast.
		if (event.status == 1) {
			MobclickAgent.onEvent(getActivity(), "kLogined");
			mApp.onLogin();
			if (getActivity() != null) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		} else {
			PreferenceUtils.removeData(mApp, "mizhe_pref_session");
			Toast.makeText(mApp, R.string.unable_to_get_userinfo, Toast.LENGTH_SHORT).show();
		}
		// The progress dialog is closed whatever the status, because this event is the last step
		// of a password login.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onDestroyView() {
		// Unregistering here matches the registration in onCreateView, so events stop once the
		// view is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}

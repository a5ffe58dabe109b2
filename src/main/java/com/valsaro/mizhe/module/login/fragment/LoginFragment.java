/*
 * Password login screen with an optional image check code and entry points for third-party login.
 * doLogin validates the input, adds the check code and its key when that area is shown, and
 * dispatches a LoginRequest. showCheckCode reveals the area and loads an image URL built from a
 * freshly generated key. Third-party logins either open OAuthActivity at a per-platform URL or
 * arrive as LoginEvent posts on EventBus and are exchanged through a SendAuthCodeRequest. A
 * UserHolder event ends the flow: userType 1 finishes the activity with RESULT_OK, and any other
 * value shows an error.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.common.share.event.LoginEvent;
import com.minebex.common.share.platform.ShareHandlers;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.OAuthActivity;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AuthCodeData;
import com.valsaro.mizhe.model.net.request.SendAuthCodeRequest;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.login.request.LoginRequest;
import com.valsaro.mizhe.net.Base64Encoder;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.FormValidator;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 用户登录
 */
@AnalyticsPage("登录页面")
public class LoginFragment extends BaseFragment {

	CustomAutoCompleteTextView accountInput;
	EditText passwordInput;

	private Button loginButton;
	private TextView forgetPwdText;
	private TextView fastLoginText;

	private View taobaoLoginView;
	private View qqLoginView;
	private View sinaLoginView;
	private View weixinLoginView;
	ImageView hidePwdIcon;

	// 验证码组件
	View codeDivider;
	/**
	 * Whether this layout is shown decides, in doLogin, if a check code is required and sent with
	 * the login.
	 */
	View checkCodeLayout;
	EditText checkCodeInput;
	CustomDraweeView codeImage;

	// 已填的用户信息
	String username;
	String password;

	LoginRequest loginRequest;

	// 请求时产生的验证码的key
	String checkCodeKey;
	String extraText = "";
	RequestListener loginListener = new LoginCallback(this);

	public LoginFragment() {
		// 永不执行，仅引用 Hack 类
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 打开第三方授权登录页面
	static void startOAuthLogin(LoginFragment fragment, String platform) {
		// The kThirdLogin event is recorded with the platform name before OAuthActivity opens.
		MobclickAgent.onEvent(fragment.getActivity(), "kThirdLogin", platform);
		Intent intent = new Intent(fragment.getActivity(), OAuthActivity.class);
		// The url extra is the OAuth base path joined to the platform with a slash, so "qq"
		// becomes that base followed by "/qq".
		intent.putExtra("url", String.format("%s/%s", "https://api.shop.example/oauth2", platform));
		if (platform.equals("taobao")) {
			intent.putExtra("title", fragment.getString(R.string.login_with_taobao));
		} else if (platform.equals("qq")) {
			intent.putExtra("title", fragment.getString(R.string.login_with_qq));
		} else {
			intent.putExtra("title", fragment.getString(R.string.login_with_sina));
		}
		IntentUtils.startActivity(fragment.getActivity(), intent);
	}

	static void startBindActivity(LoginFragment fragment, String token) {
		Intent intent = new Intent(fragment.getActivity(), BindActivity.class);
		// BindActivity is started for a result with type 5, the given token and request code 5.
		intent.putExtra("type", 5);
		intent.putExtra("token", token);
		ActivityNavigator.startFragmentForResultSlide(fragment, intent, 5);
	}

	// 校验输入后发起登录请求
	static void doLogin(LoginFragment fragment) {
		// The checks run in order: empty account, empty password, empty check code while its area
		// is shown, then an account that is neither email nor phone. Only the first failure shakes
		// its field.
		fragment.username = fragment.accountInput.getText().toString();
		fragment.password = fragment.passwordInput.getText().toString();
		if (fragment.accountInput.length() == 0) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.accountInput.startAnimation(animation);
			ToastUtils.showToast(R.string.error_empty_username);
		} else if (fragment.password.length() == 0) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.passwordInput.startAnimation(animation);
			ToastUtils.showToast(R.string.error_empty_pwd);
		} else if (fragment.checkCodeLayout.isShown() && TextUtils.isEmpty(fragment.checkCodeInput.getText())) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.checkCodeInput.startAnimation(animation);
			ToastUtils.showToast("验证码不能为空", Toast.LENGTH_SHORT);
		} else if (!MizheUtils.isValidEmail(fragment.username) && !MizheUtils.isPhoneNumber(fragment.username)) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.accountInput.startAnimation(animation);
			ToastUtils.showToast(R.string.error_username);
		} else {
			fragment.showLoadingDialog(R.string.loginning, false);
			// An earlier request that has not finished is finished and dropped first, so the
			// fragment holds at most one LoginRequest at a time.
			if (fragment.loginRequest != null && !fragment.loginRequest.isFinished) {
				fragment.loginRequest.finish();
				fragment.loginRequest = null;
			}
			fragment.loginRequest = new LoginRequest();
			// The check code is added only when its area is shown and a key exists. The key is the
			// one buildCheckCodeKey made for the displayed image, passed through
			// Base64Encoder.encode just as in the image URL, which pairs the typed code with that
			// image.
			if (fragment.checkCodeLayout.isShown() && !TextUtils.isEmpty(fragment.checkCodeKey)) {
				LoginRequest request = fragment.loginRequest;
				String code = fragment.checkCodeInput.getText().toString();
				request.mRequestParams.put("check_code", code);
				String key = fragment.checkCodeKey;
				request.mRequestParams.put("check_code_key", Base64Encoder.encode(key));
			}
			fragment.loginRequest.setRequestListener(fragment.loginListener);
			fragment.loginRequest.loginByPassword(fragment.username, fragment.password);
			// This request goes through ApiRequestDispatcher rather than addRequestToQueue. The
			// loading dialog shown above is dismissed in onEventMainThread(UserHolder).
			ApiRequestDispatcher.dispatch(fragment.loginRequest);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle(R.string.login);
		mFragmentView = inflater.inflate(R.layout.fragment_login, container, false);

		accountInput = (CustomAutoCompleteTextView) mFragmentView.findViewById(R.id.login_edt_email);
		passwordInput = (EditText) mFragmentView.findViewById(R.id.login_edt_pwd);
		loginButton = (Button) mFragmentView.findViewById(R.id.login_btn_login);
		forgetPwdText = (TextView) mFragmentView.findViewById(R.id.tv_forget_password);
		taobaoLoginView = mFragmentView.findViewById(R.id.login_login_with_taobao);
		qqLoginView = mFragmentView.findViewById(R.id.login_login_with_qq);
		sinaLoginView = mFragmentView.findViewById(R.id.login_login_with_sina);
		weixinLoginView = mFragmentView.findViewById(R.id.login_login_with_weixin);
		fastLoginText = (TextView) mFragmentView.findViewById(R.id.tv_fast_login);
		codeDivider = mFragmentView.findViewById(R.id.v_code_divider);
		checkCodeLayout = mFragmentView.findViewById(R.id.ll_check_code);
		checkCodeInput = (EditText) mFragmentView.findViewById(R.id.edt_check_code);
		codeImage = (CustomDraweeView) mFragmentView.findViewById(R.id.iv_code);

		// Registering here lets the two onEventMainThread methods receive UserHolder and
		// LoginEvent posts.
		EventBus.getDefault().register(this);

		return mFragmentView;
	}

	/**
	 * 生成验证码key
	 */
	final String buildCheckCodeKey() {
		// The key joins the device id, three spaces and the current time in milliseconds, then
		// passes the result through SecurityUtils.desEncrypt. It is stored so that doLogin sends
		// the same key the image was requested with, and each call produces a new key.
		checkCodeKey = SecurityUtils.desEncrypt(DeviceUtils.getDeviceUniqueId(MizheApplication.getApp()) + "   " + System.currentTimeMillis());
		return checkCodeKey;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

		((LoginActivity) getActivity()).bindEmailSuggestions(accountInput);

		// The check-code input is bound together with the account and password inputs.
		FormValidator.bindButton(loginButton, accountInput, passwordInput, checkCodeInput);

		loginButton.setOnClickListener(new LoginClickListener(this));
		taobaoLoginView.setOnClickListener(new TaobaoLoginListener(this));
		qqLoginView.setOnClickListener(new QqLoginListener(this));
		sinaLoginView.setOnClickListener(new WeiboLoginListener(this));
		weixinLoginView.setOnClickListener(new WeixinLoginListener(this));
		passwordInput.setOnKeyListener(new EnterKeyListener(this));
		forgetPwdText.setOnClickListener(new LoginFragmentForgetClickListener(this));
		fastLoginText.setOnClickListener(new LoginSmsClickListener(this));

		hidePwdIcon = (ImageView) mFragmentView.findViewById(R.id.iv_hide_psw);
		hidePwdIcon.setOnClickListener(new PasswordToggleListener(this));

		// The last username is read from preferences under "preF_key_last_username". The empty
		// default leaves the account field as it is.
		String lastUsername = PreferenceUtils.getString2(MizheApplication.getApp(), "preF_key_last_username", "");
		if (!TextUtils.isEmpty(lastUsername)) {
			accountInput.setText(lastUsername);
		}
	}

	public static void clearCachedSession() {
		// Only asks the UserInfoManager singleton to request user info.
		UserInfoManager.getInstance().requestUserInfo();
	}

	// 显示注册按钮
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared so that only the register item, id 1, is shown.
		// onOptionsItemSelected matches that same id.
		menu.clear();
		MenuItem registMi = menu.add(0, 1, 0, R.string.register_text);
		registMi.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 replaces this screen with RegisterForPhoneFragment using slide animations, and
		// super is still called afterwards.
		if (item.getItemId() == 1) {
			((LoginActivity) getActivity()).fragmentSwitcher.replaceFragmentWithAnimation(RegisterForPhoneFragment.class.getName(), null, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
		}

		return super.onOptionsItemSelected(item);
	}

	private SendAuthCodeRequest sendAuthCodeRequest;

	private void sendThirdPartyAuthCode(String openId, String accessToken, String source) {
		// A new request is made only if none exists or the last one has finished, so calls made
		// while one is pending are ignored. The code sent is the access token, "|" and the open
		// id, e.g. "tok|id".
		if (sendAuthCodeRequest == null || sendAuthCodeRequest.isFinished) {
			sendAuthCodeRequest = new SendAuthCodeRequest();
			sendAuthCodeRequest.setAuthCode(accessToken + "|" + openId);
			sendAuthCodeRequest.setSource(source);
			sendAuthCodeRequest.setRequestListener(authCodeListener);
			addRequestToQueue(sendAuthCodeRequest);
			showLoadingDialog();
		}

	}

	public void onEventMainThread(final UserHolder holder) {
		// userType 1 counts as a successful login. The success is recorded and UserSession.onLogin
		// runs before the activity closes.
		if (holder.userType == 1) {
			MobclickAgent.onEvent(getActivity(), "kLogined");

			UserSession.onLogin();

			// getActivity() can be null if the event arrives after the fragment has detached, so
			// the result and finish are skipped in that case.
			if (getActivity() != null) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		} else {
			ToastUtils.showToast(R.string.error_login);
		}
		// The loading dialog is dismissed on both success and failure.
		dismissLoadingDialog();
	}

	public void onEventMainThread(final LoginEvent event) {
		// Type 0 exchanges the token with source "weibo" and then logs out through share handler
		// 4. Type 1 uses source "qq". Type 2 reads a Weixin response from the bundle. Other types
		// are ignored.
		switch (event.type) {
			case 0:
				sendThirdPartyAuthCode(event.openId, event.accessToken, "weibo");

				ShareHandlers.createHandler(4).logout(getActivity());
				break;
			case 1:
				sendThirdPartyAuthCode(event.openId, event.accessToken, "qq");
				break;
			case 2:
				SendAuth.Resp resp = new SendAuth.Resp(event.bundle);
				// errCode 0 sends the code with source "weixin", -5 and -2 show toasts, and any
				// other code does nothing. Unlike sendThirdPartyAuthCode, this path returns early
				// while a request is pending and shows no loading dialog.
				if (resp.errCode == 0) {
					String code = resp.code;
					if (sendAuthCodeRequest != null && !sendAuthCodeRequest.isFinished) {
						return;
					}
					sendAuthCodeRequest = new SendAuthCodeRequest();
					sendAuthCodeRequest.setAuthCode(code).setSource("weixin").setRequestListener(authCodeListener);
					addRequestToQueue(sendAuthCodeRequest);

				} else if (resp.errCode == -5) {
					ToastUtils.showToast(R.string.login_not_weixin_support);
				} else if (resp.errCode == -2) {
					ToastUtils.showToast(R.string.cancel_weixin_login);
				}
				break;
		}
	}

	// 有验证码地址时显示验证码输入区域，否则隐藏
	static void showCheckCode(LoginFragment fragment, String codeUrl) {
		// A null or empty URL hides the divider, layout and input together. Otherwise all three
		// are shown, a tap listener receives the URL, and the image loads from codeUrl plus an
		// encoded fresh key, which replaces checkCodeKey on every call.
		if (TextUtils.isEmpty(codeUrl)) {
			fragment.codeDivider.setVisibility(View.GONE);
			fragment.checkCodeLayout.setVisibility(View.GONE);
			fragment.checkCodeInput.setVisibility(View.GONE);
		} else {
			fragment.codeDivider.setVisibility(View.VISIBLE);
			fragment.checkCodeLayout.setVisibility(View.VISIBLE);
			fragment.checkCodeInput.setVisibility(View.VISIBLE);
			fragment.codeImage.setOnClickListener(new ImageUrlClickListener(fragment, codeUrl));
			FrescoHelper.loadImage(codeUrl + Base64Encoder.encode(fragment.buildCheckCodeKey()), fragment.codeImage);
		}
	}

	/**
	 * authCodeListener is shared by both the SendAuthCodeRequest paths.
	 */
	private RequestListener<AuthCodeData> authCodeListener = new AuthCodeListener(this);
}

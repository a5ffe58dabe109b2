/*
 * Form for binding an email and password to the current account: bindEmail checks the inputs, then
 * sends an UpdateEmailRequest with the entered email and password, the token from the arguments
 * and, outside the OA flow, open_type tel. The fragment subscribes to the default EventBus when
 * its view is made, and UserHolder events delivered on the main thread either complete login and
 * open the home tab or remove the stored session. showLoading starts a user-info reload behind a
 * dialog that the next such event dismisses. onDetach finishes any update request still held.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.data.UserHolder;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.bind.request.UpdateEmailRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import de.greenrobot.event.EventBus;

public class BindEmailFragment extends BaseFragment {

	public BindEmailFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_bind_email, container, false);
		emailEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_email);
		pwdEdit = (EditText) mFragmentView.findViewById(R.id.pay_apply_edt_mizhe_pwd);
		okButton = (Button) mFragmentView.findViewById(R.id.pay_apply_btn_ok);
		// Subscribes this fragment so EventBus delivers UserHolder posts to onEventMainThread.
		EventBus.getDefault().register(this);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		okButton.setOnClickListener(new BindEmailClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.pay_apply_bind_email_title);
		userInfo = UserInfoManager.getInstance().getUserInfo();
		// Arguments are read without a null check, so the fragment expects a Bundle such as the
		// one BindActivity builds.
		isOa = getArguments().getBoolean("is_oa");
		token = getArguments().getString("token");
	}

	MIUserInfo userInfo;
	boolean isOa;
	String token;

	private final String TAG = "BindEmailFragment";

	// 校验邮箱和密码后提交绑定邮箱请求
	static void bindEmail(BindEmailFragment fragment) {
		// Checks run in order: empty email, empty password, then email format; the first failure
		// shakes that field, shows its toast and sends nothing.
		fragment.email = fragment.emailEdit.getText().toString();
		fragment.password = fragment.pwdEdit.getText().toString();
		if (fragment.email.length() == 0) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.emailEdit.startAnimation(animation);
			ToastUtils.showToast(R.string.error_empty_email);
		} else if (fragment.password.length() == 0) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.pwdEdit.startAnimation(animation);
			ToastUtils.showToast(R.string.error_empty_pwd);
		} else if (!MizheUtils.isValidEmail(fragment.email)) {
			Animation animation = AnimationUtils.loadAnimation(fragment.mApp, R.anim.shake);
			fragment.emailEdit.startAnimation(animation);
			ToastUtils.showToast(R.string.error_email);
		} else {
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
			fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.string.processing);
			fragment.loadingDialog.setCancelable(false);
			fragment.loadingDialog.show();
			// Any earlier request is finished and a fresh one built for each submit, so no
			// parameters carry over between attempts.
			if (fragment.updateRequest != null) {
				fragment.updateRequest.finish();
				fragment.updateRequest = null;
			}
			fragment.updateRequest = new UpdateEmailRequest();
			fragment.updateRequest.setRequestListener(fragment.updateCallback);
			fragment.updateRequest.setPassport(fragment.email, fragment.password);
			// The token is sent only when non-empty, e.g. when BindActivity received one in its
			// intent.
			if (!TextUtils.isEmpty(fragment.token)) {
				fragment.updateRequest.setToken(fragment.token);
			}
			if (!fragment.isOa) {
				fragment.updateRequest.mRequestParams.put("open_type", "tel");
			}
			ApiRequestDispatcher.dispatch(fragment.updateRequest);
		}
	}

	public final void showLoading() {
		// Starts a reload of the user info, then shows a non-cancelable dialog that
		// onEventMainThread dismisses.
		UserInfoManager.getInstance().requestUserInfo();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(getActivity(), R.string.processing);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	public void onEventMainThread(UserHolder holder) {
		// userType 1 completes login, opens HomeActivity on the mine tab and closes this screen;
		// any other type removes the mizhe_pref_session preference. Either way the loading dialog
		// is closed afterwards.
		if (holder.userType == 1) {
			UserSession.onLogin();
			Intent intent = new Intent(getActivity(), HomeActivity.class);
			intent.putExtra("tab", "mine");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ActivityNavigator.startActivityHold(getActivity(), intent);
			getActivity().finish();
		} else {
			PreferenceUtils.remove2(mApp, "mizhe_pref_session");
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	String email;
	String password;
	LoadingDialog loadingDialog;
	EditText emailEdit;
	EditText pwdEdit;
	private Button okButton;
	UpdateEmailRequest updateRequest;

	RequestListener updateCallback = new BindEmailResponseListener(this);

	@Override
	public void onDetach() {
		// A pending update request is finished when the fragment detaches.
		if (updateRequest != null) {
			updateRequest.finish();
		}
		super.onDetach();
	}
}

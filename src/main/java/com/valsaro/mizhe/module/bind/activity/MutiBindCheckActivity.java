/*
 * Screen shown when one phone number is bound to several accounts: it lists each bind member of
 * the current user with a radio button and, on confirm, asks the server to unbind every account
 * except the selected one. The selection lives in checkedIndex, written by the radio and row
 * listeners and read by refreshAccounts and unbindOtherAccounts. Rows are rebuilt from scratch
 * whenever a row click changes the selection. The unbind result goes to UnbindResultListener,
 * which closes the screen on success.
 */
package com.valsaro.mizhe.module.bind.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.bind.request.UserTelUnbindRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.RadioGroupManager;
import com.valsaro.mizhe.utils.SecurityUtils;

import java.util.List;

/**
 * 和绑定的账户关联页面
 * 
 */
public class MutiBindCheckActivity extends BaseSwipeBackActivity {
	private LinearLayout accountContainer;
	private TextView tipText;
	private Button loginButton;
	UserTelUnbindRequest unbindRequest;
	private LayoutInflater inflater;
	private RadioGroupManager checkGroup;
	/**
	 * Index into bindMembers of the account to keep; starts at 0 and is moved to the logged-in
	 * account in onCreate.
	 */
	int checkedIndex = 0;
	List<MIUserInfo.BindMember> bindMembers;
	private String tel;
	/**
	 * Created with the activity and attached to unbindRequest each time an unbind is sent.
	 */
	RequestListener unbindCallback = new UnbindResultListener(this);

	public MutiBindCheckActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 解绑除当前选中账号以外的其他账号，用户名以";"分隔
	static void unbindOtherAccounts(MutiBindCheckActivity activity) {
		// Every unselected name is joined with ";", e.g. names a, b, c with checkedIndex 1 give
		// "a;c"; with only one member the string stays empty.
		String emails = "";
		for (int i = 0; i < activity.bindMembers.size(); i++) {
			if (activity.checkedIndex != i) {
				if (TextUtils.isEmpty(emails)) {
					emails = activity.bindMembers.get(i).mUserName;
				} else {
					emails = emails + ";" + activity.bindMembers.get(i).mUserName;
				}
			}
		}
		// The same unbindRequest is reused on every click, and the names are passed through
		// SecurityUtils.desEncrypt before going into the emails parameter.
		activity.unbindRequest.setRequestListener(activity.unbindCallback);
		UserTelUnbindRequest request = activity.unbindRequest;
		String encrypted = SecurityUtils.desEncrypt(emails);
		request.mRequestParams.put("emails", encrypted);
		activity.addRequestToQueue(activity.unbindRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mutibind_check);

		if (mActionBar != null) {
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(false);
			setSupportProgressBarIndeterminateVisibility(false);
		}
		inflater = LayoutInflater.from(this);
		checkGroup = new RadioGroupManager();
		checkGroup.setOnCheckedChangeListener(new AccountCheckedListener(this));

		unbindRequest = new UserTelUnbindRequest();
		bindMembers = UserInfoManager.getInstance().getUserInfo().mBindMembers;
		tel = UserInfoManager.getInstance().getUserInfo().tel;
		// If several members match the current user name the last match is selected; if none
		// match, the first account stays selected.
		for (int i = 0; i < bindMembers.size(); i++) {
			if (bindMembers.get(i).mUserName.equals(UserInfoManager.getInstance().getUserInfo().userName)) {
				checkedIndex = i;
			}
		}

		tipText = (TextView) findViewById(R.id.tv_tip_phone);
		accountContainer = (LinearLayout) findViewById(R.id.ll_account_container);
		loginButton = (Button) findViewById(R.id.login_btn_login);

		// The phone number is wrapped in a font tag and rendered with Html.fromHtml so it shows in
		// the highlight color.
		String tip = String.format("亲爱的米粉,您的号码<font color='#ff3c00'>%s</font>绑定了多个账号", tel);
		tipText.setText(Html.fromHtml(tip));
		refreshAccounts();
		loginButton.setOnClickListener(new UnbindClickListener(this));
	}

	final void refreshAccounts() {
		// Views and radio group are both emptied first so repeated calls neither duplicate rows
		// nor keep stale buttons in the group.
		accountContainer.removeAllViews();
		checkGroup.clear();
		for (int i = 0; i < bindMembers.size(); i++) {
			View accountView = inflater.inflate(R.layout.layout_muti_account_bind, null);
			TextView userName = (TextView) accountView.findViewById(R.id.tv_account_username);
			TextView regTime = (TextView) accountView.findViewById(R.id.tv_register_date);
			RadioButton radio = (RadioButton) accountView.findViewById(R.id.cb_account);
			// Only the row matching checkedIndex starts checked when the list is rebuilt.
			if (i == checkedIndex) {
				radio.setChecked(true);
			}
			userName.setText(bindMembers.get(i).mUserName);
			regTime.setText(String.format("注册时间:%s",
					MizheUtils.formatDefaultDate(bindMembers.get(i).mGmtCreate * 1000L)));
			// Radio and row both carry the index as a tag, which the listeners cast back to
			// Integer.
			radio.setTag(i);
			checkGroup.addButton(radio);
			accountView.setTag(i);
			accountView.setOnClickListener(new AccountItemClickListener(this));
			accountContainer.addView(accountView);
		}
	}

	@Override
	protected void onDestroy() {
		// Empties the radio group when the screen is destroyed.
		checkGroup.clear();
		super.onDestroy();
	}
}

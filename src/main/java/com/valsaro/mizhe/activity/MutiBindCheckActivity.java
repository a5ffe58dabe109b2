/*
 * Lists every account bound to the user's phone number, lets the user pick one to keep, and on
 * confirm sends a single request to unbind all the others. The selection starts at the account
 * whose name matches the current user, and both the radio group and row clicks update
 * selectedIndex; a row click redraws the whole list. backEnabled is cleared, and the activity
 * finishes itself once the unbind request succeeds.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.MIUserInfo.BindMember;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.UserTelUnbindRequest;
import com.valsaro.mizhe.utils.PayMethodSelector;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.Utils;

import java.util.List;

public class MutiBindCheckActivity extends BaseActivity{

	UserTelUnbindRequest unbindRequest;
	List<BindMember>bindMembers ;
	/**
	 * Index into bindMembers of the account to keep; stays 0 when no member matches the current
	 * user name.
	 */
	int selectedIndex=0;
	private LayoutInflater inflater;
	private Button confirmButton;
	private LinearLayout bindListLayout;
	private PayMethodSelector checkGroup;
	private String phone;
	private TextView tipView;
	ApiRequestListener unbindListener = new ApiRequestListener() {
		@Override
		public void onSuccess(Object result) {
			// Success closes the screen; an error only shows a message, so the user can confirm
			// again.
			finish();
		}

		@Override
		public void onError(Exception exception) {
			Utils.showApiExceptionMsg(exception);
		}
	};
	
	// 解绑除选中账号以外的其他账号
	private void unbindOtherMembers() {
		String emails = "";
		for (int i = 0; i < bindMembers.size(); i++) {
			if (selectedIndex != i) {
				if (TextUtils.isEmpty(emails)) {
					emails = bindMembers.get(i).mUserName;
				} else {
					emails = emails + ";" + bindMembers.get(i).mUserName;
				}
			}
		}
		unbindRequest.setRequestListener(unbindListener);
		unbindRequest.setEmails(SecurityUtils.encrypt(emails));
		addRequestToQueue(unbindRequest);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mz_activity_mutibindcheck);
		if(actionBar!=null){
			 actionBar.setDisplayShowHomeEnabled(false);
	         actionBar.setDisplayHomeAsUpEnabled(false);
	         setSupportProgressBarIndeterminateVisibility(false);
		}
		
		inflater = LayoutInflater.from(this);
		checkGroup = new PayMethodSelector();
		checkGroup.setOnChangeListener(new PayMethodSelector.OnChangeListener() {
			@Override
			public void onChanged(View newCheckedItem) {
				RadioButton radioBtn = (RadioButton) newCheckedItem.findViewById(R.id.rb_select);
				selectedIndex = (Integer) radioBtn.getTag();
			}
		});
		unbindRequest = new UserTelUnbindRequest();
		backEnabled = false;
		bindMembers =UserInfoManager.getInstance().getUserInfo().mBindMembers;
		phone = UserInfoManager.getInstance().getUserInfo().tel;
		// If several members match the user name, the last match wins.
		for(int i=0;i<bindMembers.size();i++){
			if(bindMembers.get(i).mUserName.equals(UserInfoManager.getInstance().getUserInfo().userName)){
				selectedIndex=i;
			}
		}
		tipView = (TextView) findViewById(R.id.tv_tip);
		bindListLayout = (LinearLayout) findViewById(R.id.ll_bindmember);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		// The phone number is inserted into HTML and rendered in color through Html.fromHtml.
		String tip = String.format("亲爱的米粉,您的号码<font color='#ff3c00'>%s</font>绑定了多个账号", phone);
		tipView.setText(Html.fromHtml(tip));
		
		renderMembers();
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbindOtherMembers();
			}
		})	;
	}
	
	/**
	 * Clears the layout and the radio group first so buttons from the previous pass are not kept,
	 * then checks only the selected row. Both the radio button and the row are tagged with their
	 * index, which the click handlers read back. mGmtCreate is multiplied by 1000L, turning
	 * seconds into milliseconds for dateFormat.
	 */
	final void renderMembers(){
		bindListLayout.removeAllViews();
		checkGroup.clear();
		for(int i=0;i<bindMembers.size();i++){
			View contentView = inflater.inflate(R.layout.mz_item_listview_bindmember, null);
			TextView bindMemberUserNameView = (TextView) contentView.findViewById(R.id.tv_bindmember_uid);
			TextView createdTimeView = (TextView) contentView.findViewById(R.id.tv_bindmember_createtime);
			RadioButton isDefautSelectView = (RadioButton) contentView.findViewById(R.id.rb_select);
			if(i==selectedIndex){
				isDefautSelectView.setChecked(true);
			}
			bindMemberUserNameView.setText(bindMembers.get(i).mUserName);
			createdTimeView.setText(String.format("注册时间:%s", Utils.dateFormat(bindMembers.get(i).mGmtCreate*1000L)));
			isDefautSelectView.setTag(Integer.valueOf(i));
			checkGroup.addButton(isDefautSelectView);
			contentView.setTag(Integer.valueOf(i));
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = (Integer) v.getTag();
					renderMembers();
				}
			});
			bindListLayout.addView(contentView);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops the group's references to the radio buttons before the activity is destroyed.
		checkGroup.clear();
		super.onDestroy();
	}
}

/*
 * One click handler for the group fragment's join flow, dispatching on view id. It opens the join
 * dialog, cancels it, or sends the entered group token. It can also open the rules page in a web
 * view, using the fragment's joinTip as its URL.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class GroupClickListener implements View.OnClickListener {
	final LimitGroupFragment fragment;

	GroupClickListener(LimitGroupFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {

		case R.id.fl_join:// 输入参团码
			// Passes joinTip to showJoinDialog.
			fragment.showJoinDialog(fragment.joinTip);
			break;
		case R.id.iv_cancel:// 取消参团
			if (fragment.joinDialog != null && fragment.joinDialog.isShowing())
				fragment.joinDialog.dismiss();
			break;
		case R.id.b_sure:// 确认参团
			// When no dialog was ever created, the click falls through to the outer break and
			// nothing happens.
			if (fragment.joinDialog != null) {
				EditText token = (EditText) fragment.joinDialog
						.findViewById(R.id.et_token);
				// The text is trimmed first, so input made only of spaces counts as empty: it
				// shows a toast and sends no request.
				String tokenStr = token.getText().toString().trim();
				if (TextUtils.isEmpty(tokenStr)) {
					ToastUtils.showToast("当前输入口令为空", Toast.LENGTH_SHORT);
					return;
				} else {
					MobclickAgent.onEvent(fragment.mApp,
							"kGroupBuyTokenInput", "我的组团");
					fragment.requestJoin(tokenStr);

				}
				break;
			}
			break;
		case R.id.tv_bt_intro:
			Intent intent = new Intent(fragment.getActivity(),
					WebViewActivity.class);
			// The same joinTip field that is passed to showJoinDialog serves here as the page URL.
			intent.putExtra("url", fragment.joinTip);
			intent.putExtra("display_share", false);
			intent.putExtra("title", "规则说明");
			ActivityNavigator.startActivityWithSlide(fragment.getActivity(),
					intent);

			break;
		}

	}
}

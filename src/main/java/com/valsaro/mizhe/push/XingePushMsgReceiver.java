/*
 * Receives Xinge SDK events and acts only on registration results and text messages. A successful
 * registration stores and uploads a new token via XingeTokenSaver. Each text message's content
 * goes to PushManagerHelper.showPushMessage, the same path GeTui payloads take. The remaining
 * callbacks are empty.
 */
package com.valsaro.mizhe.push;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送消息接收
 * */
public class XingePushMsgReceiver extends XGPushBaseReceiver {
	public XingePushMsgReceiver() {
	}

	// 注册结果
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			LogUtils.error("XingePushMsgReceiver", "register error!");
		} else if (errorCode != XGPushBaseReceiver.SUCCESS || !ConfigManager.getSharedInstance().isXingeOpen()) {
			LogUtils.error("XingePushMsgReceiver", String.format("register failed: errCode:%d, %s", errorCode, message.toString()));
		} else {
			LogUtils.info("XingePushMsgReceiver", String.format("register success, token:%s", message.getToken()));
			// 在这里拿token
			String token = message.getToken();
			boolean bool = PushManagerHelper.isNotifyEnabled();
			String storedToken = PreferenceUtils.getString2(MizheApplication.getApp(), "xinge_token", "");
			// The token is stored only by XingeTokenSaver after the server reports success. A
			// failed upload therefore leaves the old value, and the next registration result tries
			// again.
			if (!TextUtils.equals(storedToken, token)) {
				MizheApplication.getApp().getExecutor().execute(new XingeTokenSaver(token, bool));
			}
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		PushManagerHelper.showPushMessage(context, message.getContent());
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
	}
}

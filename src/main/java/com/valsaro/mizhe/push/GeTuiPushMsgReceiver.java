/*
 * Handles broadcasts from the GeTui push SDK, branching on the integer "action" extra: 10001
 * delivers a pass-through payload and 10002 delivers the client id. Payloads go to
 * PushManagerHelper.showPushMessage. A changed client id is saved and then uploaded on the shared
 * executor through GeTuiTokenSaver.
 */
package com.valsaro.mizhe.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

/**
 * 个推推送消息接收
 * */
public class GeTuiPushMsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		LogUtils.debug("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {

			case 10001:// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");

				// Task and message ids are saved only when both are present, so the stored pair
				// always comes from the same message.
				if (!TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid)) {
					PreferenceUtils.putString(MizheApplication.getApp(), "pre_key_getui_task_id", taskid);
					PreferenceUtils.putString(MizheApplication.getApp(), "pre_key_getui_message_id", messageid);
				}
				if (payload != null) {
					// The payload bytes are decoded with the platform default charset.
					String data = new String(payload);
					LogUtils.debug("GetuiSdkDemo", "receiver payload : " + data);
					PushManagerHelper.showPushMessage(context, data);
				}
				break;

			case 10002:// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				LogUtils.debug("GetuiSdkDemo", "client : " + cid);
				boolean bool = PushManagerHelper.isNotifyEnabled();
				String storedCid = PreferenceUtils.getString2(MizheApplication.getApp(), "getui_cid", "");
				// The client id is written to preferences before the upload starts, and
				// GeTuiTokenSaver writes it again only if the server reports success. The register
				// flag mirrors the user's notification switch.
				if (!TextUtils.equals(storedCid, cid)) {
					PreferenceUtils.putString(MizheApplication.getApp(), "getui_cid", cid);
					MizheApplication.getApp().getExecutor().execute(new GeTuiTokenSaver(cid, bool));
				}
				break;

			default:
				break;
		}
	}
}

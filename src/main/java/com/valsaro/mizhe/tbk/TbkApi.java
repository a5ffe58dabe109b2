/*
 * Defines the common request entry point for TBK backends and the shared postResult, which turns
 * an api name and outcome into a Handler message.
 */
package com.valsaro.mizhe.tbk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;

public abstract class TbkApi {
	public TbkApi() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public abstract void request(String apiName, String[] fields, HashMap<String, String> param, Handler handler, Context context);

	public static void postResult(Handler handler, String apiName, boolean result, Object obj) {
		// Each known api name has its own success and failure code; an unknown name leaves what at
		// the value obtainMessage gave, and obj is set only when non-null.
		Message msg = handler.obtainMessage();
		if (apiName.equals("taobao.tbk.item.convert")) {
			if (result) {
				msg.what = 1003;
			} else {
				msg.what = 1005;
			}
		} else if (apiName.equals("taobao.tbk.items.detail.get")) {
			if (result) {
				msg.what = 1001;
			} else {
				msg.what = 1002;
			}
		} else if (apiName.equals("taobao.taobaoke.rebate.authorize.get")) {
			if (result) {
				msg.what = 1004;
			} else {
				msg.what = 1006;
			}
		}
		if (obj != null) {
			msg.obj = obj;
		}
		msg.sendToTarget();
	}
}

/*
 * Backend that makes no request: each call at once sends message code 1007 to the handler with no
 * payload, whatever the api name or parameters.
 */
package com.valsaro.mizhe.tbk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;

public final class TdjTbkApi extends TbkApi {

	public TdjTbkApi() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void request(String apiName, String[] fields, HashMap<String, String> param, Handler handler, Context context) {
		Message msg = handler.obtainMessage();
		msg.what = 1007;

		msg.sendToTarget();
	}
}

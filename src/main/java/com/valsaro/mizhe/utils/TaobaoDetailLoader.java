/*
 * Holds a handler, context, callback and pending flag for loading item details; the static helpers
 * act on a given loader, one sending a TBK item detail request for titles and one dropping the
 * callback.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.os.Handler;

import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.tbk.TbkClient;
import com.valsaro.mizhe.tbk.TbkClientFactory;

import java.util.HashMap;

public final class TaobaoDetailLoader {
	public interface ItemDetailCallback {
	}

	Handler handler;
	Context context;
	ItemDetailCallback callback;
	
	boolean pending;

	// Requests the titles of the given item ids through the TBK API
	static void requestItemTitles(TaobaoDetailLoader loader, String numIids) {
		TbkClient client = TbkClientFactory.getClient(ConfigManager.getInstance().getTbkAppKey());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("num_iids", numIids);
		// Only the "title" field is requested, for the ids in num_iids; the loader's handler and
		// context are passed on to the client.
		client.request("taobao.tbk.items.detail.get", new String[]{"title"}, params, loader.handler, loader.context);
	}

	/**
	 * Always returns null after clearing the callback.
	 */
	static ItemDetailCallback clearCallback(TaobaoDetailLoader loader) {
		loader.callback = null;
		return null;
	}
	
}

/*
 * Implements TbkApi by calling the TOP service directly through the TopAndroidClient SDK. request
 * copies apiName, fields and param into TopParameters, looks up the client by the app key held in
 * remote config, and passes a ResultListener. On completion the listener parses the response for
 * one of three api names into a TbkResult and reports it through postResult to the caller's
 * Handler.
 */
package com.valsaro.mizhe.tbk;

import android.content.Context;
import android.os.Handler;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.MizheUtils;
import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.TopParameters;
import com.taobao.top.android.api.ApiError;
import com.taobao.top.android.api.TopApiListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClientTbkApi extends TbkApi {

	public ClientTbkApi() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void request(String apiName, String[] fields, HashMap<String, String> param, Handler handler, Context context) {

		TopParameters parameters = new TopParameters();
		parameters.setMethod(apiName);

		parameters.addFields(fields);

		for (String key : param.keySet()) {
			parameters.addParam(key, param.get(key));
		}

		// The app key is read on every request, so a changed remote config value applies to the
		// next call.
		TopAndroidClient client = TopAndroidClient.getAndroidClientByAppKey(MizheUtils.getRemoteConfig(context,
				"top_app_key"));
		client.api(parameters, null, new ResultListener(handler, apiName), true);

	}

	public final class ResultListener implements TopApiListener {
		private Handler handler;
		private String apiName;

		public ResultListener(Handler handler, String apiName) {
			this.handler = handler;
			this.apiName = apiName;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public final void onComplete(JSONObject response) {
			TbkResult result = new TbkResult();
			JSONObject taobaoke;
			JSONArray arr;
			JSONObject json;
			// onComplete always posts with result true, even when mSuccess ends false or apiName
			// matches none of the three names, so callers must check mSuccess; only onError and
			// onException post the failure code.
			if (apiName.equals("taobao.taobaoke.rebate.authorize.get")) {
				taobaoke = response.optJSONObject("taobaoke_rebate_authorize_get_response");
				try {
					// optBoolean does not throw; the catch covers a missing response object, whose
					// null dereference sets mSuccess false.
					result.mRebate = taobaoke.optBoolean("rebate");
					result.mSuccess = true;
				} catch (Exception e) {
					result.mSuccess = false;
				}

			} else if (apiName.equals("taobao.tbk.items.detail.get")) {
				taobaoke = response.optJSONObject("tbk_items_detail_get_response");
				if (taobaoke.optInt("total_results") > 0) {
					// Only the first item is read. Example: price "12.50" gives mPrice "￥ 12.50"
					// and mPriceNum 12.5.
					json = taobaoke.optJSONObject("tbk_items").optJSONArray("tbk_item").optJSONObject(0);
					result.mNumIID = json.optString("num_iid");
					result.mDetailUrl = json.optString("item_url");
					result.mTitle = json.optString("title");
					result.mPrice = "￥ " + json.optString("price");
					result.mPriceNum = json.optDouble("price");
					result.mStock = json.optLong("volume");
					result.mShopNick = json.optString("nick");
					result.mShopUrl = json.optString("shop_url");
					result.mPicUrl = json.optString("pic_url");
					result.mSuccess = true;
				} else {
					result.mSuccess = false;
				}
			} else if (apiName.equals("taobao.tbk.item.convert")) {
				taobaoke = response.optJSONObject("tbk_item_convert_response");
				taobaoke = taobaoke.optJSONObject("results");
				// A missing results object or item array counts as failure instead of throwing.
				if (taobaoke != null && taobaoke.optJSONArray("n_tbk_item") != null) {
					arr = taobaoke.optJSONArray("n_tbk_item");
					json = arr.optJSONObject(0);
					result.mClickUrl = json.optString("click_url");
					result.mSuccess = true;
				} else {
					result.mSuccess = false;
				}
			}
			postResult(handler, apiName, true, result);
		}

		@Override
		public final void onError(ApiError error) {
			postResult(handler, apiName, false, null);
		}

		@Override
		public final void onException(Exception exception) {
			postResult(handler, apiName, false, null);
		}
	}
}

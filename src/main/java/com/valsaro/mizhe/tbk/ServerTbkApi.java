/*
 * Implements TbkApi by routing the request through the app's own server instead of the TOP client.
 * request queues a RequestTask through MizheUtils.executeAsyncTask. The task maps the TOP api name
 * to a server method name and runs CallTbkRequest in the background. It then parses the server's
 * JSON into a TbkResult and, back on the main thread, reports it through postResult.
 */
package com.valsaro.mizhe.tbk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.CallTbkRequest;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerTbkApi extends TbkApi {

	/**
	 * Server method names, paired in fetch with the three TOP api names.
	 */
	private final String itemDetailMethod;
	private final String convertMethod;
	private final String rebateMethod;

	public ServerTbkApi() {
		this.itemDetailMethod = "mizhe.tbk.item.detail.get";
		this.convertMethod = "mizhe.tbk.mobile.items.convert";
		this.rebateMethod = "mizhe.tbk.rebate.auth.get";
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void request(String apiName, String[] fields, HashMap<String, String> param, Handler handler, Context context) {
		MizheUtils.executeAsyncTask(new RequestTask(handler, param, apiName));
	}

	private final class RequestTask extends AsyncTask<Object, Object, TbkResult> {
		private Handler handler;
		private HashMap<String, String> params;
		private String apiName;

		public RequestTask(Handler handler, HashMap<String, String> params, String apiName) {
			this.handler = handler;
			this.params = params;
			this.apiName = apiName;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected final TbkResult doInBackground(Object... args) {
			return fetch();
		}

		@Override
		protected final void onPostExecute(TbkResult result) {
			super.onPostExecute(result);
			// A non-null result is reported as success even when its mSuccess is false; null,
			// which comes from any exception in fetch, is reported as failure with no object.
			if (result != null) {
				postResult(handler, apiName, true, result);
			} else {
				postResult(handler, apiName, false, null);
			}
		}

		private TbkResult fetch() {
			TbkResult tbkResult = null;
			try {
				String method = "";
				// Only the request uses the translated method; the original TOP name still selects
				// the parsing branch below and the message code in postResult.
				if (apiName.equals("taobao.tbk.item.convert")) {
					method = convertMethod;
				} else if (apiName.equals("taobao.taobaoke.rebate.authorize.get")) {
					method = rebateMethod;
				} else if (apiName.equals("taobao.tbk.items.detail.get")) {
					method = itemDetailMethod;
				}
				// Blocking network call, which is allowed here because fetch runs only from
				// doInBackground.
				String result = new CallTbkRequest(method, params).execute();
				LogUtils.debug("result", result);
				JSONObject json = new JSONObject(result);
				JSONObject detail = null;
				JSONArray arr;
				JSONObject detailResult = null;

				tbkResult = new TbkResult();
				if (apiName.equals("taobao.taobaoke.rebate.authorize.get")) {
					// Each branch trusts the top-level success flag before reading the payload; a
					// success response lacking the expected array or object throws and makes the
					// whole result null.
					boolean b = json.optBoolean("success");

					if (b) {
						detail = json.optJSONArray("tbk_authrize_items").getJSONObject(0);
						tbkResult.mRebate = detail.optBoolean("rebate");
						tbkResult.mSuccess = true;
					} else {
						tbkResult.mSuccess = false;
					}
				} else if (apiName.equals("taobao.tbk.items.detail.get")) {
					boolean b = json.optBoolean("success");
					if (b) {
						detailResult = json.optJSONObject("tbk_item_detail");
						tbkResult.mNumIID = detailResult.optString("num_iid");
						tbkResult.mDetailUrl = detailResult.optString("item_url");
						tbkResult.mTitle = detailResult.optString("title");
						// Same formatting as the client path: price "12.50" yields "￥ 12.50" and
						// 12.5.
						tbkResult.mPrice = "￥ " + detailResult.optString("price");
						tbkResult.mPriceNum = detailResult.optDouble("price");
						tbkResult.mStock = detailResult.optLong("volume");
						tbkResult.mShopNick = detailResult.optString("nick");
						tbkResult.mShopUrl = detailResult.optString("shop_url");
						tbkResult.mPicUrl = detailResult.optString("pic_url");
						tbkResult.mSuccess = true;
					} else {
						tbkResult.mSuccess = false;
					}
				} else if (apiName.equals("taobao.tbk.item.convert")) {
					boolean b = json.optBoolean("success");
					if (b) {
						arr = json.optJSONArray("tbk_convert_items");
						tbkResult.mClickUrl = arr.optJSONObject(0).optString("click_url");
						tbkResult.mSuccess = true;
					} else {
						tbkResult.mSuccess = false;
					}
				}
			} catch (Exception e) {
				tbkResult = null;
			}

			return tbkResult;
		}
	}
}

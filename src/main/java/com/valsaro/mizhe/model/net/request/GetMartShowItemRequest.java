/*
 * Builds a REST URL for one page of items in a mart-show event, filled from request parameters and
 * the current user's label. Setters store values in mRequestParams. getRestUrl uses fallbacks for
 * the optional ones (an empty sort and vids, 0 for filter_sellout and cat_id), while event_id,
 * page and iid go in as given. It appends user_label from the user info held by UserInfoManager
 * when that label is set.
 */
package com.valsaro.mizhe.model.net.request;

import android.util.Log;

import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.MartShowItemList;
import com.valsaro.mizhe.net.BaseApiRequest;

import java.util.List;

public class GetMartShowItemRequest extends BaseApiRequest<MartShowItemList> {
	public GetMartShowItemRequest() {
		super();
		setApiType(1);
	}

	@Override
	public String getRestUrl() {
		// User info is read when the URL is built, not when the request is configured, so the
		// label in use at send time is the one applied.
		MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		return String.format("%s/item/%d-%d-%s-%d-%d-%d-%s.html?package=shop&%s",
				"http://sapi.api.example/martshow/shop",
				mRequestParams.get("event_id"),
				mRequestParams.get("page"),
				mRequestParams.get("sort") == null ? "" : mRequestParams.get("sort"),
				mRequestParams.get("filter_sellout") == null ? 0 : mRequestParams.get("filter_sellout"),
				mRequestParams.get("cat_id") == null ? 0 : mRequestParams.get("cat_id"),
				mRequestParams.get("iid"),
				mRequestParams.get("vids") == null ? "" :mRequestParams.get("vids"),
				userInfo.user_label == null ? "" : "&user_label=" + userInfo.user_label
		);
	}

	@Deprecated
	public GetMartShowItemRequest setId(int id) {
		mRequestParams.put("iid", id);
		return this;
	}

	public GetMartShowItemRequest setEventId(int eventId) {
		mRequestParams.put("event_id", eventId);
		return this;
	}

	public GetMartShowItemRequest setFilterSellout(boolean isSellout) {
		mRequestParams.put("filter_sellout", isSellout ? 1 : 0);
		return this;
	}

	public GetMartShowItemRequest setSort(String sort) {
		mRequestParams.put("sort", sort);
		return this;
	}

	public GetMartShowItemRequest setTag(String mTag) {
		mRequestParams.put("mTag", mTag);
		return this;
	}

	public GetMartShowItemRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetMartShowItemRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}

	public GetMartShowItemRequest setCatId(int catId) {
		mRequestParams.put("cat_id", catId);
		return this;
	}

	/**
	 * 多个vid用"_"连接
     */
	public GetMartShowItemRequest setVids(List<Integer> vids){
		// For vids [3, 7] the loop builds "3_7_", and dropping the last character gives "3_7".
		// Null or empty input stores "", which getRestUrl inserts as an empty segment.
		String vidsParams = "";
		if (vids != null && vids.size() > 0) {
			for (int vi : vids) {
				vidsParams += String.valueOf(vi) + "_";
			}
			// 如果有最后一条加上了_符号，则去除
			vidsParams = vidsParams.substring(0, vidsParams.length() - 1);
		}
		Log.i("GetMartShowItemRequest", "vids: " + vidsParams);
		mRequestParams.put("vids", vidsParams);
		return this;
	}
}

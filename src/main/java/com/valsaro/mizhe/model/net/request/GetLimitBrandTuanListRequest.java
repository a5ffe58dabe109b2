/*
 * Builds the URL for a paged list of tuan items, choosing one of several path layouts from mode
 * flags. Setters either put values such as page, page_size, sort, tuan_id, cat and time slot into
 * mRequestParams, or switch boolean modes and store custom URL templates. getRestUrl then checks
 * the flags in a fixed order and formats the chosen template from those parameters. Callers set
 * the mode and values before the URL is built, and the constructor seeds defaults so the common
 * paths find page and page_size.
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetLimitBrandTuanListRequest extends BaseApiRequest<LimitBrandTuanList> {
	/**
	 * Tuan-search mode, read through getTuanSearch; it is checked only after the tomorrow and
	 * seckill branches.
	 */
	private boolean tuan = false;
	private boolean isLimitPrice = false;
	private boolean isExplosionBack = false;
	/**
	 * isTomorrow, isFreeship and isAll have no initialiser and so start false like the others.
	 */
	private boolean isTomorrow;
	private boolean isFreeship;
	private boolean isSecKill = false;
	private boolean isAll;
	private boolean isLastBuy = false;
	private boolean isCatTab = false;
	private String selfApiUrl;
	/**
	 * freeShipTabUrl is filled with page and page_size only; tabCatUrl gets page, page_size and
	 * time_slot_id, plus tuan_id when isAll is on.
	 */
	private String freeShipTabUrl;
	private String tabCatUrl;

	/**
	 * Starts as a GET request on page 1 with 10 items, an empty sort, filter_sellout 0 and a null
	 * tuan_id; begin and end are not seeded. Later setter calls overwrite these keys.
	 */
	public GetLimitBrandTuanListRequest() {
		super();
		setApiType(1);
		setRequestType(NetRequest.RequestType.GET);

		// default
		setPage(1);
		setPageSize(10);
		setSort("");
		setFilterSellout(0);
		setTuanId(null);
	}

	@Override
	public String getRestUrl() {
		if (isTomorrow) {
			return String.format("%s/tomorrow/%d-%d.html", "http://sapi.api.example/tuan/shop", mRequestParams.get("page"),
					mRequestParams.get("page_size"));
		}
		// A seckill request with neither isLastBuy nor isCatTab set falls through to the later
		// branches.
		if (isSecKill) {
			if (isLastBuy) {
				return String.format("%s/%d-%d-mlastbuy--0_1-.html", "http://sapi.api.example/martgoods/tuan/search_by_tag",
						mRequestParams.get("page"), mRequestParams.get("page_size"));
			} else if (isCatTab) {
				// With isAll on, tuan_id is passed as a fourth value. With it off, only page,
				// page_size and time_slot_id are supplied, so the template must then use at most
				// three placeholders or String.format throws.
				return isAll ? String.format(tabCatUrl, mRequestParams.get("page"), mRequestParams.get("page_size"),
						mRequestParams.get("time_slot_id"), mRequestParams.get("tuan_id"))
						: String.format(tabCatUrl, mRequestParams.get("page"), mRequestParams.get("page_size"),
								mRequestParams.get("time_slot_id"));
			}
		}

		if (getTuanSearch()) {
			// A non-empty selfApiUrl replaces the default search URL. It receives page, page_size,
			// the time slot and the tuan id, as the tab URL above.
			if (!TextUtils.isEmpty(selfApiUrl)) {
				return String.format(selfApiUrl, mRequestParams.get("page"), mRequestParams.get("page_size"),
						mRequestParams.get("time_slot_id"), mRequestParams.get("tuan_id"));
			}
			// A missing cat becomes an empty segment: page 2, page_size 10 and no cat end in
			// 2-10-.html, while cat "5" ends in 2-10-5.html.
			return String.format("%s/%d-%d-%s.html", "http://sapi.api.example/martgoods/tuan_shop/search_by_cat", mRequestParams.get("page"),
					mRequestParams.get("page_size"), mRequestParams.get("cat") == null ? "" : mRequestParams.get("cat"));
		} else if (isLimitPrice) {
			// Same search_by_tag path with a fixed tag and price segment; only page and page_size
			// vary.
			return String.format("%s/%d-%d-%s-0_3000--.html", "http://sapi.api.example/martgoods/tuan/search_by_tag",
					mRequestParams.get("page"), mRequestParams.get("page_size"), "m299freeship");
		} else if (isExplosionBack) {
			return String.format("%s/%d-%d-%s---.html", "http://sapi.api.example/martgoods/tuan/search_by_tag",
					mRequestParams.get("page"), mRequestParams.get("page_size"), "hotback");
		} else if (isFreeship) {
			// Template from setFreeshipUrl, filled with page then page_size in that order.
			return String.format(freeShipTabUrl, mRequestParams.get("page"), mRequestParams.get("page_size"));
		} else {
			// begin and end are formatted with %d and only setBegin and setEnd provide them; sort
			// and tuan_id go in as text and filter_sellout as a number.
			return String.format("%s/%d-%d-%s-%d-%s-%d-%d.html", "http://sapi.api.example/tuan/shop", mRequestParams.get("page"),
					mRequestParams.get("page_size"), mRequestParams.get("sort"), mRequestParams.get("filter_sellout"),
					mRequestParams.get("tuan_id"), mRequestParams.get("begin"), mRequestParams.get("end"));
		}
	}

	public void setSelfApiUrl(String url) {
		selfApiUrl = url;
	}

	public void setTuanTomorrow(boolean istomorrow) {
		this.isTomorrow = istomorrow;
	}

	public void setTuanSearch(boolean tuan) {
		this.tuan = tuan;
	}

	public boolean getTuanSearch() {
		return tuan;
	}

	/**
	 * cat is read only by the default search-by-category branch.
	 */
	public GetLimitBrandTuanListRequest setCat(String cat) {
		mRequestParams.put("cat", cat);
		return this;
	}

	public GetLimitBrandTuanListRequest setPage(int page) {
		mRequestParams.put("page", page);
		return this;
	}

	public GetLimitBrandTuanListRequest setPageSize(int pageSize) {
		mRequestParams.put("page_size", pageSize);
		return this;
	}

	public GetLimitBrandTuanListRequest setSort(String sort) {
		mRequestParams.put("sort", sort);
		return this;
	}

	public GetLimitBrandTuanListRequest setFilterSellout(int filterSellout) {
		mRequestParams.put("filter_sellout", filterSellout);
		return this;
	}

	/**
	 * tuan_id feeds the general shop path, and the tab and self templates in their four-argument
	 * form.
	 */
	public GetLimitBrandTuanListRequest setTuanId(String tuanId) {
		mRequestParams.put("tuan_id", tuanId);
		return this;
	}

	public GetLimitBrandTuanListRequest setBegin(int begin) {
		mRequestParams.put("begin", begin);
		return this;
	}

	public GetLimitBrandTuanListRequest setEnd(int end) {
		mRequestParams.put("end", end);
		return this;
	}

	public GetLimitBrandTuanListRequest setLimitPrice(boolean isLimitPrice) {
		this.isLimitPrice = isLimitPrice;
		return this;
	}

	public GetLimitBrandTuanListRequest setExplosionBack(boolean isExplosionBack) {
		this.isExplosionBack = isExplosionBack;
		return this;
	}

	public GetLimitBrandTuanListRequest setSecKill(boolean isSecKill) {
		this.isSecKill = isSecKill;
		return this;
	}

	public GetLimitBrandTuanListRequest setAllCat(boolean isAll) {
		this.isAll = isAll;
		return this;
	}

	/**
	 * time_slot_id is read only when filling the tabCatUrl and selfApiUrl templates.
	 */
	public GetLimitBrandTuanListRequest setTimeSlotId(int timeSlotId) {
		mRequestParams.put("time_slot_id", timeSlotId);
		return this;
	}

	/**
	 * Consulted only inside the seckill branch, where it takes priority over the category tab.
	 */
	public void setLastBuy(boolean isLastBuy) {
		this.isLastBuy = isLastBuy;
	}

	/**
	 * Stores the free-shipping template and turns that mode on; the flag is private and nothing
	 * here clears it, so the mode stays for the life of the request object.
	 */
	public void setFreeshipUrl(String freeshipStatus) {
		isFreeship = true;
		freeShipTabUrl = freeshipStatus;
	}

	/**
	 * Stores the category-tab template and enables isCatTab, which takes effect only when
	 * setSecKill(true) is also set and isLastBuy is false; nothing here clears it.
	 */
	public void setTabCatUrl(String tabCatUrl) {
		isCatTab = true;
		this.tabCatUrl = tabCatUrl;
	}
}

/*
 * Describes a tab from server data, with equality over its four text fields and a check of whether
 * it is available.
 */
package com.valsaro.mizhe.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.valsaro.mizhe.utils.TimeUtils;

public class MartShowTab extends MizheModel {
	@Expose
	public String type;
	@Expose
	public String desc;
	@Expose
	public String api_url;
	@Expose
	public String cat;
	// 时间戳，由服务器返回
	@Expose
	public long begin;
	@Expose
	public long end;

	/** 
	 * 检查两个Tab内容是否相同
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MartShowTab)) {
			return false;
		}
		MartShowTab other = (MartShowTab)o;
		// begin and end are left out, so two tabs that differ only in their time window are equal.
		return TextUtils.equals(other.type, type) && TextUtils.equals(other.desc, desc)
			&& TextUtils.equals(other.api_url, api_url) && TextUtils.equals(other.cat, cat);
	}
	
	public boolean available() {
		if (TextUtils.equals("martshow", type)
			|| TextUtils.equals("webview", type)) {
			// A zero bound leaves that side open. With begin 0, end 100 and a
			// TimeUtils.elapsedSince(0) value of 50 the result is true, and with 150 it is false;
			// any type other than martshow or webview gives false.
			return (end == 0 || TimeUtils.elapsedSince(0) <= end) && (begin == 0 || TimeUtils.elapsedSince(0) >= begin);
		}
		return false;
	}
}

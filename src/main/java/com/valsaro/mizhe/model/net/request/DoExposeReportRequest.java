/*
 * Targets mizhe.zhi.report.submit, and setZid stores the zid to submit and returns the request for
 * chaining.
 */
package com.valsaro.mizhe.model.net.request;

public class DoExposeReportRequest<CommonData> extends BaseApiRequest{
	public DoExposeReportRequest() {
		setApiMethod("mizhe.zhi.report.submit");
	}
	public DoExposeReportRequest setZid(String v) {
		mRequestParams.put("zid", v);
		return this;
	}
}

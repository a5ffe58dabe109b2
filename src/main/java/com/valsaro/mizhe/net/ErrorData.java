/*
 * Gson model for an error payload, with a message, image URL, phone number and two type strings; a
 * Gson instance that honours @Expose fills each field from its matching JSON key.
 */
package com.valsaro.mizhe.net;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class ErrorData extends MizheModel {

	@Expose
	public String message; // 错误消息
	
	@Expose
	public String img_url; // 图片路径

	@Expose 
	public String tel; // 电话号码
	
	@Expose
	public String exception_type; // 异常类型
	
	@Expose
	public String type; // 错误类型

	public ErrorData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}

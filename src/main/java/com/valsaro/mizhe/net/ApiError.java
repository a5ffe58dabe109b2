/*
 * Turns an error reply text into an IOException whose public fields carry the parsed err_code,
 * err_msg, message, success flag and data. The string constants give err_code values to compare
 * against.
 */
package com.valsaro.mizhe.net;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.JsonUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiError extends IOException {

	// 用户未登录
	public static final String USER_ERROR = "100";
	// session已失效
    public static final String SESSION_ERROR = "2";
    // 无效参数
    public static final String INVALID_ARGUMENT_ERROR = "8";
    // 系统升级拦截
    public static final String BLOCK_ERROR = "0517";
    // 商城不存在
    public static final String MALL_INEXISTENCE_ERROR = "404";
    public static final boolean FAILED = false;

    public String err_code;
    public String err_msg;
    public String message;
    public boolean success;
    public ErrorData data;

    public ApiError(String detailMessage) {
        try {
            // Empty text, or text without "err_code", skips parsing and leaves err_code, err_msg,
            // message and data null and success false.
            if (!TextUtils.isEmpty(detailMessage) && detailMessage.contains("err_code")) {
                JSONObject jsonObject = new JSONObject(detailMessage);
                err_code = jsonObject.optString("err_code", "");
                err_msg = jsonObject.optString("err_msg", "");
                message = jsonObject.optString("message", "");
                // A missing success key counts as true here. For example, {"err_code":"2"} gives
                // err_code "2" (SESSION_ERROR), err_msg "", message "" and success true.
                success = jsonObject.optBoolean("success", true);
                if (jsonObject.has("data")) {
                    // Only read when the key exists; the value's text is passed to
                    // JsonUtils.fromJson3 with ErrorData.class.
                    data = JsonUtils.fromJson3(jsonObject.getString("data"), ErrorData.class);
                }
            }
        } catch (JSONException e) {
        	// Parse errors are printed and swallowed, so fields set before the failure keep their
        	// values and the rest stay at their defaults.
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

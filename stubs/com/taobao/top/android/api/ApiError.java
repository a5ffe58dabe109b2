/*
 * Stand-in for the Taobao Open Platform error (com.taobao.top.android.api.ApiError).
 */
package com.taobao.top.android.api;

public class ApiError {
    public String errorCode;
    public String msg;
}

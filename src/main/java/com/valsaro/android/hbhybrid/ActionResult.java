/*
 * Holds the outcome code and message an action reports back; invalidParam builds code 1 with a
 * message naming the bad parameter.
 */
package com.valsaro.android.hbhybrid;

/**
 * [action的执行结果]
 * <p/>
 */
public final class ActionResult {
    /**
     * the result code of action. 1:参数不对
     */
    public int code;

    public String message;


    public ActionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }


    public static ActionResult invalidParam(String param) {
        return new ActionResult(1, "无效的参数: " + param);
    }
}

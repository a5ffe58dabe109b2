package com.valsaro.android.hbhybrid;

/**
 * [action回调接口]
 * <p/>
 */
public interface ActionCallback {

    /**
     * @param result {code:0, message : ""}
     * @param data   普通类型的json对象
     */
    void complete(ActionResult result, Object data);
}

/*
 * Puts bucket, expiration and save-key into a JSON object and returns its Base64 text through
 * Base64Encoder; the static method keeps no state and the private constructor blocks instances.
 */
package com.valsaro.mizhe.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 又拍云表单上传的 policy：包含 bucket、过期时间和保存路径的 JSON，经 Base64 编码。
 * 签名由服务器对同一个 policy 计算（GetUpyunSignRequest）。
 */
public final class UpyunSigner {

    private UpyunSigner() {
    }

    public static String buildPolicy(String saveKey, long expiration, String bucket) throws JSONException {
        JSONObject policy = new JSONObject();
        policy.put("bucket", bucket);
        policy.put("expiration", expiration);
        policy.put("save-key", saveKey);
        return Base64Encoder.encode(policy.toString());
    }
}

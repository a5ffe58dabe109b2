/*
 * Parses the SDK text once, in the constructor, into three package-visible fields; empty text or a
 * missing key leaves the field null.
 */
package com.valsaro.mizhe.pay.alipay;

import android.text.TextUtils;

/**
 * The Alipay SDK's result text, "resultStatus={9000};result={...};memo={...}", split into its
 * parts (AlipayHandler reads resultStatus and memo).
 */
final class PayResult {
    String resultStatus;
    String result;
    String memo;

    PayResult(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (String part : text.split(";")) {
            // Each ;-separated part counts only if it has "={" and ends with "}": "memo={ok}"
            // gives key memo, value ok; other parts and unknown keys are skipped.
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open).trim();
            String value = part.substring(open + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            } else if ("memo".equals(key)) {
                memo = value;
            }
        }
    }
}

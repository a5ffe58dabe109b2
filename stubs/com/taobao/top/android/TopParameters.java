/*
 * Stand-in for the Taobao Open Platform call parameters (com.taobao.top.android.TopParameters).
 */
package com.taobao.top.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopParameters {
    private String method;
    private final List<String> fields = new ArrayList<String>();
    private final Map<String, String> params = new HashMap<String, String>();

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void addFields(String... names) {
        if (names != null) {
            fields.addAll(Arrays.asList(names));
        }
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }
}

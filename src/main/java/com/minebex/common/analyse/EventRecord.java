/*
 * Rebuilds an event from its stored row, parsing the KV text as JSON into an attribute map.
 */
package com.minebex.common.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;

import java.util.HashMap;
import java.util.Map;

public final class EventRecord {

    private String eventType;

    private void setKv(Map<String, Object> kv) {
        this.kv = new HashMap<String, Object>();
        if (null != kv) {
            this.kv.putAll(kv);
        }
    }

    private long tm;

    private long seq;
    // property_name: value field
    private Map<String, Object> kv;

    public EventRecord(Event record) {
        this.eventType = record.getEventType();
        Map<String, Object> map = null;
        // Empty KV text, parse errors and JSON that is not an object (the Map cast fails inside
        // the try) all leave map null, which setKv turns into an empty map.
        if (!TextUtils.isEmpty(record.getKv())) {
            try {
                map = (Map) JsonHelper.parse(record.getKv());
            } catch (Exception ex) {
            }
        }
        setKv(map);
        this.tm = record.getTm();
        this.seq = record.getSeq();
    }

}

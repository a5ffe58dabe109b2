/*
 * Holds one event row as a plain value. Only the full constructor sets id and seq, and neither has
 * a setter, so an event created with the empty constructor keeps both at 0. eventType, kv and tm
 * can be changed after construction.
 */
package com.minebex.common.analyse.bean;

/**
 * One stored analytics event: a row of the "event" table (_id, eventType, kv, tm, seq).
 */
public final class Event {
    private long id;
    private String eventType;
    private String kv;
    private long tm;
    private long seq;

    public Event() {
    }

    public Event(long id, String eventType, String kv, long tm, long seq) {
        this.id = id;
        this.eventType = eventType;
        this.kv = kv;
        this.tm = tm;
        this.seq = seq;
    }

    public long getId() {
        return id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getKv() {
        return kv;
    }

    public void setKv(String kv) {
        this.kv = kv;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public long getSeq() {
        return seq;
    }
}

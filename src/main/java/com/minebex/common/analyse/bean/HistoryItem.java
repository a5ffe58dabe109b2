package com.minebex.common.analyse.bean;

/**
 * A batch whose upload failed, kept as a row of the "history" table to be sent again.
 */
public final class HistoryItem {
    private long id;
    private String item;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}

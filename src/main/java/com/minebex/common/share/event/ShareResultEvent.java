/*
 * Describes one share outcome by its result code, with an optional extra string.
 */
package com.minebex.common.share.event;

/**
 * 分享结果的事件对象
 */
public final class ShareResultEvent {

    /** 0表示成功、1表示取消、2表示失败 */
    public int resultCode;

    /**
     * No constructor sets label, so it stays null unless it is assigned directly.
     */
    public String label;

    public String extra;

    public ShareResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public ShareResultEvent(int resultCode, String extra) {
        this.resultCode = resultCode;
        this.extra = extra;
    }

}

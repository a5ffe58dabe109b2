/*
 * Lookup table from a share-channel code to the label shown for that channel, filled once in the
 * constructor with codes from 1 to 9.
 */
package com.valsaro.mizhe.utils;

import java.util.HashMap;

class ShareChannelNames extends HashMap<Integer, String> {

    final ShareHelper owner;

    ShareChannelNames(ShareHelper owner) {
        this.owner = owner;
        put(1, "QQ空间");
        put(2, "微信好友");
        put(3, "朋友圈");
        put(9, "朋友圈图片");
        put(4, "新浪微博");
        put(5, "QQ好友");
        put(6, "复制信息");
        put(7, "");
        put(8, "短信");
        put(9, "二维码");
    }

}

/*
 * Carries an ad load result to EventBus subscribers. It holds either one list with its subtype
 * key, or the whole key-to-list map, in which case ads and key are null.
 */
package com.valsaro.mizhe.base.ads;

import com.valsaro.mizhe.model.AdsMap;

import java.util.List;
import java.util.Map;

/**
 * Ads数据加载完毕后会发送此事件
 */
public final class AdsEvent {
    /**
     * Set from the request's adsId, so subscribers match events by ad id.
     */
    public int type;
    public List<AdsMap> ads;
    public Map<String, List<AdsMap>> adsMap;

    public String key; // 标记Ads的SubType

    public AdsEvent(int type, List<AdsMap> ads, String key) {
        this.type = type;
        this.ads = ads;
        this.key = key;
    }

    public AdsEvent(int type, Map<String, List<AdsMap>> adsMaps) {
        this.type = type;
        this.ads = null;
        this.key = null;
        this.adsMap = adsMaps;
    }
}

/*
 * Contract for an ad slot: build its view hidden with an ad id and map key, then refresh it when
 * ad data arrives.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import com.valsaro.mizhe.base.ads.AdsEvent;

public interface AdsView {
    /**
     * 初始化广告位，请注意此时内容应该是隐藏的
     *
     * @param adsId
     */
    public void initAdsView(int adsId, String mapKey);

    /**
     * 数据到来后需要刷新广告位
     *
     * @param adsEvent
     */
    public void refreshAdsView(AdsEvent adsEvent);
}

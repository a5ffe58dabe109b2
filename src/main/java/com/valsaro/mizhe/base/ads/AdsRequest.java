package com.valsaro.mizhe.base.ads;

import android.text.TextUtils;

import java.util.concurrent.Executors;

/**
 *
 * 网络加载广告接口的请求配置类
 *
 */
public final class AdsRequest {
    public int adsId;  // ads id
    public boolean skipCache = false; // 是否略过缓存

    public String mapKey; // 字符串key, 当 adsId 无法判别 List<AdsMap> 和 Map<String, List<AdsMap>> 时配置此参数

    public String rawJson; // 默认使用的广告数据

    private boolean mapFlag = false;

    public AdsRequest() {
    }

    public final boolean isMap() {
        return mapFlag;
    }

    /**
     * The result shape is known in advance: a whole map when mapFlag is set, or one map entry when
     * mapKey is given.
     */
    public final boolean isTyped() {
        return mapFlag || !TextUtils.isEmpty(mapKey); // 是否可以在 fetch 结束后直接判断出广告结构
    }

    /**
     * 加载广告
     */
    public final void fetch() {
        // Each call starts its own FetchTask on a new cached thread pool.
        AdsManager manager = AdsManager.getInstance();
        (new FetchTask(manager, this)).executeOnExecutor(Executors
                .newCachedThreadPool());
    }

}

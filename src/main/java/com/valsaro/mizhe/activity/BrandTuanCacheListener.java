package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.TuanBrandCates;
import com.valsaro.mizhe.model.net.request.ApiDBCacheListener;

/**
 * The cache of the brand-tuan categories: the categories last shown (the cat request asks for no
 * cache, so this is read only when the request layer falls back to it).
 */
final class BrandTuanCacheListener implements ApiDBCacheListener<TuanBrandCates> {
    final BrandTuanActivity activity;
    private TuanBrandCates cache;

    BrandTuanCacheListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public TuanBrandCates getDBCache() {
        return cache;
    }

    @Override
    public void setDBCache(TuanBrandCates obj) {
        cache = obj;
    }
}

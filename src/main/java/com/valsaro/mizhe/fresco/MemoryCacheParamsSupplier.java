/*
 * Supplies Fresco's bitmap memory-cache limits, sized from the device's per-app memory class. Each
 * get call builds a new MemoryCacheParams from computeCacheSize. On Lollipop and later the size is
 * split between the cache and the eviction queue, and only a single entry is kept in RGB565 mode.
 */
package com.valsaro.mizhe.fresco;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * 根据设备内存等级提供位图内存缓存参数。
 */
public final class MemoryCacheParamsSupplier implements Supplier {

    private ActivityManager activityManager;

    @Override
    public final Object get() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (FrescoConfigFactory.isRgb565Model()) {
                return new MemoryCacheParams(computeCacheSize() / 4, 1, 1, 1, 1);// RGB565模式下只保留极少的缓存条目
            }
            // The arguments are max cache bytes, max entries, eviction-queue bytes, eviction-queue
            // entries and max entry bytes; a 128 MB memory class gives 16 MB, 256, 16 MB, 256 and
            // 8 MB.
            return new MemoryCacheParams(computeCacheSize() / 2, 256,
                    computeCacheSize() / 2, 256, computeCacheSize() / 4);
        } else {
            return new MemoryCacheParams(computeCacheSize(),
                    256,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    private int computeCacheSize() {
        final int maxMemory =
                Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // The memory class maps to a cache size: under 32 MB gives 4 MB, under 64 MB gives 6 MB,
        // and anything larger gives a quarter of it (8 MB on Gingerbread and older).
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                return 8 * ByteConstants.MB;
            } else {
                return maxMemory / 4;
            }
        }
    }
}

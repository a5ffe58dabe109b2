/*
 * Builds Fresco's ImagePipelineConfig from an ImageConfig. It sets up two disk caches with the
 * same size limits under the app cache directory and a memory cache sized by
 * MemoryCacheParamsSupplier. It adds an OkHttp fetcher when a client is configured, and 16-bit
 * bitmaps on a fixed list of device models.
 */
package com.valsaro.mizhe.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

public final class FrescoConfigFactory {

  /**
   * Each entry is compared with Build.MODEL exactly and case-sensitively, so a model must be
   * listed in its exact form.
   */
  private static String[] LOW_RAM_MODELS = new String[]{"m2 note", "M571C", "小米M2", "M578C"};

  public static boolean isRgb565Model() {
    boolean flag = false;
    for (String model : LOW_RAM_MODELS) {
      if (TextUtils.equals(model, Build.MODEL)) {
        flag = true;
        break;
      }
    }
    return flag;
  }

  @SuppressWarnings("ConstantConditions")
  public static ImagePipelineConfig createPipelineConfig(ImageConfig imageConfig) {
    Context context = imageConfig.getContext();
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    // Limits are in bytes: 100, 50 and 30 MiB, for example 1024 * 1024 * 100 = 104857600. Fresco
    // uses the lower limits when the device reports low or very low free disk space.
    final int maxCacheSize = 1024 * 1024 * 100;
    final int maxCacheSizeOnLowDiskSpace = 1024 * 1024 * 50;
    final int maxCacheSizeOnVeryLowDiskSpace = 1024 * 1024 * 30;

    // Fresco sends requests of ImageType SMALL to this cache and DEFAULT ones to the main cache
    // below, each in its own directory.
    DiskCacheConfig smallImageDiskcacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
            .setBaseDirectoryName("image_small_cache")
            .setMaxCacheSize(maxCacheSize).setMaxCacheSizeOnLowDiskSpace(maxCacheSizeOnLowDiskSpace)
            .setMaxCacheSizeOnVeryLowDiskSpace(maxCacheSizeOnVeryLowDiskSpace)
            .build();
    DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
            .setBaseDirectoryName("image_default_cache")
            .setMaxCacheSize(maxCacheSize).setMaxCacheSizeOnLowDiskSpace(maxCacheSizeOnLowDiskSpace)
            .setMaxCacheSizeOnVeryLowDiskSpace(maxCacheSizeOnVeryLowDiskSpace)
            .build();

    ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
    // With no client configured, Fresco keeps its built-in network fetcher.
    if (imageConfig.getHttpClient() != null) {
      builder.setNetworkFetcher(new OkHttpNetworkFetcher(imageConfig.getHttpClient()));
    }
    builder.setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager))
            .setMainDiskCacheConfig(mainDiskCacheConfig).setSmallImageDiskCacheConfig(smallImageDiskcacheConfig);
    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
    if (isRgb565Model()) {
      builder.setBitmapsConfig(Bitmap.Config.RGB_565);
    }
    return builder.build();
  }
}

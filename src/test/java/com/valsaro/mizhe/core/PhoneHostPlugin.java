package com.valsaro.mizhe.core;

import android.os.Environment;
import android.os.Handler;

import com.minebex.common.analyse.AnalyticsManager;
import com.squareup.okhttp.OkHttpClient;
import com.valsaro.base.hotfix.core.HotFixDownloader;
import com.valsaro.base.hotfix.util.PrefsUtils;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.base.ads.AdsManager;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.module.pintuan.utils.FightRecomManager;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityCounter;
import com.valsaro.mizhe.utils.RegionDatabase;
import com.valsaro.mizhe.utils.ads.AdsRouter;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/**
 * Test host settings for every test, as a phone has them: external storage is mounted (Robolectric
 * starts with it removed), and each test's Application is the process's first one, so what the
 * app keeps in static fields (its lazily made singletons, the default event bus with the screens of
 * earlier tests on it, the gateway's blocked methods, the hot-fix preferences and target version)
 * is dropped before the test's fresh Application starts: else a test sees an earlier test's badges,
 * popup, config, cache paths and stored patch version.
 */
public final class PhoneHostPlugin implements TestEnvironmentLifecyclePlugin {

    /** Whether an earlier test of this sandbox started the app (and so its request stack). */
    private static boolean appStartedBefore;

    @Override
    public void onSetupApplicationState() {
        settleEarlierRequests();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(UserInfoManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ApiRequestDispatcher.class, "apiBlocks", null);
        for (Class<?> singleton : new Class<?>[] {BadgeManager.class, ConfigManager.class, AdsManager.class,
                MizheAdsManager.class, AdsRouter.class, RegionDatabase.class, ActivityCounter.class,
                DnsCacheManager.class, AnalyticsManager.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ReflectionHelpers.setStaticField(FightRecomManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PrefsUtils.class, "prefs", null);
        HotFixDownloader.targetVersion = -1;
    }

    /**
     * The earlier test's requests still running end (five seconds at most), and what they posted to
     * the main thread is dropped, so no earlier answer reaches this test's app.
     */
    private static void settleEarlierRequests() {
        if (!appStartedBefore) {
            appStartedBefore = true;
            return;
        }
        OkHttpClient client = NetClient.getClient();
        for (int i = 0; client != null && i < 100
                && client.getDispatcher().getRunningCallCount() + client.getDispatcher().getQueuedCallCount() > 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        Object delivery = ReflectionHelpers.getStaticField(NetClient.class, "delivery");
        Object executor = ReflectionHelpers.getField(delivery, "executor");
        ((Handler) ReflectionHelpers.getField(executor, "handler")).removeCallbacksAndMessages(null);
    }
}

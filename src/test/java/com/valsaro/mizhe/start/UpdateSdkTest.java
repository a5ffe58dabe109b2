package com.valsaro.mizhe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.android.update.HBDownloadingService;
import com.valsaro.android.update.UpdateDialogActivity;
import com.valsaro.mizhe.activity.SplashAdsActivity;
import com.valsaro.mizhe.R;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The update SDK (update type 0, the app's default): Home's start checks for a newer version, the
 * SDK's dialog offers it, and confirming downloads the package through the SDK's download service
 * and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {

    @BeforeClass
    public static void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    /** The next activity the app starts of the given class (others it starts are passed over). */
    private static Intent nextStartedOf(String className) {
        for (int i = 0; i < 20; i++) {
            Intent next = StartPath.nextStarted(500);
            if (next != null && (next.getComponent() == null
                    ? className == null : next.getComponent().getClassName().equals(className))) {
                return next;
            }
        }
        return null;
    }

    /**
     * Taps 立即更新 with the download service that the host creates bound for the SDK; returns the
     * intent that hands the downloaded package to the installer, or null.
     */
    private static Intent confirm(UpdateDialogActivity dialog) {
        Application app = RuntimeEnvironment.getApplication();
        HBDownloadingService service = Robolectric.buildService(HBDownloadingService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, HBDownloadingService.class), service.onBind(new Intent()));
        VisibleTexts.tap(dialog.findViewById(R.id.update_btn_ok));
        return nextStartedOf(null);
    }

    @Test
    public void theStartOffersTheNewerVersionAndItsPackageGoesToTheInstaller() throws Exception {
        StartPath.launchToHome();
        Intent offer = nextStartedOf(UpdateDialogActivity.class.getName());
        assertNotNull("the SDK's update dialog", offer);
        UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
        StartPath.idle(100);
        assertEquals("发现新版本 1.1", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.update_btn_ok)).getText().toString());

        Intent install = confirm(dialog);
        assertNotNull("the downloaded package goes to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("PK shop 1.1 package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    /** A splash ad for a newer version asks to upgrade; agreeing checks and offers that version. */
    @Test
    public void agreeingToUpgradeForASplashAdOffersTheNewerVersion() throws Exception {
        Map<String, Object> ad = new java.util.HashMap<String, Object>();
        ad.put("img", "http://img.shop.example/ads/splash_1.png");
        ad.put("target", "martshow");
        ad.put("desc", "新版专享");
        ad.put("ver", "1.1");
        ad.put("login", "0");
        ad.put("begin", "0");
        ad.put("end", "0");
        ((List<Object>) ((Map<String, Object>) Store.map("ui").get("ads")).get("splash_ads")).add(ad);
        // a user who has seen the guide on an earlier start
        com.valsaro.mizhe.utils.PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "user_guide", 2);
        try {
            StartPath.launchToHome();
            Intent splashAd = nextStartedOf(SplashAdsActivity.class.getName());
            assertNotNull("the splash ad", splashAd);
            SplashAdsActivity ads = Robolectric.buildActivity(SplashAdsActivity.class, splashAd).setup().get();
            StartPath.idle(100);
            assertTrue(VisibleTexts.tap(((android.view.ViewGroup) ads.findViewById(R.id.ads_viewpager)).getChildAt(0)));
            StartPath.idle(100);
            android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
            assertTrue(VisibleTexts.tap(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE)));
            assertNotNull("the newer version offered", nextStartedOf(UpdateDialogActivity.class.getName()));
        } finally {
            Store.reset();
        }
    }

    /** A real package is larger than the 4 KB head the SDK checks, and the server sends no md5_4k. */
    @Test
    public void aPackageLargerThan4kIsDownloadedToo() throws Exception {
        StringBuilder content = new StringBuilder("PK shop 1.1 package");
        while (content.length() < 6000) {
            content.append(" of some size");
        }
        for (Map<String, Object> v : (List<Map<String, Object>>) Store.map("start").get("versions")) {
            if (Store.num(v.get("code")) == 2) {
                v.put("content", content.toString());
            }
        }
        try {
            StartPath.launchToHome();
            Intent offer = nextStartedOf(UpdateDialogActivity.class.getName());
            UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
            StartPath.idle(100);

            Intent install = confirm(dialog);
            assertNotNull("the downloaded package goes to the installer", install);
            File apk = new File(install.getData().getPath());
            assertEquals(content.toString(), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            Store.reset();
        }
    }
}

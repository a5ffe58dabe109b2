package com.valsaro.mizhe.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import com.valsaro.base.hotfix.core.HotFixDownloader;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hot-fix: the app's start asks for the patch of its version, takes the newer one as its target and
 * hands its download to the system download manager.
 */
@RunWith(RobolectricTestRunner.class)
public class HotfixTest {

    /** The stand-in answers before the Application starts, as the server does for a device. */
    @BeforeClass
    public static void server() {
        ApiServer.ensureStarted();
        Store.reset();
        HotFixDownloader.targetVersion = -1;
    }

    @Test
    public void theStartTakesTheNewerPatchOfItsVersion() throws Exception {
        for (int i = 0; i < 100 && HotFixDownloader.targetVersion == -1; i++) {
            StartPath.idle(50);
        }
        assertEquals(1, HotFixDownloader.targetVersion);
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("the download manager takes the patch", 1, shadowOf(dm).getRequestCount());
    }
}

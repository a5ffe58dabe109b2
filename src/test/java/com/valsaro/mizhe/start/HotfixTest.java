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
 * Hot-fix: the app's start asks for the patch of its version and takes the newer one as its target.
 * The flow stops at the download: the app asks the system download manager for the public
 * directory "/download/", which Android 10 and later (the host runs 15) refuse as not one of the
 * standard directories; the app drops that error, so nothing is downloaded, stored or loaded.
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
        assertEquals("the host refuses the download's directory", 0, shadowOf(dm).getRequestCount());
    }
}

package com.valsaro.mizhe.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.valsaro.base.hotfix.core.HotFixDownloader;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Hot-fix: the app's start asks for the patch of its version, takes the newer one as its
 * target and hands its download (to the app's own Downloads folder) to the system download manager;
 * when the download manager (its part done here: fetch, store, broadcast) reports it complete, the
 * app keeps the patch in its files and hands it to the loader (which the JVM host cannot load).
 */
@RunWith(RobolectricTestRunner.class)
public class HotfixTest {

    /** The stand-in answers before the Application starts, as the server does for a device. */
    @BeforeClass
    public static void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    @Test
    public void theStartTakesTheNewerPatchOfItsVersionAndKeepsItsDownload() throws Exception {
        for (int i = 0; i < 100 && HotFixDownloader.targetVersion == -1; i++) {
            StartPath.idle(50);
        }
        assertEquals(1, HotFixDownloader.targetVersion);
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("the download manager takes the patch", 1, shadowOf(dm).getRequestCount());
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(dm).getRequest(HotFixDownloader.downloadId));
        File target = new File(download.getDestination().getPath());
        assertEquals(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "patch.jar"), target);

        byte[] patch;
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            patch = in.readAllBytes();
        }
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), patch);
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, HotFixDownloader.downloadId));

        File kept = new File(app.getFilesDir(), "hot_fix/patch.jar");
        for (int i = 0; i < 100 && target.exists(); i++) {
            StartPath.idle(50);
        }
        assertFalse(target.exists());
        assertArrayEquals(patch, Files.readAllBytes(kept.toPath()));
    }

    /**
     * The download manager reports the patch complete but its file is gone from Downloads: nothing
     * is copied, so the next start asks for the patch again and hands its download over again.
     */
    @Test
    public void aPatchThatWasNotCopiedIsDownloadedAgainAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        for (int i = 0; i < 100 && shadowOf(dm).getRequestCount() == 0; i++) {
            StartPath.idle(50);
        }
        assertEquals(1, shadowOf(dm).getRequestCount());
        shadowOf(shadowOf(dm).getRequest(HotFixDownloader.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, HotFixDownloader.downloadId));
        StartPath.idle(500);
        assertFalse(new File(app.getFilesDir(), "hot_fix/patch.jar").exists());

        app.onCreate(); // the next start
        for (int i = 0; i < 100 && shadowOf(dm).getRequestCount() == 1; i++) {
            StartPath.idle(50);
        }
        assertEquals("the next start downloads the patch again", 2, shadowOf(dm).getRequestCount());
    }
}

/*
 * Drives the self-update path end to end against the stub API server. A version check run by the
 * update service must start the update dialog activity carrying the newer version's info.
 * Confirming that dialog must start the same service again for the download. Running that second
 * start must end in a notification whose tap intent installs the downloaded package file. Each
 * stage hands off to the next through intents captured by the shadow application, and the main
 * looper is idled between stages so posted work can run.
 */
package com.valsaro.mizhe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.UpdateDialogActivity;
import com.valsaro.mizhe.model.UpdateInfo;
import com.valsaro.mizhe.service.AutoUpdateService;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Self-update: the server's newer version is offered in the update dialog; confirming downloads
 * its package with a notification that installs it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void aNewerVersionIsOfferedAndItsPackageDownloadedForInstall() throws Exception {
        // The stub server has to be up and its store reset before the service sends its request,
        // so the check sees the served newer version.
        ApiServer.ensureStarted();
        Store.reset();
        Application app = RuntimeEnvironment.getApplication();
        // the version check (https) as MizheUtils.checkUpdate starts it when the update type is not 0
        Robolectric.buildService(AutoUpdateService.class,
                new Intent(app, AutoUpdateService.class).putExtra("showtoast", true)).create().startCommand(0, 1);
        // The check answers asynchronously, so this waits up to 5000 ms for a started activity
        // instead of reading the queue once and possibly finding it empty.
        Intent offer = StartPath.nextStarted(5000);
        assertNotNull("the check offers the newer version", offer);
        assertEquals(UpdateDialogActivity.class.getName(), offer.getComponent().getClassName());
        // The parcelled info must carry the served version's code, which shows the response
        // reached the dialog intent intact.
        assertEquals(2, ((UpdateInfo) offer.getParcelableExtra("update_info")).code);
        // Building the activity from the captured intent shows the dialog, and idling lets it
        // attach so getLatestAlertDialog finds it.
        Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup();
        StartPath.idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", String.valueOf(shadowOf(dialog).getTitle()));
        VisibleTexts.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        StartPath.idle(100);

        // Started services queue on the shadow application in start order, and each call removes
        // one, so the loop drains until it reaches the update service.
        Intent download = shadowOf(app).getNextStartedService();
        // services the app started before (push) come first
        while (download != null && !AutoUpdateService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertNotNull("download started", download);
        assertEquals(AutoUpdateService.class.getName(), download.getComponent().getClassName());
        // A fresh service instance runs the download intent, as a second start delivered by the
        // system would.
        Robolectric.buildService(AutoUpdateService.class, download).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the download's notification id (UpdateDownloader)
        int id = app.getString(com.valsaro.mizhe.R.string.app_name).hashCode();
        Notification done = null;
        // Polls up to 100 times at 100 ms of looper time each, about 10 s. A notification under
        // the id is not enough on its own; only the install text counts as finished.
        for (int i = 0; i < 100 && done == null; i++) {
            StartPath.idle(100);
            Notification n = shadowOf(nm).getNotification(id);
            if (n != null && "点击安装".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                done = n;
            }
        }
        assertNotNull("download finished with an install notification", done);
        // The saved intent of the content PendingIntent is what a tap on the notification would
        // start.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getPath(), apk.isFile());
        // The file's bytes must equal the package body the stub server serves, so a partial or
        // wrong download fails here.
        assertEquals("PK shop 1.1 package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}

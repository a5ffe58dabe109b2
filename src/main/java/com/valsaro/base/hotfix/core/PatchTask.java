/*
 * Turns the downloaded patch into the file that Nuwa loads. It clears the internal hot_fix
 * directory, then either decrypts the download into hot_fix/patch.jar when the config is enabled
 * or copies it unchanged when not. Only after that succeeds does it store targetVersion, delete
 * the download and load the patch.
 */
package com.valsaro.base.hotfix.core;

import android.content.Context;
import android.os.Environment;

import com.valsaro.base.hotfix.config.HotFixConfig;
import com.valsaro.base.hotfix.store.VersionStore;
import com.valsaro.base.hotfix.util.DesFileDecryptor;
import com.valsaro.base.hotfix.util.FileUtils;

import java.io.File;

/**
 * 解密补丁
 *
 */
final class PatchTask implements Runnable {
    final Context context;

    PatchTask(Context context){
        this.context = context;
    }

    @Override
    public final void run() {
        String source = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath().concat("/patch.jar");
        // Clearing first means an older patch never stays beside a new one.
        FileUtils.deleteDirectory(context.getFilesDir().getAbsolutePath() + "/hot_fix");

        if(HotFixConfig.getInstance().enabled) {
            // decryptFile opens its target with FileOutputStream, which needs the directory to
            // exist; writeStream creates the directory itself in the other branch.
            FileUtils.ensureDirectory(new File(context.getFilesDir().getAbsolutePath().concat("/hot_fix")));
            try {
                DesFileDecryptor.decryptFile(source, context.getFilesDir().getAbsolutePath().concat("/hot_fix/patch.jar"), HotFixConfig.getInstance().key);
            } catch (RuntimeException e) {
                // a failed decryption leaves no partial patch to load, and the source stays
                FileUtils.deleteDirectory(context.getFilesDir().getAbsolutePath() + "/hot_fix");
                return;
            }
        } else if (!FileUtils.writeStream(FileUtils.openInputStream(source), context.getFilesDir().getAbsolutePath() + "/hot_fix", "patch.jar")) {
            // a failed copy keeps the stored version, so the next start downloads the patch again
            return;
        }
        // Saved under the current app version name, so VersionStore.load sees this version on the
        // next start.
        VersionStore.save(context, HotFixDownloader.targetVersion);
        // The download is removed only after a successful write, so a failed attempt can still be
        // retried.
        FileUtils.deleteFile(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "patch.jar");
        HotFixDownloader.loadPatch(context);
    }
}

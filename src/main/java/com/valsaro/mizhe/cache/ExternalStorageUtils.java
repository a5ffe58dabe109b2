package com.valsaro.mizhe.cache;

import android.content.Context;
import android.os.Environment;

import com.valsaro.mizhe.MizheApplication;

import java.io.File;

/**
 * Directories of the app on external storage (Android/data/&lt;package&gt;/…), created on demand;
 * without mounted external storage they fall back to the app's internal files directory.
 */
public final class ExternalStorageUtils {
    private ExternalStorageUtils() {
    }

    private static File base(String packageName) {
        if (FileUtils.isExternalStorageMounted()) {
            return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName);
        }
        return MizheApplication.getApp().getFilesDir();
    }

    private static File ensure(File dir) {
        dir.mkdirs();
        return dir;
    }

    public static File getStorageDir(Context context) {
        return ensure(base(context.getPackageName()));
    }

    public static File getStorageDir(String packageName, String name) {
        return ensure(new File(base(packageName), name));
    }

    public static File getExternalFilesDir(String packageName, String name) {
        return ensure(new File(new File(base(packageName), "files"), name));
    }
}

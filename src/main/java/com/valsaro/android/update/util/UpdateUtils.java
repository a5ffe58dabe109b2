package com.valsaro.android.update.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files of the update download: where packages go, their MD5, their permissions.
 */
public final class UpdateUtils {

    private UpdateUtils() {
    }

    /**
     * The download directory: "download" under the app's external files when the card is
     * mounted (isSDCard[0] set), else under its internal files.
     */
    public static File getDownloadDir(Context context, boolean[] isSDCard) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                dir = new File(external, "download");
                isSDCard[0] = true;
            }
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
            isSDCard[0] = false;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Makes the file readable by others when mode asks for it; false when that fails. */
    public static boolean setFilePermissionsFromMode(String path, int mode) {
        File file = new File(path);
        if ((mode & Context.MODE_WORLD_READABLE) != 0) {
            return file.setReadable(true, false);
        }
        return file.setReadable(true, true);
    }

    public static String getMD5(String text) {
        try {
            return getMD5(text.getBytes("UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    public static String getMD5(byte[] data) {
        MessageDigest digest = md5();
        digest.update(data);
        return hex(digest.digest());
    }

    /** The file's MD5 in lower-case hex, or null when it cannot be read. */
    public static String getFileMD5(File file) {
        MessageDigest digest = md5();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

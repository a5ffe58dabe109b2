package com.valsaro.mizhe.module.accountandsecurity.identify;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.MizheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The ID-photo helpers of CommitIdentityInfoActivity (written from its calls): the width of its
 * tip dialogs, the file path behind a picked image, and a scaled-down JPEG copy of a photo for
 * upload.
 */
public final class PhotoCompressor {
    /** Longest side of an uploaded ID photo, in pixels. */
    private static final int MAX_SIDE = 1280;

    private PhotoCompressor() {
    }

    /** Tip dialogs take 85% of the screen width. */
    public static int getDialogWidth() {
        return (int) (MizheUtils.getScreenWidth() * 0.85f);
    }

    /** The file path of a picked image (content or file uri), or null. */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Writes a JPEG copy no larger than MAX_SIDE and returns its path (the original path if it cannot). */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(Consts.tmpDir, "id_" + new File(path).getName() + ".jpg");
        try {
            out.getParentFile().mkdirs();
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            } finally {
                stream.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}

/*
 * Static bitmap helpers: one writes a Bitmap to a file as JPEG and reports success, the other
 * picks a decode sample size from the image bounds in BitmapFactory.Options.
 */
package com.valsaro.mizhe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtils
{
    public static boolean saveBitmap(Bitmap bitmap, File file)
    {
        boolean result = false;
        if (file.exists())
        {
            file.delete();
        }
        File file2 = file.getParentFile();
        // Missing parent directories are created first; the file must have a parent path, or
        // getParentFile returns null.
        if (!file2.exists())
        {
            file.getParentFile().mkdirs();
        }

        try
        {
            FileOutputStream out = new FileOutputStream(file);

            boolean compressed;
            try
            {
                // Quality 98. If compress, flush or close throws, the catch leaves result false.
                compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 98, out);
                out.flush();
            }
            finally
            {
                out.close();
            }
            result = compressed;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options)
    {
        // Rounds up the factor that brings width×height down to about 655360 pixels. For example,
        // 4000×3000 gives ceil(sqrt(18.31)) = 5.
        int result = (int) Math.ceil(Math.sqrt((double) options.outWidth * options.outHeight / 655360));
        if (result <= 8)
        {
            int n;
            // Up to 8, rounds up to a power of two: 5 becomes 8, 3 becomes 4, and 0 or 1 become 1.
            for (n = 1; n < result; n <<= 1)
                ;
            result = n;
        } else
        {
            // Above 8, rounds up to a multiple of 8: 9 becomes 16.
            result = (result + 7) / 8 * 8;
        }
        return result;
    }
}

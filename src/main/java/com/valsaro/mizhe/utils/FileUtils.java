/*
 * Copies a stream into a file. copyStreamToFile writes to a sibling temp file named with the
 * current time. If copying throws, it deletes the temp file. Only after a successful copy does it
 * rename the temp file onto the target, so a partial copy never replaces outFile. Once the temp
 * file is open, both streams are closed whether copying succeeds or not.
 */
package com.valsaro.mizhe.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    public static void copyStreamToFile(InputStream is, File outFile) throws IOException {
        File tempOutFile = new File(outFile.getAbsolutePath() + "_" + System.currentTimeMillis()
                + "_temp");

        OutputStream outputStream = new FileOutputStream(tempOutFile);
        boolean copied = false;
        try {
            copyStream(is, outputStream);
            copied = true;
        } finally {
            closeQuietly(outputStream);
            closeQuietly(is);
            if (!copied) {
                tempOutFile.delete();
            }
        }
        // Reached only after a successful copy. An exception from copyStream propagates out of the
        // finally block first.
        tempOutFile.renameTo(outFile);
    }

    private static boolean copyStream(InputStream is, OutputStream os) throws IOException {
        final int BUFFER_SIZE = 12 * 1024;
        byte[] buffer = new byte[BUFFER_SIZE];

        while (true) {
            // Reads 12 KB chunks until end of stream (-1) and writes only the bytes actually read.
            int bytes = is.read(buffer, 0, BUFFER_SIZE);
            if (bytes == -1)
                break;
            os.write(buffer, 0, bytes);
        }
        os.flush();

        return true;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}

/*
 * Downloads one url into the ads cache directory on a worker thread, then reports the url and the
 * outcome to the manager on the main thread.
 */
package com.valsaro.mizhe.manager;

import android.os.AsyncTask;

import com.valsaro.mizhe.cache.FileUtils;
import com.valsaro.mizhe.utils.Consts;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (an ad image) into the ads cache directory under its file name, then tells
 * the manager.
 */
final class CacheFileTask extends AsyncTask<String, Void, Boolean> {
    final MizheAdsManager manager;
    private String url;

    CacheFileTask(MizheAdsManager manager) {
        this.manager = manager;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // Kept so onPostExecute can name the url in its report.
        url = urls[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return FileUtils.writeStream(in, Consts.CACHE_FILE_DIR, FileUtils.getFileName(urls[0]));
            } finally {
                // Closed whether or not the write succeeded.
                in.close();
            }
        } catch (Exception e) {
            // Any failure, including a malformed url or an I/O error, reports false instead of
            // throwing.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean cached) {
        manager.onFileCached(url, cached);
    }
}

package com.valsaro.mizhe.manager;

import android.os.AsyncTask;

import com.valsaro.mizhe.model.MizheAds;

/**
 * Fetches the ads of one position (or all) off the main thread, stores new server data in the
 * file cache, then updates the memory cache and tells the screens.
 */
final class AdsFetchTask extends AsyncTask<AdsPosition, Void, MizheAds> {
    final MizheAdsManager manager;
    private AdsPosition position;
    private final AdsFetchResult result = new AdsFetchResult();

    AdsFetchTask(MizheAdsManager manager) {
        this.manager = manager;
    }

    @Override
    protected MizheAds doInBackground(AdsPosition... positions) {
        position = positions[0];
        MizheAds ads = manager.fetchAds(position, result);
        if (ads != null && result.mStateChanged) {
            manager.saveAdsToFileCache(position, ads);
        }
        return ads;
    }

    @Override
    protected void onPostExecute(MizheAds ads) {
        manager.updateMemoryCache(position, ads, result.mExpiredTime);
        manager.notifyAll(position, ads != null && result.mStateChanged);
    }
}

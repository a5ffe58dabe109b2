/*
 * Shared base for ad slot holders: subclasses fill in the context, ad id, sub key, root view and
 * page owner, and fetchAds requests ads for that id and key.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.content.Context;
import android.view.View;

import com.valsaro.mizhe.base.ads.AdsRequest;

public abstract class BaseAdsHolder implements AdsView {

    public Context mContext;
    public int mAdsId;
    public String mSubKey;
    public View mView;

    public Object mPageOwner;

    public BaseAdsHolder(Context context) {
        mContext = context;
    }

    /**
     * Reads mAdsId and mSubKey, so call it after initAdsView has set them.
     */
    public void fetchAds() {
        AdsRequest r = new AdsRequest();
        r.adsId = mAdsId;
        r.mapKey = mSubKey;
        r.fetch();
    }

    /**
     * Does nothing here; LooperAdsHolder overrides it to stop its timer.
     */
    public void release() {

    }
}

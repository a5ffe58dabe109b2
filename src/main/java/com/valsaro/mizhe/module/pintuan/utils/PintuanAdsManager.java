/*
 * Creates ad holder views for one page owner and routes ad events to them. Each holder that
 * createAdsView makes is listed, fetches its own ads and is refreshed when a matching AdsEvent
 * arrives. release unregisters from EventBus and releases every holder.
 */
package com.valsaro.mizhe.module.pintuan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.base.ads.AdsEvent;
import com.valsaro.mizhe.module.pintuan.utils.ads.BaseAdsHolder;
import com.valsaro.mizhe.module.pintuan.utils.ads.LooperAdsHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 广告位管理类
 */
public final class PintuanAdsManager {

    private List<BaseAdsHolder> holders = new ArrayList<>();

    private LooperAdsHolder looperHolder;
    private Context context;
    private Object owner;

    public PintuanAdsManager(Context context, Object owner) {
        this.context = context;
        this.owner = owner;
        // Because of this registration, release must be called, or EventBus keeps this manager and
        // its holders reachable.
        EventBus.getDefault().register(this);
    }

    public final View createAdsView(Class<?> classType, int id, String key) {
        View ret = null;

        try {

            // The class needs a public (Context) constructor and must extend BaseAdsHolder. Any
            // failure is printed and gives null, and a holder listed before its setup throws stays
            // listed.
            Constructor constructor = classType.getConstructor(Context.class);
            BaseAdsHolder adsHolder = (BaseAdsHolder) constructor.newInstance(context);
            // 加入管理
            holders.add(adsHolder);
            adsHolder.mPageOwner = owner;
            adsHolder.initAdsView(id, key);
            adsHolder.fetchAds();

            // Only the exact LooperAdsHolder class is tracked for pause and resume, and a later
            // one replaces an earlier one.
            if (classType == LooperAdsHolder.class) {
                looperHolder = (LooperAdsHolder) adsHolder;
            }

            ret = adsHolder.mView;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public final void pauseAds () {
        if (looperHolder != null) {
            looperHolder.isPause = true;
        }
    }

    public final void resumeAds () {
        if (looperHolder != null) {
            looperHolder.isPause = false;
        }
    }

    public final void release () {
        EventBus.getDefault().unregister(this);

        for (BaseAdsHolder holder : holders) {
            holder.release();
        }
    }

    /**
     * EventBus calls this on the main thread, and only the first holder with a matching id and sub
     * key is refreshed.
     */
    public final void onEventMainThread(AdsEvent event) {
        for (BaseAdsHolder holder : holders) {
            if (holder.mAdsId == event.type && TextUtils.equals(holder.mSubKey, event.key)) {
                holder.refreshAdsView(event);
                break;
            }
        }
    }
}

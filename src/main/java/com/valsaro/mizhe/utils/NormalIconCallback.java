/*
 * Fresco listener for one tab's normal-state icon. On success it wraps a copy of the bitmap in a
 * BitmapDrawable, stores it at the even slot index*2 of TabIconLoader's arrays, marks that slot
 * loaded and asks the loader to check whether every slot is ready. Failure and empty results leave
 * the slot unmarked.
 */
package com.valsaro.mizhe.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.fresco.FrescoImageLoader;

final class NormalIconCallback implements FrescoImageLoader.ImageLoadListener {
    final TabIconLoader tabLoader;
    final int index;

    NormalIconCallback(TabIconLoader tabLoader, int index) {
        this.tabLoader = tabLoader;
        this.index = index;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        tabLoader.iconLoaded[index * 2] = true;
        Bitmap copy = Bitmap.createBitmap(bitmap);
        BitmapDrawable drawable = new BitmapDrawable(MizheApplication.getApp().getResources(), copy);
        tabLoader.iconDrawables[index * 2] = drawable;
        tabLoader.onIconLoaded();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onEmpty() {
    }
}

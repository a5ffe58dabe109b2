/*
 * Fresco listener for one tab's selected-state icon, the twin of the normal-icon callback but
 * writing the odd slot index*2+1, so tab 2 fills slot 5. On success the copied bitmap becomes a
 * BitmapDrawable, the slot is marked loaded and TabIconLoader rechecks readiness. Failure and
 * empty results do nothing.
 */
package com.valsaro.mizhe.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.fresco.FrescoImageLoader;

final class SelectedIconCallback implements FrescoImageLoader.ImageLoadListener {
    final TabIconLoader tabLoader;
    final int index;

    SelectedIconCallback(TabIconLoader tabLoader, int index) {
        this.tabLoader = tabLoader;
        this.index = index;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        tabLoader.iconLoaded[index * 2 + 1] = true;
        Bitmap copy = Bitmap.createBitmap(bitmap);
        BitmapDrawable drawable = new BitmapDrawable(MizheApplication.getApp().getResources(), copy);
        tabLoader.iconDrawables[index * 2 + 1] = drawable;
        tabLoader.onIconLoaded();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onEmpty() {
    }
}

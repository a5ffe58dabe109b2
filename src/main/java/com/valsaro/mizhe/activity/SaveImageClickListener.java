/*
 * Handles the long-press menu from ImageGestureListener. The first item loads the activity's image
 * url through FrescoImageLoader with an ImageSaveHandler, and the second item closes the menu.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;

final class SaveImageClickListener implements DialogInterface.OnClickListener {
    final ImageGestureListener owner;

    SaveImageClickListener(ImageGestureListener imageGestureListener) {
        this.owner = imageGestureListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Items are matched by text against menuItems[0] and [1] rather than by index, so if both
        // texts are equal the first branch always wins.
        if (TextUtils.equals(this.owner.activity.menuItems[i], this.owner.activity.menuItems[0])) {
            FrescoImageLoader load = new FrescoImageLoader().setSource(this.owner.activity.imageUrl, new ImageSaveHandler(this));
            if (load != null) {
                load.load();
            }
        } else if (TextUtils.equals(this.owner.activity.menuItems[i], this.owner.activity.menuItems[1])) {
            dialogInterface.dismiss();
        }
    }
}

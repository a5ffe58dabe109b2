/*
 * Runnable that enlarges the tap area of AddressItemActivity's default-address check view by 10
 * pixels on each side. It installs a TouchDelegate on the rl_default_address view.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Rect;
import android.view.TouchDelegate;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class TouchAreaExpander implements Runnable {
    final AddressItemActivity addressActivity;

    TouchAreaExpander(AddressItemActivity activity) {
        addressActivity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        Rect defaultRect = new Rect();
        // getHitRect gives the bounds in the parent's coordinates, which hold real values only
        // once the view has been laid out.
        addressActivity.defaultCheck.getHitRect(defaultRect);
        // The 10 is raw pixels, not dp. Example: a hit rect of (100,40,150,90) becomes
        // (90,30,160,100).
        defaultRect.left -= 10;
        defaultRect.right += 10;
        defaultRect.top -= 10;
        defaultRect.bottom += 10;
        TouchDelegate defaultDelegate = new TouchDelegate(defaultRect, addressActivity.defaultCheck);
        // The delegate forwards touches in the grown rect, measured in this view's coordinate
        // space, to defaultCheck.
        addressActivity.findViewById(R.id.rl_default_address).setTouchDelegate(defaultDelegate);
    }
}

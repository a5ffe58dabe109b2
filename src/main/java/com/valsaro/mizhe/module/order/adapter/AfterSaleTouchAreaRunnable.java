/*
 * Enlarges the tappable area of a row's after-sale apply button by giving its parent a
 * TouchDelegate. OrderProductAdapter.getView posts it to the button's queue, so getHitRect reads
 * bounds after layout instead of an empty rect.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.MizheUtils;

final class AfterSaleTouchAreaRunnable implements Runnable {
    final OrderProductAdapter adapter;
    final OrderProductAdapter.ProductViewHolder holder;

    AfterSaleTouchAreaRunnable(OrderProductAdapter adapter, OrderProductAdapter.ProductViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void run() {
        Rect touchRect = new Rect();
        this.holder.afterSaleButton.getHitRect(touchRect);
        // Only the top and left edges grow. If dpToPx(20) returns 40, a rect starting at (100, 50)
        // starts at (60, 10) instead. The parent keeps one delegate, so this replaces whatever
        // delegate it had before.
        touchRect.top -= MizheUtils.dpToPx(20.0f);
        touchRect.left -= MizheUtils.dpToPx(20.0f);
        ((ViewGroup)this.holder.afterSaleButton.getParent()).setTouchDelegate(new TouchDelegate(touchRect, this.holder.afterSaleButton));
    }
}

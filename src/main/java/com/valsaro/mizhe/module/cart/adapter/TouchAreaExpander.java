/*
 * Widens the tap target of a product row's delete icon by installing a TouchDelegate on the row's
 * number layout. It is a Runnable because getHitRect reads bounds that are set only by layout, and
 * running it earlier yields an empty rectangle.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;

import com.valsaro.android.nuwa.Hack;

/**
 * 扩大删除按钮touch区域的Runnable
 */
final class TouchAreaExpander implements Runnable {
    final CartAdapter adapter;

    final CartAdapter.ProductHolder holder;

    TouchAreaExpander(CartAdapter adapter, CartAdapter.ProductHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        Rect deleteRect = new Rect();
        holder.deleteIcon.getHitRect(deleteRect);
        // The rectangle grows by 7 pixels on the top and bottom and 10 on the left and right, in
        // raw pixels. For example, a hit rect of (100,20)-(140,60) becomes (90,13)-(150,67).
        deleteRect.top -= 7;
        deleteRect.bottom += 7;
        deleteRect.right += 10;
        deleteRect.left -= 10;
        // A view holds only one TouchDelegate, so this replaces any delegate already set on
        // numLayout.
        holder.numLayout.setTouchDelegate(new TouchDelegate(deleteRect,
                holder.deleteIcon));
    }
}

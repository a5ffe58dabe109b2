/*
 * Enlarges the tap area of a trade row's close text by installing a TouchDelegate on the row's
 * itemView.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.graphics.Rect;
import android.view.TouchDelegate;

import com.valsaro.android.nuwa.Hack;

final class TouchAreaRunnable implements Runnable {
    final TradeListAdapter adapter;
    final TradeListAdapter.TimeViewHolder holder;

    TouchAreaRunnable(TradeListAdapter paramTradeListAdapter, TradeListAdapter.TimeViewHolder paramTimeViewHolder) {
        this.adapter = paramTradeListAdapter;
        this.holder = paramTimeViewHolder;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public final void run() {
        Rect localRect = new Rect();
        // getHitRect gives closeText's laid-out bounds in its parent's pixel coordinates, so this
        // only works once layout has happened.
        holder.closeText.getHitRect(localRect);
        // Raw pixels, not dp: 50 to the left, 10 above and below, 20 to the right. Example: bounds
        // (100,20,140,40) become (50,10,160,50).
        localRect.left -= 50;
        localRect.top -= 10;
        localRect.right += 20;
        localRect.bottom += 10;
        holder.itemView.setTouchDelegate(new TouchDelegate(localRect, holder.closeText));
    }
}

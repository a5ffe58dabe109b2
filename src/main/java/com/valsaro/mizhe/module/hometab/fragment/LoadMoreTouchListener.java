/*
 * Watches touches on a RecyclerView. When its last item is visible, it asks the view two levels up
 * not to intercept the touch; it never claims the event itself.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;

final class LoadMoreTouchListener implements RecyclerView.OnItemTouchListener {
    final DailySalesFragment fragment;

    LoadMoreTouchListener(DailySalesFragment dailySalesFragment) {
        this.fragment = dailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The cast assumes the RecyclerView uses a LinearLayoutManager; any other layout manager
        // throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        // True when the last visible position is the final item; for example, position 9 with 10
        // items gives 9 + 1 == 10.
        if (layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()) {
            rv.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false lets the RecyclerView keep handling every event itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

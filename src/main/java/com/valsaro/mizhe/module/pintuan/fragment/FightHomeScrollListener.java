/*
 * Tracks list scrolling for a FightHomeFragment. Scroll-state changes drive back-to-top updates,
 * and moves of 20 px or more trigger the fragment's static list callbacks.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.support.v7.widget.RecyclerView;

import com.valsaro.android.nuwa.Hack;

final class FightHomeScrollListener extends RecyclerView.OnScrollListener {
    final FightHomeFragment fragment;

    FightHomeScrollListener(FightHomeFragment fragment) {
        this.fragment = fragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // In RecyclerView, state 0 is idle and 2 is settling. When scrolling stops the full
        // back-to-top update runs, while a fling only updates the count.
        switch (newState) {
            case 0:
                FightHomeFragment.updateBackTop(fragment);
                return;
            case 2:
                FightHomeFragment.updateBackTopCount(fragment);
                return;
            default:
                return;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Smaller moves are ignored entirely, including the super call. A 25 px move counts and a
        // 15 px move does not. A positive dy calls onListCallback, and a negative dy calls
        // onListShowTop.
        if (Math.abs(dy) >= 20) {
            if (dy > 0) {
                FightHomeFragment.onListCallback();
            } else if (dy < 0) {
                FightHomeFragment.onListShowTop();
            }
            FightHomeFragment.updateBackTopCount(fragment);
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}

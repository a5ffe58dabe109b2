package com.valsaro.mizhe.manager;

import com.valsaro.mizhe.model.Badge;

/**
 * App-wide state the screens share while the app runs: the badge counts (cart, unpaid orders…)
 * that one screen updates and another shows.
 */
public final class GlobalState {
    private static final GlobalState INSTANCE = new GlobalState();

    private final Badge badge = new Badge();

    private GlobalState() {
    }

    public static GlobalState getInstance() {
        return INSTANCE;
    }

    public Badge getBadge() {
        return badge;
    }
}

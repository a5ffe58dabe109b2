package com.valsaro.mizhe.utils;

/**
 * The bottom tabs of the home screen by their older names; each stands for its
 * {@link Consts.TabIndex}.
 */
public enum MainTab {
    Home(Consts.TabIndex.Home),
    Brand(Consts.TabIndex.Third),
    Mine(Consts.TabIndex.Mine);

    private final Consts.TabIndex tabIndex;

    MainTab(Consts.TabIndex tabIndex) {
        this.tabIndex = tabIndex;
    }

    public final Consts.TabIndex toTabIndex() {
        return tabIndex;
    }
}

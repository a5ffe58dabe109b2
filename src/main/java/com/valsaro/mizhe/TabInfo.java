package com.valsaro.mizhe;

import android.support.v4.app.Fragment;

/** One page of a {@link TabManager}: the fragment shown for its tab. */
final class TabInfo {
    final Fragment fragment;

    TabInfo(Fragment fragment) {
        this.fragment = fragment;
    }
}

/*
 * Reacts to the end of a pull-to-zoom gesture on MyPageFragment. For a logged-in user with a top
 * bar, it makes the top bar's child with id 3 visible when present, then calls
 * MyPageFragment.clearUserCache(). Progress while zooming is ignored.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.user.UserSession;

final class MyPageZoomCallback implements com.ecloud.pulltozoomview.PullToZoomBase.OnPullZoomListener {
    final MyPageFragment fragment;

    MyPageZoomCallback(MyPageFragment mypagefragment) {
        super();
        fragment = mypagefragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onPullZooming(int newScrollValue) {
    }

    @Override
    public final void onPullZoomEnd() {
        if (UserSession.isLoggedIn() && fragment.topBar != null) {
            if (fragment.topBar.findViewById(3) != null) {
                fragment.topBar.findViewById(3).setVisibility(View.VISIBLE);
            }
            MyPageFragment.clearUserCache();
        }
    }
}

/*
 * Click handler on the similar-items page that opens the home tab and then finishes the
 * similar-items page.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

/**
 * 点击回到首页的事件监听
 */
final class SearchFavorHomeClickListener implements View.OnClickListener {
    /**
     * 相似商品 Activity
     */
    final SearchFavorActivity activity;

    SearchFavorHomeClickListener(SearchFavorActivity activity) {
        super();
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(activity, Consts.TabIndex.Home);
        activity.finish();
    }
}

/*
 * Handles a tap on a poster row by logging a "kMartshowCateClicks" analytics event with the
 * adapter's category, then opening the show through the adapter.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.MartShow;
import com.umeng.analytics.MobclickAgent;

final class MartShowPosterClickListener implements View.OnClickListener {

    final MartShow show;
    final MartShowPosterAdapter adapter;

    MartShowPosterClickListener(MartShowPosterAdapter adapter, MartShow show) {
        this.adapter = adapter;
        this.show = show;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(adapter.activity, "kMartshowCateClicks", adapter.category);
        adapter.openShow(show);
    }
}

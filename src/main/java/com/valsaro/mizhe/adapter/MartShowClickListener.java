/*
 * Click handler for a whole mart-show card. It holds the show and list position captured at bind
 * time and reports the click through its adapter with a product id of 0.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.MartShow;

final class MartShowClickListener implements View.OnClickListener {
    final MartShowAdapter owner;
    final MartShow show;
    final int position;

    MartShowClickListener(MartShowAdapter martShowAdapter, MartShow martShow, int pos) {
        owner = martShowAdapter;
        show = martShow;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        owner.trackMartShowClick(show.mEId, position, 0);
    }
}

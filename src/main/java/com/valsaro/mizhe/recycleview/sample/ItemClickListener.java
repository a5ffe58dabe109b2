/*
 * Click handler for one adapter row. It holds the adapter and the show bound to that row, and a
 * tap asks the adapter to open that show's detail screen.
 */
package com.valsaro.mizhe.recycleview.sample;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShow;

final class ItemClickListener implements View.OnClickListener {

    final MartShowAdapter adapter;
    final MartShow show;

    ItemClickListener(MartShowAdapter adapter, MartShow show) {
        this.adapter = adapter;
        this.show = show;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        adapter.openMartShow(show);
    }
}

/*
 * Click handler for the first product on a mart-show card. It keeps the adapter, show, list
 * position and product captured when the card was bound, and on a tap it passes the show's event
 * id and the product's iid to trackMartShowClick.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.MSItem;
import com.valsaro.mizhe.model.MartShow;

final class MartShowFirstItemClickListener implements View.OnClickListener {
    final MartShowAdapter owner;
    final MartShow show;
    final int position;
    final MSItem item;

    MartShowFirstItemClickListener(MartShowAdapter martShowAdapter, MartShow martShow, int pos, MSItem item) {
        owner = martShowAdapter;
        show = martShow;
        position = pos;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The item must be non-null; getMartShowView attaches this listener only after checking
        // that.
        owner.trackMartShowClick(show.mEId, position, item.mIId);
    }
}

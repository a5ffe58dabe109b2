/*
 * Click handler for the first product on a two-product brand sale card: on click it hands the
 * card's event id, the card's list position and this product's iid to the adapter, which opens the
 * sale detail page and logs the click.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.HotItem;
import com.valsaro.mizhe.model.MartShowNew;

final class FirstItemClickListener implements View.OnClickListener {
    final ProductSaleAdapter adapter;
    final MartShowNew martShow;
    final int position;
    final HotItem item;

    /**
     * 品牌特卖第一个商品的点击事件
     *
     * @param adapter   ProductSaleAdapter
     * @param martShow  MartShowItem
     * @param position  MartShow的位置 
     * @param item      被点击的商品
     */
    FirstItemClickListener(ProductSaleAdapter adapter, MartShowNew martShow, int position,
                           HotItem item) {
        this.adapter = adapter;
        this.martShow = martShow;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // mCompactItemShow is non-null here because the adapter attaches this listener only after
        // checking that the show and both of its products exist.
        adapter.trackMartShowClick(martShow.mCompactItemShow.mEId, position, item.mIid);
    }
}

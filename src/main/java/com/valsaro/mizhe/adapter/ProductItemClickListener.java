package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TaobaoKeItem;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.Utils;

/**
 * A tap on a search result opens the item's page in the web view, with the item's click url, as
 * the search screen opens an item link.
 */
final class ProductItemClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    final int position;

    ProductItemClickListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TaobaoKeItem item = (TaobaoKeItem) adapter.items.get(position);
        Intent intent = Utils.getWebViewIntent(adapter.context);
        intent.putExtra("product_url", item.clickUrl);
        intent.putExtra("url", item.clickUrl);
        intent.putExtra("title", adapter.context.getString(R.string.title_product_detail));
        intent.putExtra("num_iid", item.numIid);
        IntentUtils.startWebViewActivity(adapter.context, intent);
    }
}

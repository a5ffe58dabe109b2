/*
 * Item-click handler that PageListView attaches to its ListView; it maps the clicked position to
 * an adapter row and reads that row, swallowing any exception.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final PageListView pageList;

    ItemClickListener(PageListView pageList) {
        this.pageList = pageList;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Header views take the first positions, so with one header a click at position 3 maps
            // to adapter row 2.
            int index = position - pageList.mListView.getHeaderViewsCount();
            if (index >= 0 && index < pageList.mAdapter.getCount()) {
                pageList.mAdapter.getItem(index);
            }
        } catch (Exception ignore) {

        }
    }
}

/*
 * Opens the detail screen for a tapped post in a tag's list and remembers which post was opened.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valsaro.mizhe.utils.IntentUtils;

/**
 * A tap on a post of the tag opens the post.
 */
final class TagItemClickListener implements AdapterView.OnItemClickListener {
    final ExposeTagActivity activity;

    TagItemClickListener(ExposeTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views first; e.g. with one header, position 3 is items index
        // 2. Header rows give a negative index and rows past the items, such as a footer, give one
        // at or above the size; both are ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.items.size()) {
            return;
        }
        // The index and the item are kept on the activity, and the item and its zid go to the
        // detail screen as extras.
        activity.selectedIndex = index;
        activity.selectedItem = activity.items.get(index);
        Intent intent = new Intent(activity, ExposeDetailActivity.class);
        intent.putExtra("expose_item", activity.selectedItem);
        intent.putExtra("item_id", activity.selectedItem.zid);
        IntentUtils.startActivityAnimFromLeft(activity, intent);
    }
}

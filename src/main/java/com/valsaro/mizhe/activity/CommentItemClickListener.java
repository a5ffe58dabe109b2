package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a comment selects it (its index among the comments).
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final ExposeDetailActivity activity;

    CommentItemClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position - activity.mList.getHeaderViewsCount();
    }
}

/*
 * On click, moves the chosen keyword to the front of the stored search history, saves the history,
 * then opens the search screen with the keyword as both query and title. When the keyword is new,
 * the list is cut to at most ten entries.
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.module.search.DiscoverSearchActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.SearchHistoryStore;

import java.util.ArrayList;
import java.util.List;

final class SearchSuggestClickListener implements View.OnClickListener {
    final SearchSuggestAdapter adapter;
    final String keyword;

    SearchSuggestClickListener(SearchSuggestAdapter adapter, String keyword) {
        this.adapter = adapter;
        this.keyword = keyword;
    }

    @Override
    public final void onClick(View v) {
        List list = SearchHistoryStore.getSearchHistory(this.adapter.activity);
        if (list != null) {
            // An existing keyword is moved to the front instead of being added twice; the size
            // does not change, so no trimming is needed.
            if (list.contains(this.keyword)) {
                list.remove(this.keyword);
                list.add(0, this.keyword);
            } else {
                list.add(0, this.keyword);
                // Example: with ten saved keywords, a new one makes eleven, and the oldest, now at
                // index 10, is dropped.
                if (list.size() > 10) {
                    list = list.subList(0, 10);
                }
            }
        } else {
            // With no stored history, the list starts with only this keyword.
            list = new ArrayList();
            list.add(this.keyword);
        }
        SearchHistoryStore.saveSearchHistory(this.adapter.activity, list);
        Intent intent = new Intent(adapter.activity, DiscoverSearchActivity.class);
        intent.putExtra("key_word", this.keyword);
        intent.putExtra("title", this.keyword);
        intent.putExtra("showSort", true);
        ActivityNavigator.startActivityHold(adapter.activity, intent);
    }
}

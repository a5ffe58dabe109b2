/*
 * Lists search suggestions, one text per row. Each row gets a listener that carries the
 * suggestion's text, saves it to the search history and opens the search results.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.SearchSuggestItem;

import java.util.List;

public final class SearchSuggestAdapter extends InflaterAdapter<SearchSuggestItem> {
    public SearchSuggestAdapter(Activity activity, List<SearchSuggestItem> items) {
        super(activity, items);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        SearchSuggestItem suggest = this.items.get(position);
        SearchViewHolder viewHolder;
        if (view == null) {
            viewHolder = new SearchViewHolder();
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_search, parent, false);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_product_name);
            view.setTag(viewHolder);
        } else {
            // Recycled rows reuse the holder saved as their tag, so only the text and the listener
            // are refreshed on each bind.
            viewHolder = (SearchViewHolder) view.getTag();
        }
        viewHolder.nameText.setText(suggest.text);
        view.setOnClickListener(new SearchSuggestClickListener(this, suggest.text));
        return view;
    }

    private static final class SearchViewHolder {
        private TextView nameText;
    }
}

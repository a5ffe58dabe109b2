/*
 * Decodes the category list and the chosen size ids from JSON extras, falling back to an empty
 * list and to [0], and keeps the chosen category index in range. Two FilterViews are stacked. The
 * first lists categories, whose ids are their positions. The second lists the sizes of the chosen
 * category and is refilled by showSizes whenever the category changes. Both callbacks read and
 * change the shared brandCats, selectedIndex and selectedVids, which the done listener reads.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.BrandCat;
import com.valsaro.mizhe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter screen of a martshow page (MiBeiBrandActivity, request code 2015). It gets the event's
 * categories ("brandcat", JSON), the chosen size ids ("vids_key", JSON) and the chosen category
 * position ("selected_key"); one category and its sizes are picked, and BrandFilterDoneClickListener
 * hands them back. As in the other filter screens, id 0 means "all".
 */
public class BrandFilterActivity extends BaseFilterActivity {
    List<BrandCat> brandCats;
    ArrayList<Integer> selectedVids;
    int selectedIndex;
    boolean isSelected;

    private FilterView<BrandCat.Size> sizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandCats = JsonUtils.fromJson(getIntent().getStringExtra("brandcat"), new BrandFilterCatTypeToken(this).getType());
        selectedVids = JsonUtils.fromJson(getIntent().getStringExtra("vids_key"), new BrandFilterIdListTypeToken(this).getType());
        if (brandCats == null) {
            brandCats = new ArrayList<BrandCat>();
        }
        if (selectedVids == null) {
            selectedVids = new ArrayList<Integer>();
            selectedVids.add(0);
        }
        selectedIndex = getIntent().getIntExtra("selected_key", 0);
        // An index past the end, e.g. 5 with three categories, becomes 0; with no categories any
        // such index becomes 0, and currentSizes checks isEmpty before using it.
        if (selectedIndex >= brandCats.size()) {
            selectedIndex = 0;
        }

        FilterView<BrandCat> catView = new FilterView<BrandCat>(this);
        catView.setFilterData("分类", brandCats, new CatFilterCallback());
        addFilterView(catView);
        sizeView = new FilterView<BrandCat.Size>(this);
        addFilterView(sizeView);
        // showSizes fills sizeView, so it can only run after that view has been created and added.
        showSizes();

        findViewById(R.id.brand_filter_btn_done).setOnClickListener(new BrandFilterDoneClickListener(this));
    }

    private List<BrandCat.Size> currentSizes() {
        // Returns a new empty list when there are no categories or the chosen one has no sizes, so
        // the size callback never gets null.
        if (brandCats.isEmpty() || brandCats.get(selectedIndex).sizes == null) {
            return new ArrayList<BrandCat.Size>();
        }
        return brandCats.get(selectedIndex).sizes;
    }

    private void showSizes() {
        sizeView.setFilterData("尺码", currentSizes(), new SizeFilterCallback());
    }

    private final class CatFilterCallback implements BaseFilterActivity.FilterCallback {
        @Override
        public final String getItemTitle(int index) {
            // An index past the list gives an empty title instead of throwing.
            return index < brandCats.size() ? brandCats.get(index).mName : "";
        }

        @Override
        public final int getItemId(int index) {
            // Category ids are their positions, so selection and highlighting compare them
            // directly with selectedIndex.
            return index;
        }

        @Override
        public final void onItemSelected(int index) {
            // Another category has other sizes, so the size choice starts again at "all".
            if (index != selectedIndex) {
                selectedIndex = index;
                selectedVids.clear();
                selectedVids.add(0);
                showSizes();
            }
        }

        @Override
        public final void onItemsUpdated(List<BaseFilterActivity.FilterItemHolder> holders) {
            for (BaseFilterActivity.FilterItemHolder holder : holders) {
                // Only the row at the chosen category position is marked selected.
                holder.textView.setSelected(holder.index == selectedIndex);
            }
        }
    }

    private final class SizeFilterCallback implements BaseFilterActivity.FilterCallback {
        @Override
        public final String getItemTitle(int index) {
            List<BrandCat.Size> sizes = currentSizes();
            return index < sizes.size() ? sizes.get(index).name : "";
        }

        @Override
        public final int getItemId(int index) {
            List<BrandCat.Size> sizes = currentSizes();
            // A size index past the list maps to id 0 and so acts like the "all" entry.
            return index < sizes.size() ? sizes.get(index).vid : 0;
        }

        @Override
        public final void onItemSelected(int index) {
            // Same toggle rules as the discover filter: 0 resets to [0], other ids toggle.
            Integer vid = Integer.valueOf(getItemId(index));
            // Example: from [0], picking size 12 gives [12], then 15 gives [12, 15], then 12 again
            // gives [15], then 15 again empties the list, which is refilled to [0].
            if (vid.intValue() == 0) {
                selectedVids.clear();
                selectedVids.add(vid);
            } else {
                // Integer.valueOf makes this remove by value; remove(0) with an int would remove
                // by position.
                selectedVids.remove(Integer.valueOf(0));
                if (selectedVids.contains(vid)) {
                    selectedVids.remove(vid);
                    if (selectedVids.isEmpty()) {
                        selectedVids.add(0);
                    }
                } else {
                    selectedVids.add(vid);
                }
            }
        }

        @Override
        public final void onItemsUpdated(List<BaseFilterActivity.FilterItemHolder> holders) {
            for (BaseFilterActivity.FilterItemHolder holder : holders) {
                holder.textView.setSelected(selectedVids.contains(holder.index));
            }
        }
    }
}

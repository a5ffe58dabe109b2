/*
 * Lets the user narrow a discovery list by category and brand, then hands the choice back to the
 * calling screen. The candidate lists and any earlier selections arrive as JSON strings in the
 * intent. One FilterView is added for each non-empty list, and each is driven by a callback that
 * supplies titles and ids and edits its own selection list. The two selection lists are shared
 * state in which the id 0 stands for the unnarrowed choice. When onFilterChanged runs, both lists
 * and an isSelected flag go into the result and the activity finishes.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.FilterBrand;
import com.valsaro.mizhe.model.FilterCate;
import com.valsaro.mizhe.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFilterActivity extends BaseFilterActivity{
    private List<FilterBrand> brands;
    private List<FilterCate> cates;
    /**
     * Selected brand ids. The value 0 is kept alone to mean no brand narrowing, as onItemSelected
     * and onFilterChanged both rely on.
     */
    private ArrayList<Integer> selectedBrandIds;
    private ArrayList<Integer> selectedCateIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brands = (List<FilterBrand>) JsonUtils.fromJson(getIntent().getStringExtra("brandList"), new TypeToken<List<FilterBrand>>(){}.getType());
        cates = (List<FilterCate>) JsonUtils.fromJson(getIntent().getStringExtra("cateList"), new TypeToken<List<FilterCate>>(){}.getType());

        // An empty list or one that failed to parse adds no section, so the screen can show
        // categories only, brands only or neither.
        if (cates != null && cates.size() > 0) {
            FilterView<FilterCate> filterView = new FilterView<FilterCate>(this);
            filterView.setFilterData("类别", cates, new CateFilterCallback());
            addFilterView(filterView);
        }
        if (brands != null && brands.size() > 0) {
            FilterView<FilterBrand> filterView = new FilterView<FilterBrand>(this);
            filterView.setFilterData("品牌", brands, new BrandFilterCallback());
            addFilterView(filterView);
        }

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_filter_view);
        scrollView.smoothScrollTo(0, 20);
        selectedBrandIds = (ArrayList<Integer>) JsonUtils.fromJson(getIntent().getStringExtra("selectedBrands"), new TypeToken<ArrayList<Integer>>(){}.getType());
        selectedCateIds = (ArrayList<Integer>) JsonUtils.fromJson(getIntent().getStringExtra("selectedCats"), new TypeToken<ArrayList<Integer>>(){}.getType());
        // With no earlier selection, each list starts as [0], so the unnarrowed item counts as
        // chosen and onFilterChanged reports isSelected false.
        if(selectedBrandIds == null){
            selectedBrandIds = new ArrayList<Integer>();
            selectedBrandIds.add(0);
        }
        if(selectedCateIds == null){
            selectedCateIds = new ArrayList<Integer>();
            selectedCateIds.add(0);
        }
    }

    @Override
    protected final void onFilterChanged() {
        // The filter counts as off only when both lists still hold 0. For example, brands [0] with
        // categories [0] gives false, while brands [0] with categories [12] gives true.
        if (selectedBrandIds.contains(0) && selectedCateIds.contains(0))
            mFilterEnabled = false;
        else
            mFilterEnabled = true;
        // Every change sends its result at once and closes the screen, so the caller gets one
        // answer per visit.
        Intent i = new Intent();
        i.putIntegerArrayListExtra("selectedBrands", selectedBrandIds);
        i.putIntegerArrayListExtra("selectedCats", selectedCateIds);
        i.putExtra("isSelected", mFilterEnabled);
        setResult(RESULT_OK, i);
        finish();
    }

    private final class CateFilterCallback implements BaseFilterActivity.FilterCallback {
        @Override
        public final String getItemTitle(int index) {
            // size() >= index + 1 is the bounds test index < size; an index past the end yields an
            // empty title rather than an exception.
            return cates!=null && cates.size()>=index + 1 ? cates.get(index).mName : "";
        }

        @Override
        public final int getItemId(int index) {
            return cates!=null && cates.size()>=index + 1 ? cates.get(index).mCid : 0;
        }

        @Override
        public final void onItemsUpdated(List<BaseFilterActivity.FilterItemHolder> holderList) {
            //set category filter
            if (selectedCateIds.contains(0)) {
                holderList.get(0).textView.setSelected(true);
            }
            for (BaseFilterActivity.FilterItemHolder holder : holderList) {
                int index = holder.index;
                if (selectedCateIds.contains(index)) {
                    holder.textView.setSelected(true);
                } else {
                    holder.textView.setSelected(false);
                }
            }
        }

        @Override
        public final void onItemSelected(int index) {
            // Toggles the tapped id. From [0], tapping cid 5 drops 0 and gives [5]. Tapping 5
            // again removes it, leaves the list empty and puts 0 back, giving [0]. Tapping the
            // item whose cid is 0 from [5, 7] clears the list to [0].
            int selectedCid = cates.get(index).mCid;
            if (selectedCid == 0) {
                selectedCateIds.clear();
                selectedCateIds.add(selectedCid);
            } else {
                if (selectedCateIds.contains(0)) {
                    selectedCateIds.remove(0);
                }

                // Boxing with new Integer picks List.remove(Object), which removes by value.
                // Passing a bare int would call remove(int), which removes by position.
                if (selectedCateIds.contains(new Integer(selectedCid))) {
                    selectedCateIds.remove(new Integer(selectedCid));
                    if(selectedCateIds.size() == 0)
                        selectedCateIds.add(0);
                } else {
                    selectedCateIds.add(new Integer(selectedCid));
                }
            }
        }
    }

    /**
     * Same rules as the category callback, applied to the brand list, its mBid ids and
     * selectedBrandIds.
     */
    private final class BrandFilterCallback implements BaseFilterActivity.FilterCallback {
        @Override
        public final String getItemTitle(int index) {
            return brands!=null && brands.size()>=index + 1 ? brands.get(index).mName : "";
        }

        @Override
        public final int getItemId(int index) {
            return brands!=null && brands.size()>=index + 1 ? brands.get(index).mBid : 0;
        }

        @Override
        public final void onItemsUpdated(List<BaseFilterActivity.FilterItemHolder> holderList) {
            //set brand filter
            if (selectedBrandIds.contains(0)) {
                holderList.get(0).textView.setSelected(true);
            }
            for (BaseFilterActivity.FilterItemHolder holder : holderList) {
                int index = holder.index;
                if (selectedBrandIds.contains(index)) {
                    holder.textView.setSelected(true);
                } else {
                    holder.textView.setSelected(false);
                }
            }
        }

        @Override
        public final void onItemSelected(int index) {
            int selectedBid = brands.get(index).mBid;
            if (selectedBid == 0) {
                selectedBrandIds.clear();
                selectedBrandIds.add(selectedBid);
            } else {
                if (selectedBrandIds.contains(0)) {
                    selectedBrandIds.remove(0);
                }

                if (selectedBrandIds.contains(new Integer(selectedBid))) {
                    selectedBrandIds.remove(new Integer(selectedBid));
                    if(selectedBrandIds.size() == 0)
                        selectedBrandIds.add(0);
                } else {
                    selectedBrandIds.add(new Integer(selectedBid));
                }
            }
        }
    }
}

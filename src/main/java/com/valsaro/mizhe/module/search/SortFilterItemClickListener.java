/*
 * Removes one chip when the user taps it in the selected-filter bar. The chip's text is taken from
 * mSortFilterAdapter and removed there. The text is then matched by name against the category and
 * brand lists, and the matching id is dropped from selectedCids or selectedBids. The bar is hidden
 * once it is empty, and the results are refreshed with the smaller filter.
 */
package com.valsaro.mizhe.module.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.FilterBrand;
import com.valsaro.mizhe.model.FilterCate;

final class SortFilterItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DiscoverSearchActivity activity;

    SortFilterItemClickListener(DiscoverSearchActivity discoversearchactivity) {
        activity = discoversearchactivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        String sortfilter = activity.mSortFilterAdapter.getItems().get(i);
        // Removal is by value, so the first chip with this text is the one dropped.
        activity.mSortFilterAdapter.getItems().remove(sortfilter);
        if (activity.mSortFilterAdapter.getItems().size() == 0) {
            activity.mSortFilterItemBar.setVisibility(View.GONE);
            activity.sortFilter.setSelected(false);
        }
        for (Iterator cateIter = activity.mCateList.iterator(); cateIter.hasNext(); ) {
            FilterCate filtercate = (FilterCate) cateIter.next();
            // The name must match and the id must still be selected, and only the first such
            // category is handled. Boxing the cid makes remove take an object rather than an
            // index. For example, cid 12 removed from [12, 30] leaves [30].
            if (TextUtils.equals(sortfilter, filtercate.mName) && activity.selectedCids.contains(new Integer(filtercate.mCid))) {
                activity.selectedCids.remove(new Integer(filtercate.mCid));
                // An emptied list gets the 0 placeholder back; for example, removing 12 from [12]
                // leaves [0].
                if (activity.selectedCids.size() == 0) {
                    activity.selectedCids.add(Integer.valueOf(0));
                }
                break;
            }
        }

        // The brand list is searched as well, so a brand with the same name as the chip is also
        // deselected.
        for (Iterator brandIter = activity.mBrandList.iterator(); brandIter.hasNext(); ) {
            FilterBrand filterbrand = (FilterBrand) brandIter.next();
            if (TextUtils.equals(sortfilter, filterbrand.mName) && activity.selectedBids.contains(new Integer(filterbrand.mBid))) {
                activity.selectedBids.remove(new Integer(filterbrand.mBid));
                if (activity.selectedBids.size() == 0) {
                    activity.selectedBids.add(Integer.valueOf(0));
                }
                break;
            }
        }

        // The chip list was changed in place, so the adapter must be notified before the refresh.
        activity.mSortFilterAdapter.notifyDataSetChanged();
        activity.onRefresh();
    }
}

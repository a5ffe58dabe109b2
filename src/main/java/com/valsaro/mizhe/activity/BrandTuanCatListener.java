/*
 * Rebuilds the activity's category list and the name list shown in the filter popup from each
 * answer, and remembers the index of the category whose id matches activity.catId. Errors and
 * completion change nothing, so the lists from the last success stay.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.TuanBrandCate;
import com.valsaro.mizhe.model.TuanBrandCates;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/** The brand-tuan categories: kept for the filter popup, the current one selected. */
final class BrandTuanCatListener implements ApiRequestListener<TuanBrandCates> {
    final BrandTuanActivity activity;

    BrandTuanCatListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(TuanBrandCates result) {
        // Both lists are emptied before the null check, so an answer without categories leaves the
        // popup with none.
        activity.cats.clear();
        activity.catNames.clear();
        if (result == null || result.tuanBrandCateList == null) {
            return;
        }
        for (TuanBrandCate cate : result.tuanBrandCateList) {
            if (cate.catId != null && cate.catId.equals(activity.catId)) {
                // The index is taken before the add, so it is the new entry's position. Example: a
                // match as the third category gives 2. When several match, the last one wins. When
                // none match, selectedIndex keeps its old value.
                activity.selectedIndex = activity.cats.size();
            }
            activity.cats.add(cate);
            activity.catNames.add(cate.catName);
        }
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onComplete() {
    }
}

/*
 * Callback for the first-page load of the theme list. On success it passes the whole model to the
 * host activity's updateBrands, resets page to 1, appends the items and sets canLoadMore from the
 * total. An empty result shows the empty status view instead. On error it reports the exception
 * and arms the status view's retry button with a listener that reloads the first page.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.OverseaThemeActivity;
import com.valsaro.mizhe.model.OveaseaBrandsAndProductsModel;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class OverseaThemeRefreshListener extends SimpleListener {
    final OverseaThemeFragment themeFragment;

    OverseaThemeRefreshListener(OverseaThemeFragment overseaThemeFragment) {
        themeFragment = overseaThemeFragment;
    }

    @Override
    public final void onComplete() {
        themeFragment.pullRefreshList.onRefreshComplete();
    }

    @Override
    public final void onSuccess(Object obj) {
        OveaseaBrandsAndProductsModel overeseaCountryModel = (OveaseaBrandsAndProductsModel) obj;
        // The cast requires the host to be an OverseaThemeActivity. The null check skips the call
        // when the fragment is detached.
        if (themeFragment.getActivity() != null) {
            ((OverseaThemeActivity) themeFragment.getActivity()).updateBrands((OveaseaBrandsAndProductsModel) obj);
        }
        themeFragment.page = 1;
        if (overeseaCountryModel == null || overeseaCountryModel.mOverseaItems == null || overeseaCountryModel.mOverseaItems.size() <= 0) {
            themeFragment.statusView.showEmpty(R.mipmap.img_hwgou_none, R.string.no_recom, -1, -1, null);
            themeFragment.canLoadMore = false;
        } else {
            // Items are added to whatever items already holds, because nothing in this listener
            // clears the list first.
            themeFragment.items.addAll(overeseaCountryModel.mOverseaItems);
            // With mCount 50 and 20 items after the append, canLoadMore becomes true. At 50 or
            // more items it is false.
            if (themeFragment.items.size() >= overeseaCountryModel.mCount) {
                themeFragment.canLoadMore = false;
            } else {
                themeFragment.canLoadMore = true;
            }
        }
        themeFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        if (themeFragment.getActivity() != null) {
            ((BaseActivity) themeFragment.getActivity()).handleException(e);
        }
        // A new retry listener is built on every error. It keeps a reference to this listener so
        // it can reach the fragment.
        themeFragment.statusView.setRetryListener(new OverseaThemeRetryListener(this));
    }
}

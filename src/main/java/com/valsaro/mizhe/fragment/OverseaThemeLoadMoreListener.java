/*
 * Callback for loading the next page of the theme list. On success it advances the page counter,
 * appends the returned items to the fragment's list and decides whether more pages remain. On
 * error it reports the exception and marks the load as failed, and onComplete ends the load-more
 * state.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.OveaseaBrandsAndProductsModel;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class OverseaThemeLoadMoreListener extends SimpleListener {
    final OverseaThemeFragment themeFragment;

    OverseaThemeLoadMoreListener(OverseaThemeFragment themeFragment) {
        this.themeFragment = themeFragment;
    }

    @Override
    public final void onComplete() {
        themeFragment.pullRefreshList.onLoadMoreCompleted();
    }

    @Override
    public final void onSuccess(Object obj) {
        OveaseaBrandsAndProductsModel overeseaCountryModel = (OveaseaBrandsAndProductsModel) obj;
        // The page counter advances even when the response is null or empty.
        themeFragment.page = themeFragment.page + 1;
        if (overeseaCountryModel == null || overeseaCountryModel.mOverseaItems == null || overeseaCountryModel.mOverseaItems.size() <= 0) {
            themeFragment.canLoadMore = false;
        } else {
            themeFragment.items.addAll(overeseaCountryModel.mOverseaItems);
            // mCount is the server's total. With 40 items held and mCount 40, paging stops. This
            // listener only clears canLoadMore and never sets it back to true.
            if (themeFragment.items.size() >= overeseaCountryModel.mCount) {
                themeFragment.canLoadMore = false;
            }
        }
        themeFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        // The fragment may be detached when the response arrives, so the exception goes to the
        // activity only when one exists. The list's failed state is set either way.
        if (themeFragment.getActivity() != null) {
            ((BaseActivity) themeFragment.getActivity()).handleException(e);
        }
        themeFragment.pullRefreshList.onLoadMoreFailed();
    }
}

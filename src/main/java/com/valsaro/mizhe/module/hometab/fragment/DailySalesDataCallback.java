/*
 * Handles the reply to a daily-sales first-page request for DailySalesFragment. On success it
 * either shows a sold-out message or replaces the list content, recomputes whether more pages
 * exist and fills the side product modules. On failure it shows a network error whose retry button
 * asks for the first page again. It reads and writes the fragment's fields directly, so the list
 * adapter, paging state and views are shared with the fragment.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.destory.MiZheCloseDialog;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.utils.ExceptionHelper;

final class DailySalesDataCallback implements RequestListener<HomeCommonItems> {
    final DailySalesFragment fragment;

    DailySalesDataCallback(DailySalesFragment paramDailySalesFragment) {
        fragment = paramDailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(HomeCommonItems date) {
        HomeCommonItems result = date;
        // The win dialog is checked before the empty test, so it can appear even when the reply
        // turns out to be sold out.
        if ((result != null) && (result.isShowWinDialog())) { // 获取弹框
            MiZheCloseDialog.showCloseDialog(fragment.getContext(), result.mWinImg);
        }
        // A null reply, a zero total count or a zero page size all count as empty; the adapter is
        // left untouched in that case.
        if ((result == null) || (result.mCount == 0) || (result.mPageSize == 0)) { // 卖断货
            fragment.emptyView.showMessage("卖断货了", -1, null);
        } else {
            // A refresh always replaces the list, so currentPage goes back to 1 and the adapter is
            // cleared before this page's items go in.
            fragment.currentPage = 1; // 刷新后，置为第一页
            fragment.tabAdapter.clear();
            fragment.tabAdapter.appendItems(result.mHomtItems);
            fragment.tabAdapter.updateMartShows(result.recMartshows, true);
            fragment.tabAdapter.setPageKey(result.mMainTitle);
            fragment.tabAdapter.setSubTitle(result.mSubTitle);

            fragment.tabAdapter.notifyDataSetChanged();
            // Compares the adapter's size after this page with the server total, e.g. 20 items
            // against mCount 57 gives hasMore true, while 57 or more gives false.
            if (fragment.tabAdapter.getSize() < result.mCount) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
            }
            fragment.initBackToTop(result.mTodayCount);

            DailySalesFragment.bindProductImages(result.mMartTuan, fragment.limitLeftFirstPdtImg,
                    fragment.limitLeftSecondPdtImg);
            DailySalesFragment.saveProductEventIds(fragment, result.mMartTuan);
            DailySalesFragment.bindBlastItems(fragment, result.mBlastItems);
            DailySalesFragment.bindProductImages(result.mTenShop, fragment.limitRightFirstPdtImg,
                    fragment.limitRightSecondPdtImg);
        }
    }

    @Override
    public final void onComplete() {
        fragment.pullToRefreshList.onRefreshComplete();
        // Jumps back to the top, since the list content may have just been replaced.
        fragment.listView.setSelection(0);
    }

    @Override
    public final void onError(Exception paramException) {
        ExceptionHelper.handleException(paramException);
        // The retry listener keeps this callback only to reach its fragment.
        fragment.emptyView.showNetworkError(new DailySalesRetryListener(this));
    }
}

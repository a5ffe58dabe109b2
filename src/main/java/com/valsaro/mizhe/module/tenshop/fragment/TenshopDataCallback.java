/*
 * Receives each page of ten-yuan shop items and feeds it into the view strategy's adapter. A reply
 * that is neither a List nor a ListHolder is dropped. On page 1 the adapter is cleared and the
 * back-to-top button is attached, showing today's count for the shangxin category. A non-empty
 * page advances the page counter and appends its items, while an empty one sets hasMore to false.
 */
package com.valsaro.mizhe.module.tenshop.fragment;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.module.tenshop.model.TenshopList;

import java.util.List;

final class TenshopDataCallback implements RequestListener<TenshopList> {
    final TenshopHomeViewStrategy home;

    TenshopDataCallback(TenshopHomeViewStrategy home) {
        this.home = home;
    }

    @Override
    public void onSuccess(TenshopList tenshopList) {
        List<Object> datas = null;
        if (tenshopList instanceof List) {
            datas = (List<Object>) tenshopList;
        } else if (tenshopList instanceof ListHolder) {
            datas = (List<Object>) ((ListHolder) tenshopList).getList();
        } else {
            return;
        }
        // Page 1 is a fresh load, so old rows are cleared before the new ones are added.
        if (home.page == 1) {
            home.recyclerAdapter.clear();
            if (home.fragment.cat.equals("shangxin")) {
                home.fragment.backToTopButton.attachWithNum(
                        home.fragment.refreshView,
                        5, tenshopList.mTodayCount);
            } else {
                home.fragment.backToTopButton.attach(
                        home.fragment.refreshView,
                        5);
            }
        }
        // For example, a first reply with 20 items moves page from 1 to 2 and appends 20 rows. A
        // later empty reply sets hasMore to false and leaves page at 2.
        if (datas == null || datas.isEmpty()) {
            home.hasMore = false;
            return;
        } else {
            home.page++;
            home.recyclerAdapter.addAll(datas);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {

    }
}

/*
 * Applies the recommended-items response to a FightMoreStrategy. On page 1 it first clears the
 * adapter. An empty list then ends paging and hides the fragment's footer; otherwise it advances
 * the page, appends the items and shows the footer.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.module.pintuan.model.FightGroupList;

import java.util.List;

final class FightMoreResultListener implements RequestListener<FightGroupList> {
    final FightMoreStrategy owner;

    FightMoreResultListener(FightMoreStrategy strategy) {
        owner = strategy;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(FightGroupList data) {
        List list = null;
        // A response that is neither a List nor a ListHolder, including null, is ignored before
        // any clearing happens.
        if (data instanceof List) {
            list = (List) data;
        } else if (data instanceof ListHolder) {
            list = ((ListHolder) data).getList();
        } else {
            return;
        }

        if (owner.page == 1) {
            owner.recyclerAdapter.clear();
        }

        // An empty page 1 leaves the adapter cleared with the footer hidden.
        if (list == null || list.isEmpty()) {
            owner.hasMore = false;
            owner.fragment.footerLayout.setVisibility(View.GONE);
            return;
        }

        owner.page = owner.page + 1;
        owner.recyclerAdapter.append(list);

        owner.fragment.footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception exception) {

    }
}

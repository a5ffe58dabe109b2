/*
 * Builds the "more groups" grid once the group list loads. An empty or missing list, or an error,
 * hides the ll_header view. Otherwise a MoreFightsAdapter is created for the list and the item id,
 * and the header view is moved into the adapter. The recycler then gets a two-column grid whose
 * span lookup lets some rows take both columns.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.recyclerview.SpacingItemDecoration;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pintuan.adapter.MoreFightsAdapter;
import com.valsaro.mizhe.module.pintuan.model.FightGroupList;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;

final class FightDetailGroupListListener implements RequestListener {
    final FightDetailActivity activity;

    FightDetailGroupListListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        FightGroupList fightGroupList = (FightGroupList) obj;
        if (fightGroupList == null || fightGroupList.getList().isEmpty()) {
            activity.findViewById(R.id.ll_header).setVisibility(View.GONE);
            return;
        }
        activity.moreFightsAdapter = new MoreFightsAdapter(activity, fightGroupList.getList(), activity.fightDetail.mIid);
        View headerView = activity.findViewById(R.id.ll_header);
        // A view that still has a parent cannot be added to another one, so the header is detached
        // from wherever it sits before the adapter takes it.
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        activity.moreFightsAdapter.addHeaderView(headerView);
        // Two spans per row: FightDetailSpanSizeLookup gives most rows one span and rows of one
        // view type both.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setSpanSizeLookup(new FightDetailSpanSizeLookup(this));
        // decorationAdded stops a repeated load from adding a second spacing decoration to the
        // same recycler, which would double the gaps.
        if (!activity.decorationAdded) {
            // The 3dp spacing for both values is converted to pixels first.
            activity.moreFightRecycler.addItemDecoration(new SpacingItemDecoration(FightTextUtils.dpToPx(3.0f), FightTextUtils.dpToPx(3.0f)));
            activity.decorationAdded = true;
        }
        activity.moreFightRecycler.setLayoutManager(gridLayoutManager);
        activity.moreFightRecycler.setAdapter(activity.moreFightsAdapter);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        // On error the header is hidden, just as it is for an empty list.
        activity.handleException(e);
        activity.findViewById(R.id.ll_header).setVisibility(View.GONE);
    }
}

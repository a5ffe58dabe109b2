/*
 * Receives one page of joined users for the detail activity. A non-null result appends its users
 * to the shared fightAdapter, makes the list visible, shows the see-more row only while fewer
 * users are loaded than the reported total, and advances the activity's usersPage. Errors go to
 * the activity's exception handler, and the loading dialog is dismissed on both completion and
 * error.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pintuan.model.FightUsersList;

final class FightUsersCallback implements RequestListener {
    final FightDetailActivity activity;
    FightUsersCallback(FightDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onSuccess(Object data) {
        FightUsersList users = (FightUsersList)data;
        // A null response or user list leaves views and usersPage untouched, so the same page is
        // requested next time.
        if (users != null && users.mGroupUsers != null) {
            activity.usersRecycler.setVisibility(View.VISIBLE);
            activity.triangleView.setVisibility(View.VISIBLE);
            activity.fightAdapter.getData().addAll(users.mGroupUsers);
            // The first successful page attaches the adapter; later pages only notify it of the
            // appended items.
            if (activity.usersRecycler.getAdapter() == null) {
                activity.usersRecycler.setAdapter(activity.fightAdapter);
            } else {
                activity.fightAdapter.notifyDataSetChanged();
            }
            // Compares loaded users with the reported total mCount; e.g. 20 loaded of 25 shows the
            // see-more row, and 25 of 25 hides it.
            if (activity.fightAdapter.getData().size() >= users.mCount) {
                activity.seeMoreLayout.setVisibility(View.GONE);
            } else {
                activity.seeMoreLayout.setVisibility(View.VISIBLE);
            }
            // DetailToggleListener resets this counter to 1 on collapse.
            ++activity.usersPage;
        }
    }
    @Override
    public final void onComplete() {
        activity.dismissLoadingDialog();
    }
    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.dismissLoadingDialog();
    }
}

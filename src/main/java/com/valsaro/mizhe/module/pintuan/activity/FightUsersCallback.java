package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pintuan.model.FightUsersList;

/**
 * Appends one page of users to the activity's list.
 */
final class FightUsersCallback implements RequestListener {
    final FightDetailActivity activity;
    FightUsersCallback(FightDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onSuccess(Object data) {
        FightUsersList users = (FightUsersList)data;
        if (users != null && users.mGroupUsers != null) {
            activity.userRecyclerView.setVisibility(View.VISIBLE);
            activity.userListDivider.setVisibility(View.VISIBLE);
            activity.userAdapter.getData().addAll(users.mGroupUsers);
            if (activity.userRecyclerView.b() == null) {
                activity.userRecyclerView.a(activity.userAdapter);
            } else {
                activity.userAdapter.c();
            }
            // Load-more is hidden once the loaded rows reach the total mCount.
            if (activity.userAdapter.getData().size() >= users.mCount) {
                activity.loadMoreUsersView.setVisibility(View.GONE);
            } else {
                activity.loadMoreUsersView.setVisibility(View.VISIBLE);
            }
            // The page only advances on a non-null response, so a failed or empty request retries
            // the same page.
            ++activity.userPage;
        }
    }
    @Override
    public final void onComplete() {
        activity.dismissLoadingDialog();
    }
    @Override
    public final void onError(Exception e) {
        // The error is handled before the dialog closes. onComplete also closes the dialog.
        activity.handleException(e);
        activity.dismissLoadingDialog();
    }
}

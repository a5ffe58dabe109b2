/*
 * Handles the group detail response. A null or unsuccessful result shows the empty/retry view.
 * Otherwise the detail is bound to the activity, the item detail is requested for its item id, the
 * share dialog may be shown, and the options menu is rebuilt.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pintuan.model.FightDetail;

final class FightDetailDataListener implements RequestListener {
    final FightDetailActivity activity;

    FightDetailDataListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        FightDetail fightDetail = (FightDetail) obj;
        if (fightDetail == null || !fightDetail.mSuccess) {
            activity.showEmptyRetry();
            return;
        }
        activity.bindFightDetail(fightDetail);
        activity.loadItemDetail(fightDetail.mIid);
        // The share dialog needs share info plus either firstShowShare or member status 2.
        // isMember and mNeedNumber are read from activity.fightDetail, not from the local result,
        // so this relies on the binding above.
        if (fightDetail.mShareInfo != null && (activity.firstShowShare || (fightDetail.mMemberStatus == 2 && activity.fightDetail.isMember))) {
            int channel = activity.showShareDialog(activity, fightDetail.mShareInfo.mShareChannal, activity.createShareTopView(activity.fightDetail.mNeedNumber));
            // Only a nonzero channel returned by the dialog is forwarded to onShareDialogClick.
            if (channel != 0) {
                activity.onShareDialogClick(channel);
            }
        }
        // The menu is rebuilt last, after the new detail has been bound.
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        activity.showEmptyRetry();
        activity.handleException(e);
    }
}

package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyInfo;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyModelUtils;

import de.greenrobot.event.EventBus;

/**
 * Receives group-buy info. The refresh flag decides whether openInfoDialog also runs after a success.
 */
final class GroupDetailCallback implements RequestListener<TuanBuyInfo> {
    final GroupDetailActivity activity;
    final boolean refresh;

    GroupDetailCallback(GroupDetailActivity groupDetailActivity, boolean refresh) {
        this.activity = groupDetailActivity;
        this.refresh = refresh;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(TuanBuyInfo tuanBuyInfo) {
        this.activity.bindTuanBuyInfo(tuanBuyInfo);
        // Posted after bindTuanBuyInfo has applied the data. Subscribers receive an instance of
        // TuanBuyModelUtils.
        EventBus.getDefault().post(new TuanBuyModelUtils());
        // openInfoDialog runs only for refresh requests. The "喊人参团" and "继续分享" buttons call it too.
        if (this.refresh) {
            this.activity.openInfoDialog(tuanBuyInfo);
        }
        this.activity.emptyView.setVisibility(View.GONE);
    }

    /**
     * Runs after success and after failure, so the loading dialog always closes.
     */
    @Override
    public final void onComplete() {
        this.activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception exception) {
        this.activity.showEmptyError();
        this.activity.handleException(exception);
    }
}

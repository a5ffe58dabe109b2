/*
 * Receives the recommended group list and passes it to FightRecoManager.showRecoFights. Completion
 * and errors are ignored, so a failed request leaves the view unchanged.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.product_detail.model.RecoFightList;

final class RecoFightCallback implements RequestListener {
    final FightRecoManager holder;

    RecoFightCallback(FightRecoManager holder) {

        this.holder = holder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object object) {

        RecoFightList recoFightList = (RecoFightList) object;
        // A null result is skipped, and nothing is shown.
        if (recoFightList != null) {
            this.holder.showRecoFights(recoFightList);
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
    }
}

package com.valsaro.mizhe.module.pay.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.adapter.MartShowAdapter5;
import com.valsaro.mizhe.model.RecomItems;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class RecomItemsListener extends SimpleListener<RecomItems>{
    final PaySuccessFragment successFragment;

    RecomItemsListener(PaySuccessFragment parent){
        successFragment = parent;
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onSuccess(RecomItems result) {
        if (result.paySuccess != null && !result.paySuccess.isEmpty()) {
            MartShowAdapter5 msa5 = new MartShowAdapter5(successFragment.getActivity(), result.paySuccess);
            msa5.setBrandItemClickListener(successFragment);
            msa5.setAnalytics(successFragment.getClass().getSimpleName(), "product_click");
            successFragment.recomList.setAdapter(msa5);
            successFragment.recomList.setVisibility(View.VISIBLE);
            successFragment.recomTips.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(result.tip)) {
            successFragment.safeTip.setVisibility(View.VISIBLE);
            successFragment.safeTip.setText(result.tip);
        }
    }
}

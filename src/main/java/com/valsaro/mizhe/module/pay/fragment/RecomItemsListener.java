/*
 * Callback for the recommended items request on the pay success screen. Success fills the
 * fragment's recommendation list and tip text; errors are ignored, leaving those views as they
 * were.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.adapter.BrandProductAdapter;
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
        // The list and its header are made visible only when at least one item came back; a null
        // list is treated like an empty one.
        if (result.paySuccess != null && !result.paySuccess.isEmpty()) {
            BrandProductAdapter adapter = new BrandProductAdapter(successFragment.getActivity(), result.paySuccess);
            adapter.setBrandItemClickListener(successFragment);
            adapter.setAnalytics(successFragment.getClass().getSimpleName(), "product_click");
            successFragment.recomList.setAdapter(adapter);
            successFragment.recomList.setVisibility(View.VISIBLE);
            successFragment.recomTips.setVisibility(View.VISIBLE);
        }
        // The safe tip is shown only for non-empty text; a null or empty tip leaves it untouched.
        if (!TextUtils.isEmpty(result.tip)) {
            successFragment.safeTip.setVisibility(View.VISIBLE);
            successFragment.safeTip.setText(result.tip);
        }
    }
}

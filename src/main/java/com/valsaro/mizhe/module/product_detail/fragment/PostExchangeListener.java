/*
 * Handles the response to the exchange request that PostExchangeFragment starts. When the call
 * completes it closes the loading dialog, and it passes errors to the hosting BaseActivity. A
 * successful CommonData clears the stored auth code and the local cache, then returns to
 * HomeActivity on its "mine" tab. A failed result shows the server's message.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.AuthCodeStore;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.ToastUtils;

final class PostExchangeListener implements RequestListener {
    final PostExchangeFragment fragment;

    PostExchangeListener(PostExchangeFragment fragment) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.fragment = fragment;
    }

    public final void onComplete() {
        // Setting the field to null after dismiss makes a second onComplete do nothing and tells
        // the fragment that no dialog is open.
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
            this.fragment.loadingDialog = null;
        }
    }

    public final void onError(Exception e) {
        // The fragment may be detached by the time the response arrives, so the activity is
        // checked before the cast.
        if (this.fragment.getActivity() != null)
            ((BaseActivity) this.fragment.getActivity()).handleException(e);
    }

    @Override
    public final void onSuccess(Object result) {
        CommonData data = (CommonData) result;
        if (data.success) {
            AuthCodeStore.clearAuthCode(this.fragment.getActivity());
            if (this.fragment.getActivity() != null) {
                ToastUtils.showToast("兑换申请已提交", Toast.LENGTH_SHORT);
                PostExchangeFragment.clearLocalCache();
                Intent intent = new Intent(this.fragment.getActivity(), HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity
                // instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tab", Consts.tabPositions.get("mine"));
                ActivityNavigator.startActivityHold(this.fragment.getActivity(), intent);
            }
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }
}

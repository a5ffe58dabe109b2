/*
 * Network listener for rating submission. On a successful response it announces the rated order on
 * the default EventBus and replaces the rating page with RateShareActivity. On a failed response
 * it shows the response's own toast. onComplete dismisses the loading dialog, and errors go to the
 * activity's handleException.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.data.TextHolder;
import com.valsaro.mizhe.model.RatingData;
import com.valsaro.mizhe.model.net.request.SimpleListener;

import de.greenrobot.event.EventBus;

/**
 * 评分提交的接口回来的数据监听
 */
final class RatingResultListener extends SimpleListener {
    /**
     * 评分的 Activity
     */
    final RatingActivity activity;

    RatingResultListener(RatingActivity activity) {
        super();
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        // 提交评分成功
        RatingData data = (RatingData) obj;
        if (data.success) {
            // 通知评分已提交
            EventBus.getDefault().post(new TextHolder(activity.orderId));

            // 跳转分享页
            Intent intent = new Intent(activity, RateShareActivity.class);
            // The share fields copied here are what RateShareActivity reads; mShareOrderItem is
            // dereferenced without a check, so a success response must include it.
            Bundle extras = new Bundle();
            extras.putString("from", "rating");
            extras.putString("share_platform", data.mSharePlatform);
            extras.putString("share_url", data.mShareUrl);
            extras.putInt("share_point", data.mSharePoint);
            extras.putString("op_text", data.mOpText);
            extras.putString("share_img", data.mShareOrderItem.mImg);
            extras.putString("share_content", data.mShareOrderItem.mContent);
            extras.putString("share_title", data.mShareOrderItem.mTitle);
            intent.putExtras(extras);

            activity.startActivity(intent);
            // Finishing after starting the share page means going back from that page does not
            // return to the rating form.
            activity.finish();
        } else {
            data.showToast(activity);
        }
    }

    @Override
    public final void onComplete() {
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception exception) {
        activity.handleException(exception);
    }
}

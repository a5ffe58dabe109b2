/*
 * Opens the rules page in WebViewActivity when the fragment has a rule URL. It passes the URL and
 * a title and turns sharing off, then records the click both with Umeng's MobclickAgent and
 * through the fragment's analyse call.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.IntentUtils;
import com.umeng.analytics.MobclickAgent;

final class RuleClickListener implements View.OnClickListener {
    final LimitPinTuanFragment fragment;

    RuleClickListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // mRuleUrl is filled by RefreshListener on success. While it is null or empty, the tap
        // does nothing, and no analytics event is logged either.
        if (!TextUtils.isEmpty(fragment.mRuleUrl)) {
            Intent intent = new Intent(fragment.mActivity, WebViewActivity.class);
            intent.putExtra("url", fragment.mRuleUrl);
            intent.putExtra("display_share", false);
            intent.putExtra("title", "规则说明");
            IntentUtils.startActivity(fragment.mActivity, intent);
            MobclickAgent.onEvent(MizheApplication.getApp(), "kLimitTuanRuleClick");
            fragment.analyse("限量秒杀_精选组团_规则说明点击");
        }
    }
}

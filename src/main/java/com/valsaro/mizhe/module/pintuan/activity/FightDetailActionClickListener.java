/*
 * Dispatches clicks on the fight detail page's action buttons, where each view's tag holds the
 * button's label. Every click first reports two analytics events that carry the tag. The label
 * then picks the action: the SKU dialog, the order page, the home tab, sharing, a toast or the
 * winner list. Most branches also record a page event with the activity's statusText and call
 * FightDetailActivity.trackButtonClick. A tag that matches no case gets only the two initial
 * events.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;
import android.widget.Toast;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作按钮点击事件
 * <p/>
 */
final class FightDetailActionClickListener implements View.OnClickListener {
    private final FightDetailActivity activity;

    FightDetailActionClickListener(FightDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String here and in the switch, so every view that uses this listener
        // must carry a String tag.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("页面-按钮", (String) v.getTag());
        EventReporter.onEventWithParams("kPintuanMiddlepagesButtonClicks", params);

        Map trackParams = new HashMap<>();
        trackParams.put("tab_name", v.getTag());
        activity.analyse("操作按钮_点击", trackParams);

        switch ((String) v.getTag()) {
            case "再拼一单":
                // ignoreMembership is set before showSkuDialog, so the dialog opens with it
                // already true; "我要参团" sets it to false instead.
                activity.ignoreMembership = true;
                activity.showSkuDialog();
                Map<String, String> extras = new HashMap<>();
                extras.put("page_name", "拼团承接页");
                extras.put("status", activity.statusText);
                activity.analyse("拼团承接页_再拼一单_点击", extras);
                FightDetailActivity.trackButtonClick((String) v.getTag());
                break;
            case "查看订单":
                Map<String, String> extras2 = new HashMap<>();
                extras2.put("page_name", "拼团承接页");
                extras2.put("status", activity.statusText);
                activity.analyse("拼团承接页_查看订单_点击", extras2);
                FightDetailActivity.trackButtonClick("查看订单");
                // The order page opens only once fightDetail is loaded; otherwise only the events
                // are recorded.
                if (activity.fightDetail != null) {
                    ActivityNavigator.openOrderDetail(activity, activity.fightDetail.mOid);
                }
                break;
            // Behaves like "再拼一单", including the "拼团承接页_再拼一单_点击" event name.
            case "我也开个团":
                activity.ignoreMembership = true;
                activity.showSkuDialog();
                Map<String, String> extras3 = new HashMap<>();
                extras3.put("page_name", "拼团承接页");
                extras3.put("status", activity.statusText);
                activity.analyse("拼团承接页_再拼一单_点击", extras3);
                FightDetailActivity.trackButtonClick((String) v.getTag());
                break;
            case "更多拼团":
                Map<String, String> extras5 = new HashMap<>();
                extras5.put("page_name", "拼团承接页");
                extras5.put("status", activity.statusText);
                activity.analyse("拼团承接页_更多拼团按钮_点击", extras5);
                FightDetailActivity.trackButtonClick("更多拼团");
                ActivityNavigator.openHomeTab(activity, Consts.TabIndex.Home);
                // Finishing after the navigation removes this detail page from the back stack.
                activity.finish();
                break;
            case "喊人参团":
                Map<String, String> extras6 = new HashMap<>();
                extras6.put("page_name", "拼团承接页");
                extras6.put("status", activity.statusText);
                activity.analyse("拼团承接页_喊人参团按钮_点击", extras6);
                FightDetailActivity.trackButtonClick("喊人参团");
                if (activity.fightDetail.mShareInfo != null) {
                    // showShareDialog returns a share type. A return of 0 skips
                    // onShareDialogClick, and any other value is passed to it at once.
                    int mShareType = activity.showShareDialog(activity, activity.fightDetail.mShareInfo.mShareChannal,
                            activity.createShareTopView(activity.fightDetail.mNeedNumber));
                    if (mShareType != 0) {
                        activity.onShareDialogClick(mShareType);
                    }
                }
                break;
            case "已抢光":
                // Only a "商品已抢光" toast, with no event beyond the two initial ones.
                ToastUtils.showToast("商品已抢光", Toast.LENGTH_SHORT);
                break;
            case "我要参团":
                activity.ignoreMembership = false;
                activity.showSkuDialog();
                Map<String, String> extras4 = new HashMap<>();
                extras4.put("page_name", "拼团承接页");
                extras4.put("status", activity.statusText);
                activity.analyse("拼团承接页_我要参团按钮_点击", extras4);
                FightDetailActivity.trackButtonClick("我要参团");
                break;
            case "查看试用名单":
                // Opens the winner list for fightDetail's item id and records no page event.
                activity.showWinnerList(activity.fightDetail.mIid);
                break;
        }
    }
}

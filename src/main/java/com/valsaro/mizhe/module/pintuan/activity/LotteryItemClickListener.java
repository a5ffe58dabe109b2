/*
 * Opens the product page for one recommended lottery item, bound at construction, and records a
 * "抽奖商品_点击" event for it.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.mizhe.module.pintuan.model.FightLotteryRecomList;
import com.valsaro.mizhe.module.pintuan.utils.ProductStarter;

import java.util.HashMap;
import java.util.Map;

/**
 * 拼团抽奖list项点击监听
 * <p/>
 */
final class LotteryItemClickListener implements View.OnClickListener {
    private final FightWinnerListActivity activity;
    private final FightLotteryRecomList.LotteryItem item;

    /**
     * constructor with activity and item.
     *
     * @param activity FightWinnerListActivity
     * @param item     lottery item
     */
    LotteryItemClickListener(FightWinnerListActivity activity, FightLotteryRecomList.LotteryItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The product page is opened first, and then the event is reported with the same itemId
        // converted to a string.
        ProductStarter.start(activity, item.itemId);

        Map<String, String> extras = new HashMap<>();
        extras.put("item_id", String.valueOf(item.itemId));
        activity.analyse("抽奖商品_点击", extras);
    }
}

/*
 * Handles a tap on a group-buy item. It navigates according to the item's group status, then
 * reports the click to three analytics paths. The tab, recommendation id and category fields are
 * read from the owning FightGroupAdapter.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.module.pintuan.utils.ProductStarter;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.minebex.analyse.AnalyseTracker;

import java.util.HashMap;
import java.util.Map;

final class GroupItemClickListener implements View.OnClickListener {
    final FightGroupAdapter owner;
    final FightGroupItem item;
    final int position;

    GroupItemClickListener(FightGroupAdapter owner, FightGroupItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
            // Status 0 opens the product page by item id; any other status opens
            // FightDetailActivity with the item's token as the group code. Both casts need the
            // view's context to be an Activity.
            if (item.mGroupStatus == 0) {
            ProductStarter.start((Activity) view.getContext(), item.mIId);
        }else{
            Intent i = new Intent(view.getContext(),FightDetailActivity.class);
            i.putExtra("group_code",item.mToken);
            ActivityNavigator.startActivityHold((Activity) view.getContext(),i);
            }


            String eventName;
            Map<String, Object> eventParams = new HashMap<>();
            eventParams.put("item_id", item.mIId);
            eventParams.put("position", position);
            eventParams.put("tab", owner.tab);
            // recom_id is added only when the adapter has a non-empty one.
            if (!TextUtils.isEmpty(owner.recomId)) {
                eventParams.put("recom_id", owner.recomId);
            }

            // An empty category selects the home-page event name, and any other category selects
            // the category-page one.
            if (owner.category.equals("")) {
                eventName = "拼团首页_商品list_点击";
            } else {
                eventName = "拼团分类页_商品list_点击";
            }
            AnalyseTracker.getInstance().trackEvent(null, eventName, eventParams);


            FightGroupAdapter.trackItemClick(owner,item.mTitle,position);

            Map<String, String> events = new HashMap<>();
            // The value joins category, sub-category and position with dashes, so category A,
            // sub-category B and position 3 give "A-B-3".
            events.put("底部类目-顶部类目-商品位置", owner.category + "-" + owner.subCategory + "-" + position);
            EventReporter.onEventWithParams("kPintuanPrductsClicks", events);


    }
}

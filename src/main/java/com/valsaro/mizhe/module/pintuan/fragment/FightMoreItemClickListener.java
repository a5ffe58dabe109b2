/*
 * Handles a tap on a recommended item on the pay-success page. It maps the tapped view to an
 * adapter item, opens that product's detail page, and reports the click twice: once through the
 * fragment's analyse and once through AnalyseTracker.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.recyclerview.listener.OnItemClickListener;
import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class FightMoreItemClickListener implements OnItemClickListener {
    final FightMoreStrategy owner;

    FightMoreItemClickListener(FightMoreStrategy strategy) {
        owner = strategy;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onItemClick(View itemView) {
        // The adapter position counts the header row, so one is subtracted when the adapter has a
        // header. For example, adapter position 2 with a header maps to item 1.
        int position = ((RecyclerView) itemView.getParent()).getChildAdapterPosition(itemView) - (owner.recyclerAdapter.hasHeader() ? 1 : 0);
        FightGroupItem item = owner.recyclerAdapter.getItem(position);
        ActivityNavigator.openProductDetailById(owner.fragment.getActivity(), item.mIId);

        Map<String, Object> params = new HashMap<>();

        params.put("item_id", item.mIId);
        params.put("position", position);
        // f_item_id is added only when the fragment has a fightDetail.
        if (owner.fragment.fightDetail != null)
            params.put("f_item_id", owner.fragment.fightDetail.mIid);

        owner.fragment.analyse("拼团支付结果页_推荐商品_点击", params);

        // The tracker call gets its own map with the same entries.
        params = new HashMap<>();
        params.put("item_id", item.mIId);
        params.put("position", position);
        if (owner.fragment.fightDetail != null)
            params.put("f_item_id", owner.fragment.fightDetail.mIid);

        AnalyseTracker.getInstance().trackEvent(null, "拼团支付结果页_推荐商品_点击", params);
    }
}

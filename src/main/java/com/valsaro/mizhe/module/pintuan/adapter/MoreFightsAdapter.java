/*
 * Shows other group-buy items as cards, each with a square banner about half the screen wide, a
 * title, a joined count, the group price and a struck-through original price. Each card's click
 * listener receives this adapter, the item and its position. The listener reads fightItemId, which
 * is set at construction, so every hot-item click event carries it. trackHotItemClick builds one
 * of those events from the same values.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MoreFightsAdapter extends LoadMoreAdapter<FightGroupItem> {
    /**
     * Package-private so that MoreFightClickListener can attach it to its events as f_item_id.
     */
    int fightItemId;

    /**
     * Static and taking the adapter as a parameter so the listener can call it; it uses the
     * adapter's host as the tracking context.
     */
    static void trackHotItemClick(MoreFightsAdapter adapter, int itemId, int fightItemId, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", itemId);
        params.put("f_item_id", fightItemId);
        params.put("position", position);
        AnalyseTracker.getInstance().trackEvent(adapter.host, "拼团承接页_热销商品_点击", params);
    }

    public MoreFightsAdapter(Context context, List<FightGroupItem> lstItem, int fightItemId) {
        super(context, lstItem);
        this.fightItemId = fightItemId;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pintuan_item_more_fights, parent, false);
        return new MoreFightsViewHolder(view);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MoreFightsViewHolder moreFightsViewHolder = (MoreFightsViewHolder) holder;
        FightGroupItem fightDetail = getItem(position);
        // Each banner is a square with side (screen width - 6dp) / 2. If dpToPx(6) returns 18 on a
        // 1080-pixel screen, the side is (1080 - 18) / 2 = 531 pixels.
        int width = (int) ((FightTextUtils.getScreenWidth() - FightTextUtils.dpToPx(6.0F)) / 2.0F);
        moreFightsViewHolder.banner.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        FrescoHelper.newRequestWrapper().load(fightDetail.mBannarImg).asProductImage().noFade().into(moreFightsViewHolder.banner);
        moreFightsViewHolder.title.setText(fightDetail.mTitle);
        moreFightsViewHolder.groupNum.setText(fightDetail.mGroupInNum + "人参团");
        moreFightsViewHolder.price.setPriceCompat(fightDetail.mGroupPrice);
        // The original price goes through MizheUtils.formatNumber with 100 and gets a yuan-sign
        // prefix, while the group price uses PriceTextView's own formatting.
        String price = MizheUtils.formatNumber(fightDetail.mOriPrice, 100);
        moreFightsViewHolder.originPrice.setText("￥" + price);
        // Setting the strike-through flags on every bind keeps reused cards struck through;
        // setFlags replaces the paint's other flags.
        moreFightsViewHolder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG + Paint.ANTI_ALIAS_FLAG);
        // The listener is set on the inner container rather than on the row view.
        moreFightsViewHolder.container.setOnClickListener(new MoreFightClickListener(this, fightDetail, position));
    }

    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataItemCount() {
        return this.data.size();
    }

    final class MoreFightsViewHolder extends RecyclerView.ViewHolder {
        CustomDraweeView banner;
        RelativeLayout container;
        TextView title;
        PriceTextView price;
        TextView originPrice;
        TextView groupNum;

        public MoreFightsViewHolder(View itemView) {
            super(itemView);
            banner = (CustomDraweeView) itemView.findViewById(R.id.group_buying_img);
            container = (RelativeLayout) itemView.findViewById(R.id.main_container);
            title = (TextView) itemView.findViewById(R.id.group_buying_title);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            groupNum = (TextView) itemView.findViewById(R.id.tv_num_in_group);
        }
    }
}

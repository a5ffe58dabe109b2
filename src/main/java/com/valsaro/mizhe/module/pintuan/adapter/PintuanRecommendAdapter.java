/*
 * Binds recommended group-buy products into one card layout showing a thumbnail, title, price,
 * description and a struck-through original price. While binding it also records each distinct
 * product and view holder it has shown in two public lists. The thumbnail height is fixed in the
 * holder from the screen width.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.model.PintuanProduct;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐列表适配器.
 */
public final class PintuanRecommendAdapter<T extends PintuanProduct> extends LoadMoreAdapter<PintuanProduct> {
    /**
     * Filled in onBindCustomViewHolder. Membership is tested with indexOf, so duplicates are
     * judged by PintuanProduct.equals, and each bind scans both lists linearly.
     */
    public List<PintuanProduct> items = new ArrayList<>();
    public List<RecyclerView.ViewHolder> boundHolders = new ArrayList<>();

    public PintuanRecommendAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public final int getCustomItemViewType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateCustomViewHolder(ViewGroup viewGroup, int i) {
        return new RecommendViewHolder(LayoutInflater.from(mContext).inflate(R.layout.pintuan_custom_recommend_item, viewGroup, false));
    }

    @Override
    public final void onBindCustomViewHolder(RecyclerView.ViewHolder t, int i) {
        RecommendViewHolder holder = (RecommendViewHolder) t;
        PintuanProduct product = getItem(i);
        if (items.indexOf(product) < 0){
            items.add(product);
        }
        if (boundHolders.indexOf(t) < 0){
            boundHolders.add(t);
        }
        FrescoHelper.newRequestWrapper().load(product.getUrl()).asProductImage().setSize160().into(holder.thumbView);
        holder.descView.setText(product.getTitle());
        // The current price goes through createSmallPriceSpan, while the original price below is
        // plain "￥" plus formatYuan.
        holder.priceView.setText(FightTextUtils.createSmallPriceSpan(String.format("￥%s", FightTextUtils.formatYuan(product.getPrice()))));
        holder.countView.setText(product.getDesc());
        holder.oriPriceView.setText(String.format("￥%s", FightTextUtils.formatYuan(product.getOriPrice())));
    }

    @Override
    public final int getCustomItemCount() {
        return mData.size();
    }

    private static final class RecommendViewHolder extends RecyclerView.ViewHolder {
        CustomDraweeView thumbView;
        TextView descView;
        TextView priceView;
        TextView oriPriceView;
        TextView countView;

        public RecommendViewHolder(View view) {
            super(view);
            this.thumbView = (CustomDraweeView) view.findViewById(R.id.siv_thumb);

            int screenWidth = FightTextUtils.getScreenWidth();
            // The thumbnail height is half of (screen width − 6dp). If dpToPx(6) returns 18 on a
            // 1080-pixel screen, the height is (1080 − 18) / 2 = 531 px.
            thumbView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (screenWidth - FightTextUtils.dpToPx(6)) / 2));
            this.descView = (TextView) view.findViewById(R.id.tv_desc);

            this.priceView = (TextView) view.findViewById(R.id.tv_price);
            this.oriPriceView = (TextView) view.findViewById(R.id.tv_ori_price);
            // setFlags replaces all paint flags, so these two are the only flags left on this
            // view's paint.
            this.oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            this.countView = (TextView) view.findViewById(R.id.tv_count);
        }
    }
}

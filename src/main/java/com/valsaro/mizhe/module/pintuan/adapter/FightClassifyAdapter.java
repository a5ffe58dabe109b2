/*
 * Shows a list of group-buy products as cards in a RecyclerView, with one card layout for every
 * row. The constructor takes the host activity, which must be a FightClassifyActivity. Binding
 * reads each row from the inherited item list and sizes the image to a square half the screen
 * wide. It then loads the main and label images, fills in the title, joined count and prices, and
 * attaches a FightClassifyClickListener. That listener carries the item and its bound position, so
 * a tap can open the product and log the click.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.activity.FightClassifyActivity;
import com.valsaro.mizhe.module.pintuan.model.FightClassifyItem;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

public final class FightClassifyAdapter extends LoadMoreAdapter<Object> {

    /**
     * Kept as the concrete activity type so the click listener can read its tab and sort type for
     * analytics.
     */
    FightClassifyActivity activity;

    public FightClassifyAdapter(Activity activity) {
        super(activity, new ArrayList<Object>());
        // The cast throws ClassCastException if any other Activity is passed, so this adapter only
        // works inside FightClassifyActivity.
        this.activity = (FightClassifyActivity) activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.fight_classify_item, parent, false);
        return new FightClassifyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FightClassifyHolder fcHolder = (FightClassifyHolder) holder;
        // Every entry in the list must be a FightClassifyItem; any other object makes this cast
        // fail.
        FightClassifyItem item = (FightClassifyItem) getItem(position);
        // Half the screen width is used for both sides, so the image is square; on a
        // 1080-pixel-wide screen that gives 540 by 540.
        int width = (int) (FightTextUtils.getScreenWidth() / 2f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        fcHolder.image.setLayoutParams(params);
        FrescoHelper.newRequestWrapper().setUrl(item.mImg).setSize320().into(fcHolder.image);
        // The label view is hidden again when there is no label URL; otherwise a recycled holder
        // would keep showing the previous row's label.
        if (!TextUtils.isEmpty(item.mLabelImg)) {
            fcHolder.labelImage.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().setUrl(item.mLabelImg)
                    .setSmallImageType().setPlaceholderResId(-1).into(fcHolder.labelImage);
        } else {
            fcHolder.labelImage.setVisibility(View.GONE);
        }
        fcHolder.title.setText(item.mTitle);
        fcHolder.groupNum.setText(item.mGroupInNum + "人参团");
        fcHolder.groupPrice.setPriceCompat(item.mGroupPrice);
        String oriPrice = FightTextUtils.formatYuan(item.mOriPrice);
        fcHolder.originPrice.setText("\uffe5" + oriPrice);
        //给删除线
        fcHolder.originPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        // A new listener is made on every bind, so it always holds the item and position of the
        // row currently shown in this holder.
        fcHolder.container.setOnClickListener(new FightClassifyClickListener(this, item, position));
    }

    @Override
    public int getItemViewType(int position) {
        // Only one layout is used, so every position reports the same view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class FightClassifyHolder extends RecyclerView.ViewHolder {

        CustomDraweeView image, labelImage;

        TextView title, groupNum;

        TextView originPrice;

        PriceTextView groupPrice;

        RelativeLayout container;

        public FightClassifyHolder(View itemView) {
            super(itemView);
            image = (CustomDraweeView) itemView.findViewById(R.id.group_buying_img);
            labelImage = (CustomDraweeView) itemView.findViewById(R.id.iv_label);
            container = (RelativeLayout) itemView.findViewById(R.id.main_container);
            title = (TextView) itemView.findViewById(R.id.group_buying_title);
            groupPrice = (PriceTextView) itemView.findViewById(R.id.tv_price);
            originPrice = (TextView) itemView.findViewById(R.id.tv_origin_price);
            groupNum = (TextView) itemView.findViewById(R.id.tv_num_in_group);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}

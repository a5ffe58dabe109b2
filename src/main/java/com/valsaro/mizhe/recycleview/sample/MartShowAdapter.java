/*
 * Shows a list of mart shows as poster cards and opens a show's detail screen when a card is
 * tapped. addItems appends and clear empties the list, but neither notifies, so callers must call
 * notifyDataSetChanged themselves. onBindViewHolder fills a MartShowViewHolder from one show and
 * sizes the poster to a height computed once in the constructor. It then picks the time label and
 * its colour from where the current moment falls relative to the show's begin and end times.
 */
package com.valsaro.mizhe.recycleview.sample;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.DisplayUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class MartShowAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<MartShow> items;
    /**
     * Poster height in pixels, shared by every row and computed once from the screen width at
     * construction.
     */
    private int imageHeight;

    public MartShowAdapter(Activity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
        // 卡片左右间距为16+16
        int width = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(32.0F);
        // Keeps a 608:285 width-to-height ratio with integer division. For example, a 1080px
        // screen where 32dp is 48px gives a width of 1032 and a height of 1032*285/608 = 483.
        imageHeight = width * 285 / 608;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the layout params of the item layout's root are not
        // applied, so the poster height is set on each bind instead.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_martshow_poster, null);
        return new MartShowViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MartShowViewHolder viewHolder = (MartShowViewHolder) holder;
        MartShow show = items.get(i);

        if (!TextUtils.isEmpty(show.mMainImg)) {
            // The fixed suffix is appended to the main image URL. A null or empty URL shows the
            // bundled loading image instead.
            FrescoHelper.loadSmallImage(show.mMainImg + "!640x300.jpg", viewHolder.imageView);
        } else {
            viewHolder.imageView.setImageResource(R.mipmap.img_loading_640_300);
        }
        // Set on every bind because holders are recycled. Only the height changes; the width comes
        // from the layout.
        viewHolder.imageView.getLayoutParams().height = imageHeight;
        viewHolder.titleView.setText(show.mTitle);
        viewHolder.discountView.setText(show.mPromotion);

        //显示时间
        if (TimeUtils.elapsedSince(show.mBeginTime) > 0) {
            if (TimeUtils.elapsedSince(show.mEndTime) < 0) {
                // offset is negative in this branch, so negating it gives the remaining amount.
                // For example, -3600 is formatted as 3600.
                long offset = TimeUtils.elapsedSince(show.mEndTime);
                String text = "剩" + TimeUtils.formatDuration(-offset);
                viewHolder.timeView.setText(text);

                // Red when fewer than 86400 units remain, grey otherwise. For example, -500 is
                // greater than -86400 and shows red, while -90000 shows grey.
                if (TimeUtils.elapsedSince(show.mEndTime) > -86400) {
                    viewHolder.timeView.setTextColor(activity.getResources().getColor(R.color.bg_red));
                } else {
                    viewHolder.timeView.setTextColor(activity.getResources().getColor(R.color.text_main_99));
                }
            } else {
                viewHolder.timeView.setText(R.string.closed);
                viewHolder.timeView.setTextColor(activity.getResources().getColor(R.color.text_main_99));
            }
        } else {
            String time = TimeUtils.formatSmartTime(show.mBeginTime);
            viewHolder.timeView.setText(time + "开抢");
            viewHolder.timeView.setTextColor(activity.getResources().getColor(R.color.bg_green));
        }

        // 满减
        if (!TextUtils.isEmpty(show.mManJianPromotion)) {
            viewHolder.noticeView.setVisibility(View.VISIBLE);
            viewHolder.noticeView.setText(show.mManJianPromotion);
        } else {
            // Hidden explicitly so a recycled row that showed a notice for an earlier show does
            // not keep it.
            viewHolder.noticeView.setVisibility(View.GONE);
        }
        // A new listener on each bind ties the click to the show now in this row, not the one the
        // holder first displayed.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, show));
    }

    /**
     * Wraps the show in a fresh MartshowInfo with only martShow set, and passes it to the
     * navigator with the activity as context.
     */
    protected final void openMartShow(MartShow martShow) {
        MartshowInfo mMartShowInfo = new MartshowInfo();
        mMartShowInfo.martShow = martShow;
        ActivityNavigator.openMartShowInfo(activity, mMartShowInfo);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the view; MartShowListener follows it with addItems and
     * notifyDataSetChanged.
     */
    public final void clear() {
        if (this.items != null)
            this.items.clear();
    }

    /**
     * Appends in order with no de-duplication, so a show returned on two pages appears twice. A
     * null list throws.
     */
    public final void addItems(List<MartShow> items) {
        this.items.addAll(items);
    }

    /**
     * Looks up the row's child views by id once, when the holder is created, so binding does no
     * lookups.
     */
    public static final class MartShowViewHolder extends RecyclerView.ViewHolder {

        CustomDraweeView imageView;
        TextView noticeView;
        TextView discountView;
        TextView titleView;
        TextView timeView;

        public MartShowViewHolder(View itemView) {
            super(itemView);
            imageView = (CustomDraweeView) itemView.findViewById(R.id.iv_main_img);
            noticeView = (TextView) itemView.findViewById(R.id.tv_promotion_notice);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount_info);
            titleView = (TextView) itemView.findViewById(R.id.tv_tile);
            timeView = (TextView) itemView.findViewById(R.id.tv_time_desc);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}

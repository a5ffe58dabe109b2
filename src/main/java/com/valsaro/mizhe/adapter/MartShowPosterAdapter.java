/*
 * Binds a list of MartShow sales to poster-style rows: a large main image scaled to screen width,
 * a title, promotion texts, optional tag icons and a countdown or start-time label. Callers may
 * set the image's pixel size with setImageSize before rows are drawn, which changes both the size
 * requested from the image loader and the row's display height. Each bound row gets a
 * MartShowPosterClickListener that logs an analytics event tagged with the category set through
 * setCategory and then calls openShow to go to the detail page.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PromotionIconRenderer;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ViewHolders;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.LinkedList;

public final class MartShowPosterAdapter extends InflaterAdapter {

    /**
     * Package-visible so MartShowPosterClickListener can attach it to the click analytics event;
     * it stays null until setCategory is called.
     */
    String category;
    /**
     * Read once when the adapter is built; if it is 0, setImageSize leaves the default size and
     * height in place.
     */
    private int screenWidth = MizheUtils.getScreenWidth();
    /**
     * Zero in either dimension means no custom size was given, and getView then requests the
     * default 750x350 size.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Keeps the 750:350 ratio at full screen width, e.g. a 1080-pixel screen gives 1080 * 350 /
     * 750 = 504; integer division drops any fraction.
     */
    private int displayHeight = screenWidth * 350 / 750;

    public MartShowPosterAdapter(Activity activity) {
        super(activity, new LinkedList<MartShow>());
    }

    @Override
    public final Object getItem(int position) {
        return getShow(position);
    }


    /**
     * 设置高度
     *
     * @param width  宽
     * @param height 高
     */
    public final void setImageSize(int width, int height) {
        // Any zero argument is ignored so the height formula never divides by zero; e.g. 750x300
        // on a 1080-pixel screen gives 1080 * 300 / 750 = 432.
        if (width != 0 && height != 0 && screenWidth != 0) {
            imageWidth = width;
            imageHeight = height;
            displayHeight = screenWidth * height / width;
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final MartShow show = (MartShow) items.get(position);
        ViewHolders.FightItemHolder holder;
        // A recycled row already carries its holder in its tag, so the view lookups run only for
        // newly inflated rows.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes from XML are not
            // applied.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_martshow_poster, null);
            holder = new ViewHolders.FightItemHolder();
            holder.imageOne = (CustomDraweeView) itemView.findViewById(R.id.iv_main_img);
            holder.titleOne = (TextView) itemView.findViewById(R.id.tv_promotion_notice);
            holder.titleTwo = (TextView) itemView.findViewById(R.id.tv_discount_info);
            holder.priceOne = (TextView) itemView.findViewById(R.id.tv_tile);
            holder.priceTwo = (TextView) itemView.findViewById(R.id.tv_time_desc);
            holder.imageTwo = (CustomDraweeView) itemView.findViewById(R.id.iv_coupon_img);
            holder.imageThree = (CustomDraweeView) itemView.findViewById(R.id.iv_right_tag);
            holder.imageFour = (CustomDraweeView) itemView.findViewById(R.id.iv_left_tag);
            holder.container = (LinearLayout) itemView.findViewById(R.id.ll_img_tags);
            holder.rootView = itemView;
            itemView.setTag(holder);
        } else {
            holder = (ViewHolders.FightItemHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(show.mMainImg)) {
            // This size string goes into the image request; it matches the dimensions given to
            // setImageSize, or 750x350 by default.
            String size = "750x350";
            if (imageWidth != 0 && imageHeight != 0) {
                size = imageWidth + "x" + imageHeight;
            }

            FrescoHelper.newRequestWrapper().setUrl(show.mMainImg).setSize(size).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large).into(holder.imageOne);
        } else {
            holder.imageOne.setImageResource(R.mipmap.img_loading_large);
        }
        // Set on every bind because the height can change after setImageSize and recycled rows
        // keep their old layout params.
        holder.imageOne.getLayoutParams().height = displayHeight;
        holder.priceOne.setText(show.mTitle);
        holder.titleTwo.setText(show.mPromotion);
        // A positive value for the begin time takes the started branch; otherwise the row shows
        // the start time with a green label.
        if (TimeUtils.elapsedSince(show.mBeginTime) > 0) {
            if (TimeUtils.elapsedSince(show.mEndTime) < 0) {
                String remain = "剩" + TimeUtils.formatDuration(-TimeUtils.elapsedSince(show.mEndTime));
                holder.priceTwo.setText(remain);
                // less than one day left
                if (TimeUtils.elapsedSince(show.mEndTime) > -24 * 3600) {
                    holder.priceTwo.setTextColor(activity.getResources().getColor(R.color.bg_red));
                } else {
                    holder.priceTwo.setTextColor(activity.getResources().getColor(R.color.text_main_99));
                }
            } else {
                // Once the end time is reached the row shows the closed text in grey.
                holder.priceTwo.setText(R.string.closed);
                holder.priceTwo.setTextColor(activity.getResources().getColor(R.color.text_main_99));
            }
        } else {
            String start = TimeUtils.formatSmartTime(show.mBeginTime);
            holder.priceTwo.setText(start + "开抢");
            holder.priceTwo.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_green_color2));
        }
        // Each optional element is set to VISIBLE or GONE on every bind, since a recycled row may
        // still show the previous show's element.
        if (!TextUtils.isEmpty(show.mManJianPromotion)) {
            holder.titleOne.setVisibility(View.VISIBLE);
            holder.titleOne.setText(show.mManJianPromotion);
        } else {
            holder.titleOne.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(show.mCouponIcon)) {
            holder.imageTwo.setVisibility(View.VISIBLE);
            FrescoHelper.loadImage(show.mCouponIcon, holder.imageTwo);
        } else {
            holder.imageTwo.setVisibility(View.GONE);
        }
        // Tag icons for the show's icon promotions are drawn into the container by
        // PromotionIconRenderer.
        PromotionIconRenderer.renderIconPromotions(activity, show.mIconPromotions, holder.container);
        if (!TextUtils.isEmpty(show.labelImgTr)) {
            holder.imageThree.setVisibility(View.VISIBLE);
            FrescoHelper.loadImage(show.labelImgTr, holder.imageThree);
        } else {
            holder.imageThree.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(show.evening_icon)) {
            holder.imageFour.setVisibility(View.VISIBLE);
            FrescoHelper.loadImage(show.evening_icon, holder.imageFour);
        } else {
            holder.imageFour.setVisibility(View.GONE);
        }
        // A fresh listener per bind ties the click to the show now in this row, not to the one a
        // recycled view held before.
        holder.rootView.setOnClickListener(new MartShowPosterClickListener(this, show));
        return holder.rootView;
    }

    /**
     * Returns null instead of throwing when the position is out of range or the item is not a
     * MartShow; the exception is only printed.
     */
    private MartShow getShow(int position) {
        MartShow show = null;
        try {
            show = (MartShow) items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    /**
     * Wraps the show in a new MartshowInfo and opens its detail page. Called from
     * MartShowPosterClickListener.
     */
    protected final void openShow(MartShow show) {
        MartshowInfo info = new MartshowInfo();
        info.martShow = show;
        ActivityNavigator.openMartShowInfo(activity, info);
    }

    public final void setCategory(String category) {
        this.category = category;
    }
}

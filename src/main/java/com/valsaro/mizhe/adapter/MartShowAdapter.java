/*
 * Base for home-page list adapters that mix mart-show cards in between the rows of ordinary items.
 * Subclasses use isMsSectionPosition to decide whether a list position holds a card and then call
 * getMartShowView to build it. The cards come from a separate list kept in step by
 * updateMartShows, and every sixth position from 6 onward maps to the next card. Each card wires
 * three listeners, one for the card and one for each of its two products, and all three call back
 * into trackMartShowClick to open the show page and log the click.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.MSItem;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.ViewHolders;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MartShowAdapter extends BaseHomeTuanAdapter<Object> {

    /**
     * This list is kept apart from the inherited items; card k sits at list position (k+1)*6.
     */
    private List<MartShow> martShows = new ArrayList<>();

    public MartShowAdapter(Activity activity, List<Object> items, Fragment fragment) {
        super(activity, items, fragment);
    }

    /**
     * 获取米折专场View
     */
    protected final View getMartShowView(final int pos, View convertView) {
        ViewHolders.BrandItemHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_martshow_new_layout, null);
            holder = new ViewHolders.BrandItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolders.BrandItemHolder) convertView.getTag();
        }

        // For example, position 6 maps to card 0 and position 12 to card 1. The clamp guards
        // positions below 6, which would otherwise give -1.
        int realPos = pos / 6 - 1;// 在MartShows里面的实际位置
        if (realPos < 0) {
            realPos = 0;
        }

        final MartShow martShow = martShows.get(realPos);
        // The padding is set before the null check, so even an empty card keeps its spacing.
        holder.itemView.setPadding(0, MizheUtils.dpToPx(5), 0, MizheUtils.dpToPx(8));

        if (martShow == null)
            return holder.itemView;

        holder.itemView.setOnClickListener(new MartShowClickListener(this, martShow, pos));

        holder.brandName.setText(martShow.mBrand);
        holder.brandTitle.setText(martShow.mTitle);
        FrescoHelper.newRequestWrapper().setUrl(martShow.mLogo).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro)
                .into(holder.brandLogo);
        holder.brandLogo.setBorder2(activity.getResources().getColor(R.color.color_16000000), 1);
        // The two product slots need at least two entries. With fewer, the card shows only its
        // brand header.
        if (martShow.mHomeMsItems == null || martShow.mHomeMsItems.size() < 2)
            return holder.itemView;
        MSItem firstItem = martShow.mHomeMsItems.get(0);
        MSItem secondItem = martShow.mHomeMsItems.get(1);
        if (firstItem == null || secondItem == null)
            return holder.itemView;

        // 第一个item数据
        FrescoHelper.newRequestWrapper().setUrl(firstItem.img).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
                .into(holder.firstItemImg);
        holder.firstItemTitle.setText(firstItem.mTitle);
        holder.firstItemPrice.setPrice(firstItem.mPrice);
        // The original price is divided by 100 and shown with two decimals, so 12990 appears as
        // ￥129.90.
        holder.firstItemOriPrice.setText(String.format("￥%.2f", firstItem.mPriceOri / 100.0));
        // The label is hidden first because the holder is recycled and may still show a label from
        // another card; it is made visible again only when this product has one.
        holder.firstItemLabelImg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(firstItem.mLabel)) {
            holder.firstItemLabelImg.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().setDefaultImageType().setUrl(firstItem.mLabel)
                    .setPlaceholderResId(-1).into(holder.firstItemLabelImg);
        }

        // 第二个item数据
        FrescoHelper.newRequestWrapper().setUrl(secondItem.img).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
                .into(holder.secondItemImg);
        holder.secondItemTitle.setText(secondItem.mTitle);
        holder.secondItemPrice.setPrice(secondItem.mPrice);
        holder.secondItemOriPrice.setText(String.format("￥%.2f", secondItem.mPriceOri / 100.0));
        holder.secondItemLabelImg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(secondItem.mLabel)) {
            holder.secondItemLabelImg.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().setDefaultImageType().setUrl(secondItem.mLabel)
                    .setPlaceholderResId(-1).into(holder.secondItemLabelImg);
        }

        // 拼团头像
        holder.fightAvatarContainer.removeAllViews();
        if (martShow.mAvatarList != null && !martShow.mAvatarList.isEmpty()) {
            int len = martShow.mAvatarList.size();
            for (int i = 0; i < len; i++) {
                View itemView = activity.getLayoutInflater().inflate(R.layout.avatart_round, null);
                CustomDraweeView iconIv = (CustomDraweeView) itemView.findViewById(R.id.iv_avatar);
                // Each avatar is 24dp square with a 6dp gap on its right and is centered
                // vertically in the row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MizheUtils.dpToPx(24), MizheUtils.dpToPx(24));
                lp.setMargins(0, 0, MizheUtils.dpToPx(6), 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                holder.fightAvatarContainer.addView(iconIv, lp);
                FrescoHelper.newRequestWrapper().setDefaultImageType().setUrl(martShow.mAvatarList.get(i))
                        .setPlaceholderResId(-1).into(iconIv);
            }
        }
        // 拼团文案
        holder.fightBuyTips.setText(MizheUtils.formatCount(martShow.mBuyInfo) + "人已团");
        // 第一个item点击事件
        holder.itemFirst.setOnClickListener(new MartShowFirstItemClickListener(this, martShow, pos, firstItem));
        // 第二个item点击事件
        holder.itemSecond.setOnClickListener(new MartShowSecondItemClickListener(this, martShow, pos, secondItem));

        return holder.itemView;

    }

    /**
     * 跳转到米折专场详情页面，并且发送事件数据统计
     *
     * @param itemId 商品的Iid
     */
    void trackMartShowClick(int eventId, int position, int itemId) {
        // The MartshowInfo carries only the event id and the product id, and a product id of 0
        // comes from a tap on the card itself. The page is opened first, and then the same three
        // values are logged against the fragment.
        MartshowInfo info = new MartshowInfo();
        info.martShow = new MartShow();
        info.martShow.mEId = eventId;
        info.mIId = itemId;
        ActivityNavigator.openMartShowInfo(activity, info);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("event_id", eventId);
        params.put("position", position);
        params.put("iid", itemId);
        AnalyseTracker.getInstance().trackEvent(fragment, "米折首页_专场_点击", params);
    }

    /**
     * A null or empty list is ignored entirely, so clear=true with nothing to add keeps the old
     * cards. No change notification is sent here.
     */
    public final void updateMartShows(List<MartShow> martShows, boolean clear) {
        if (!ObjectUtils.isEmpty2(martShows)) {
            if (clear)
                this.martShows.clear();
            this.martShows.addAll(martShows);
        }
    }

    protected final int getMartShowCount() {
        return martShows.size();
    }

    protected final boolean isMsSectionPosition(int pos) {
        // 通过position来判断，是否是专场的位置
        // 判断pos大于0：第一个位置不需要展示专场，pos 取余 6 等于0 证明是需要展示专场的位置
        // pos 除以 6 的商 小于等于 martShows 的size 防止数组越界
        // 最 后 判 断
        // martShows.get(pos / 6 - 1) 是否为空 和 是否有米折专场下面的商品
        if (pos > 0 && pos % 6 == 0 && pos / 6 <= getMartShowCount()) {
            int realPos = pos / 6 - 1;
            if (realPos < 0)
                realPos = 0;
            MartShow msHome = martShows.get(realPos);
            if (msHome != null && msHome.mHomeMsItems != null && !msHome.mHomeMsItems.isEmpty()) {
                return true;
            }
        }
        return false;
    }


}

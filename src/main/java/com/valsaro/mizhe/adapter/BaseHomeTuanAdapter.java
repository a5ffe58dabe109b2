/*
 * Base adapter for home-page group-buy lists that lays items out two per row. getDoubleRowView
 * turns a row position into two item indexes and fills a left and a right container through
 * getSingleItemView. getSingleItemView binds one HomeCommonItem from the inherited items list into
 * a cached GridItemHolder. Each bound cell gets a HomeItemClickListener, which opens the product
 * detail and then calls the subclass's onItemClicked. The tab type from setTabType decides whether
 * the first row gets top padding and whether the count line reads as collected instead of joined;
 * disableTopPadding also removes that padding.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.HomeCommonItem;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ViewHolders.GridItemHolder;
import com.valsaro.mizhe.utils.ViewHolders.HeaderHolder;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 首页 列表 基类 adapter
 */
public abstract class BaseHomeTuanAdapter<T> extends InflaterAdapter<T> {

    protected String pageKey;

    protected String subTitle;

    protected Fragment fragment;

    /**
     * Tab key compared with "all" (no first-row top padding) and "next" (count reads as
     * collected); null or empty matches neither.
     */
    private String tabType;

    protected int currentIndex = 0;

    /**
     * Cleared only by disableTopPadding and read only for row 0 in getDoubleRowView.
     */
    private boolean showTopPadding = true;

    public BaseHomeTuanAdapter(final Activity activity, List<T> datas, Fragment fragment) {
        super(activity, datas);
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Called by HomeItemClickListener after the product detail has been opened, with the item's id
     * and its flat index in items (row * 2 + column).
     */
    public abstract void onItemClicked(int iid, int index);


    /**
     * Builds one row holding items position*2 and position*2+1, reusing convertView's HeaderHolder
     * when a view is passed in; e.g. row 3 shows items 6 and 7, and with 7 items the right cell is
     * hidden by getSingleItemView.
     */
    protected final View getDoubleRowView(int position, View convertView) {
        Activity activity = this.activity;
        HeaderHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_double_home_tuan, null);
            holder = new HeaderHolder();
            holder.leftContainer = (RelativeLayout) convertView
                    .findViewById(R.id.ll_product_left);
            holder.rightContainer = (RelativeLayout) convertView
                    .findViewById(R.id.ll_product_right);
            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // Row 0 gets 8dp on top only when the tab is not "all" and top padding was not disabled;
        // every other case gets just the 3dp bottom padding. Both branches set padding on every
        // call because the row view may be recycled from another position.
        if (position == 0 && (!TextUtils.isEmpty(tabType) && tabType.equals("all") ? false : showTopPadding)) {
            holder.rootView.setPadding(0, MizheUtils.dpToPx(8), 0, MizheUtils
                    .dpToPx(3));
        } else {
            holder.rootView.setPadding(0, 0, 0, MizheUtils.dpToPx(3));
        }
        final int start = position * 2;
        for (int i = 0; i < 2; i++) {
            ViewGroup parent = i == 0 ? holder.leftContainer : holder.rightContainer;
            int index = start + i;
            // An empty container means the cell was never inflated, so getSingleItemView inflates
            // into it; after that the container itself carries the GridItemHolder tag and is
            // passed back as convertView.
            if (parent.getChildCount() == 0) {
                getSingleItemView(index, null, parent);
            } else {
                getSingleItemView(index, parent, parent);
            }
        }
        return holder.rootView;
    }

    /**
     * Binds item position into one cell. Inflating with attachToRoot true returns parent, not the
     * inflated layout, so convertView, holder.rootView and the tag all belong to the container,
     * and the lookups below search its children.
     */
    private View getSingleItemView(final int position, View convertView,
                                   ViewGroup parent) {
        Activity activity = this.activity;
        GridItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_home_tab_layout, parent, true);
            holder = new GridItemHolder();
            holder.coverImage = (CustomDraweeView) convertView.findViewById(
                    R.id.iv_product);
            holder.labelImage = (CustomDraweeView) convertView.findViewById(
                    R.id.iv_label);
            holder.logoImage = (CustomDraweeView) convertView.findViewById(R.id.iv_icon_promotion);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_sellout);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_next_tip);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceText = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.oriPriceText = (TextView) convertView.findViewById(R.id.tv_price_ori);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_fight_buy_tips);
            holder.thumbImage = (CustomDraweeView) convertView.findViewById(R.id.iv_first_fight_avatar);
            holder.badgeImage = (CustomDraweeView) convertView.findViewById(R.id.iv_second_fight_avatar);

            holder.rootView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        // An index past the end happens for the right cell of the last row when the item count is
        // odd; INVISIBLE keeps the cell's space while hiding it, and its listener is removed.
        if (position >= items.size()) {
            holder.rootView.setVisibility(View.INVISIBLE);
            holder.rootView.setOnClickListener(null);
            return holder.rootView;
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
        }

        // The cast requires every element of items to be a HomeCommonItem whatever T is; any other
        // type throws ClassCastException here.
        final HomeCommonItem item = (HomeCommonItem) items.get(position);

        currentIndex = 0;

        FrescoHelper.newRequestWrapper().setUrl(item.mImg).setSize320().setSmallImageType()
                .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
                .into(holder.coverImage);
        holder.subtitleText.setText(item.mTitle);
        holder.priceText.setPrice(item.mPrice);
        String tips = "单买价￥" + FightTextUtils.formatYuan(item.mPriceOri);
        holder.oriPriceText.setText(tips);
        holder.tagText.setText(MizheUtils.formatCount(item.mBuyInfo) + "人已团");

        // At most two avatars are shown: none hides both images, one shows only the first, and two
        // or more fill both, with any extra URLs ignored.
        if (item.mAvatarList == null || item.mAvatarList.isEmpty()) {
            holder.thumbImage.setVisibility(View.GONE);
            holder.badgeImage.setVisibility(View.GONE);
        } else if (item.mAvatarList.size() == 1) {
            holder.thumbImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setVisibility(View.GONE);
            FrescoHelper.newRequestWrapper().setUrl(item.mAvatarList.get(0)).setSize160().setSmallImageType()
                    .setPlaceholderResId(R.mipmap.avatar_default)
                    .into(holder.thumbImage);
        } else if (item.mAvatarList.size() >= 2) {
            holder.thumbImage.setVisibility(View.VISIBLE);
            holder.badgeImage.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().setUrl(item.mAvatarList.get(0)).setSize160().setSmallImageType()
                    .setPlaceholderResId(R.mipmap.avatar_default)
                    .into(holder.thumbImage);
            FrescoHelper.newRequestWrapper().setUrl(item.mAvatarList.get(1)).setSize160().setSmallImageType()
                    .setPlaceholderResId(R.mipmap.avatar_default)
                    .into(holder.badgeImage);
        }

        // Item type 2 shows no timing state; other items show a start label before mBeginTime, the
        // over icon after mEndTime, and nothing in between.
        if (item.mItemType == 2) {
            holder.arrowImage.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
        } else {
            if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
                holder.arrowImage.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                String timeStr = new SimpleDateFormat("HH:mm").format(Long.valueOf(item.mBeginTime * 1000L));
                // mBeginTime is in seconds, hence the * 1000 above. The same day as
                // elapsedSince(0L) gives "HH:mm开抢", the isYesterday case adds the "明日" prefix, and
                // any other day shows "即将开抢" with no time.
                if (TimeUtils.isSameDay(item.mBeginTime, TimeUtils.elapsedSince(0L))) {
                    holder.titleText.setText(timeStr + "开抢");
                } else if (TimeUtils.isYesterday(TimeUtils.elapsedSince(0L), item.mBeginTime)) {
                    holder.titleText.setText("明日" + timeStr + "开抢");
                } else {
                    holder.titleText.setText("即将开抢");
                }

            } else if (TimeUtils.elapsedSince(item.mEndTime) > 0) {
                holder.titleText.setVisibility(View.GONE);
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.mipmap.ic_over);
            } else {
                holder.arrowImage.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.GONE);
            }
        }
        // The promotion icon and the label image share a slot; the label check runs second and
        // hides the logo, so when both URLs are set only the label shows.
        if (!TextUtils.isEmpty(item.mIconPromotion)) {
            holder.logoImage.setVisibility(View.VISIBLE);
            holder.labelImage.setVisibility(View.GONE);
            FrescoHelper.newRequestWrapper().setUrl(item.mIconPromotion).setSmallImageType()
                    .setPlaceholderResId(-1)
                    .into(holder.logoImage);
        } else {
            holder.logoImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.mLabelImg)) {
            holder.labelImage.setVisibility(View.VISIBLE);
            holder.logoImage.setVisibility(View.GONE);
            FrescoHelper.newRequestWrapper().setUrl(item.mLabelImg).setSmallImageType()
                    .setPlaceholderResId(-1)
                    .into(holder.labelImage);
        } else {
            holder.labelImage.setVisibility(View.GONE);
        }

        // Must follow the join count set above: on the "next" tab the same mBuyInfo count is
        // relabelled as a collected count.
        if (isNextTab())
            holder.tagText.setText(MizheUtils.formatCount(item.mBuyInfo) + "人已收藏");

        // A new listener is made on each bind so it captures this cell's current item and index,
        // not those from the view's earlier use.
        holder.rootView.setOnClickListener(new HomeItemClickListener(this, item, position));
        return holder.rootView;
    }

    protected final boolean isNextTab() {
        return !TextUtils.isEmpty(tabType) && tabType.equals("next");
    }

    //去掉最上面的padding
    protected final void disableTopPadding() {
        showTopPadding = false;
    }

    public final void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public final void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public final void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}

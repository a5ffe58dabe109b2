/*
 * Shows the user's saved products as a two-column grid split into ongoing, upcoming and ended
 * sections, each led by a header row. append and refreshData sort items into the section lists by
 * status and begin time. getCount turns each list into one header plus one row per pair of items,
 * and getView maps a list position to a header or to a row of one section. getCustomView fills a
 * row's two slots, and bindSingleView binds one item into a slot, hiding the slot when it falls
 * past the end of its section. The counts are refreshed only in getCount, which must run after the
 * section lists change and before rows are drawn.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.CollectionMBProductFragment;
import com.valsaro.mizhe.model.FavorItem;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionMBProductAdapter extends MizheBaseAdapter<FavorItem> {

    /**
     * Section lists hold the same item objects as mData; only append, refreshData and clear change
     * them.
     */
    private List<FavorItem> ongoingList = new ArrayList<FavorItem>();
    private List<FavorItem> upcomingList = new ArrayList<FavorItem>();
    private List<FavorItem> endedList = new ArrayList<FavorItem>();
    /**
     * Row counts per section with the header included, where each row holds two items; recomputed
     * by getCount.
     */
    private int ongoingCount = 0;
    private int upcomingCount = 0;
    private int endedCount = 0;

    private boolean wifiAvailable = Utils.isWifiAvailable(MizheApplication.getApp());

    boolean editMode;//编辑模式
    /**
     * Edit-mode selection keyed by an item's flat index (ongoing first, then upcoming, then
     * ended); an item is selected only when its key maps to true.
     */
    HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    CollectionMBProductFragment fragment;

    /**
     * Starts with an empty list, so items arrive only through append.
     */
    public CollectionMBProductAdapter(Activity act, CollectionMBProductFragment fg) {
        super(act, new ArrayList<FavorItem>());
        this.fragment = fg;
    }

    public void changeMode(boolean boo) {
        editMode = boo;
    }

    public boolean getChange() {
        return editMode;
    }

    public HashMap<Integer, Boolean> getMap() {
        return selectedMap;
    }

    public void clearMap() {
        selectedMap.clear();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers sit at 0, ongoingCount and ongoingCount + upcomingCount. Separate types stop
        // ListView from handing a header to getCustomView as convertView, whose tag must be a
        // ViewHolder.
        if (position == 0 || position == ongoingCount || position == ongoingCount + upcomingCount) {
            return 0;
        } else {
            return 1;
        }
    }

    private View createHeaderView(int section) {
        View headerView;
        // A new header is inflated on every call; header rows are never recycled.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_section_header, null);

        TextView sectionTv = (TextView) headerView.findViewById(R.id.header_text);
        View splitLineIv = headerView.findViewById(R.id.header_line);
        // Top spacing is 12dp when this header is the first row of the whole list and 4dp when a
        // section above it has rows.
        switch (section) {
            case 0:
                sectionTv.setText("正在特卖");
                splitLineIv.setBackgroundColor(Color.parseColor("#ff4965"));
                headerView.setPadding(0, Utils.dip2px(mActivity, 12), 0, 0);
                break;
            case 1:
                sectionTv.setText("即将开抢");
                splitLineIv.setBackgroundColor(Color.parseColor("#7dcc08"));
                if (ongoingCount == 0)
                    headerView.setPadding(0, Utils.dip2px(mActivity, 12), 0, 0);
                else
                    headerView.setPadding(0, Utils.dip2px(mActivity, 4), 0, 0);
                break;
            case 2:
                sectionTv.setText("特卖已结束");
                splitLineIv.setBackgroundColor(Color.parseColor("#bebebe"));
                if (ongoingCount == 0 && upcomingCount == 0)
                    headerView.setPadding(0, Utils.dip2px(mActivity, 12), 0, 0);
                else
                    headerView.setPadding(0, Utils.dip2px(mActivity, 4), 0, 0);
                break;
        }
        return headerView;
    }

    /**
     * position is the row within its section, and the last argument is the section number (0, 1 or
     * 2) that getView passes, which bindSingleView receives as section.
     */
    public View getCustomView(int position, View convertView, final ViewGroup parent, int position2) {
        View menuRoot;
        ViewHolder holder;
        if (convertView == null) {
            menuRoot = LayoutInflater.from(mActivity).inflate(R.layout.item_odd_even_slot, null);
            holder = new ViewHolder();
            holder.oddSlot = (RelativeLayout) menuRoot.findViewById(R.id.odd_slot);
            holder.evenSlot = (RelativeLayout) menuRoot.findViewById(R.id.even_slot);
            menuRoot.setTag(holder);
        } else {
            menuRoot = convertView;
            holder = (ViewHolder) menuRoot.getTag();
        }

        int padding = Utils.dip2px(mActivity, 8);
        // Only the first row of a section gets top padding, which leaves a gap under the header.
        if (position == 0) {
            menuRoot.setPadding(0, padding, 0, padding);
        } else {
            menuRoot.setPadding(0, 0, 0, padding);
        }


        ViewGroup slot = null;
        int index = -1;

        index = 2 * position;
        // Row r covers item 2r in the left slot and item 2r + 1 in the right slot; e.g. row 1
        // holds items 2 and 3.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                slot = holder.oddSlot;
            } else {
                slot = holder.evenSlot;
            }

            index = 2 * position + i;
            // 懒加载，当该view中有View的时候，直接传进去复用，不重新new
            if (slot.getChildCount() == 0) {
                // With a null convertView, bindSingleView inflates with attachToRoot true, which
                // returns the slot itself. The holder therefore becomes the slot's tag, and the
                // slot can be passed back as convertView on later binds.
                bindSingleView(index, null, slot, position2);
            } else {
                bindSingleView(index, slot, slot, position2);
            }
        }

        return menuRoot;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View contentView = null;
        // Each branch subtracts the rows of earlier sections; local row 0 is the header, and local
        // row minus one is passed on as the row index.
        if (position < ongoingCount) {
            if (position == 0) {
                contentView = createHeaderView(0);
            } else {
                contentView = getCustomView(position - 1, convertView, parent, 0);
            }
        } else if (position < ongoingCount + upcomingCount) {
            position -= ongoingCount;
            if (position == 0) {
                contentView = createHeaderView(1);
            } else {
                contentView = getCustomView(position - 1, convertView, parent, 1);
            }
        } else {
            position = position - ongoingCount - upcomingCount;
            if (position == 0) {
                contentView = createHeaderView(2);
            } else {
                contentView = getCustomView(position - 1, convertView, parent, 2);
            }
        }

        return contentView;
    }

    private View bindSingleView(int position, View convertView, ViewGroup parent, int section) {

        SingleViewHolder holder;
        View contentView;
        // A reused slot brings its SingleViewHolder as its tag, so the id lookups run only on
        // first inflation.
        if (convertView == null) {
            contentView = LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_favor_mb_product, parent, true);
            holder = new SingleViewHolder();

            holder.description = (TextView) contentView.findViewById(R.id.description_text);
            holder.productImage = (CustomDraweeView) contentView.findViewById(R.id.iv_product);
            holder.price = (TextView) contentView.findViewById(R.id.price);
            holder.originPrice = (TextView) contentView.findViewById(R.id.origin_price);
            holder.discount = (TextView) contentView.findViewById(R.id.discount_price);
            holder.upcomingIcon = (CustomImageView) contentView.findViewById(R.id.overSea);
            holder.priceUnit = (TextView) contentView.findViewById(R.id.priceUnit);
            holder.endOverlay = (RelativeLayout) contentView.findViewById(R.id.end_product_overlay);
            holder.overlayText = (TextView) contentView.findViewById(R.id.ended);

            holder.checkIcon = (CustomImageView) contentView.findViewById(R.id.ivCheck);
            holder.itemRoot = (View) contentView;
            holder.leftSlot = (RelativeLayout) contentView.findViewById(R.id.rl_left_slot);
            holder.leftContainer = (RelativeLayout) contentView.findViewById(R.id.rl_left_container);
            holder.rightContainer = (RelativeLayout) contentView.findViewById(R.id.rl_right_container);
            holder.animation = (CustomImageView) contentView.findViewById(R.id.animation);
            holder.overlayTipIcon = (ImageView) contentView.findViewById(R.id.end_overlay_tip);
            holder.overseaTag = (CustomImageView) contentView.findViewById(R.id.image_oversea);
            holder.badge = (CustomImageView) contentView.findViewById(R.id.badge);
            holder.divider = (View) contentView.findViewById(R.id.divider);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (SingleViewHolder) contentView.getTag();
        }

        FavorItem item = null;
        int count = 0;
        int position2 = 0;
        // position2 is the item's index across the ongoing, upcoming and ended lists in that
        // order; it keys selectedMap and goes to the click listener. item stays null when position
        // is past the end of its section.
        switch (section) {
            case 0:
                count = ongoingList.size();
                if (position < count) {
                    item = ongoingList.get(position);
                }
                position2 = position;
                break;

            case 1:
                count = upcomingList.size();
                if (position < count) {
                    item = upcomingList.get(position);
                }
                position2 = position + ongoingList.size();
                break;
            case 2:
                count = endedList.size();
                if (position < count) {
                    item = endedList.get(position);
                }
                position2 = position + ongoingList.size() + upcomingList.size();
                break;
        }
        // 奇偶块中超出该分组数量的一块不展示
        if (position >= count) {
            // The click listener is removed too, so a hidden slot reused from a filled row does
            // nothing when tapped.
            holder.leftContainer.setVisibility(View.GONE);

            holder.rightContainer.setVisibility(View.GONE);
            holder.itemRoot.setOnClickListener(null);

        } else {
            holder.leftContainer.setVisibility(View.VISIBLE);
            // Only the left container is ever shown; the right one stays hidden in both branches.
            holder.rightContainer.setVisibility(View.GONE);

            if (editMode) {
                holder.checkIcon.setVisibility(View.VISIBLE);

                // A missing key means not selected, and the containsKey check keeps a null from
                // being unboxed.
                if (selectedMap.containsKey(position2)
                        && selectedMap.get(position2)) {
                    holder.checkIcon.setImageResource(R.drawable.select_selected);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.select_normal);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            Resources res = mActivity.getResources();
            // Each product image is a square half as wide as the screen less 24dp; e.g. a 1080px
            // screen where 24dp is 72px gives 504px per side.
            int mRealWidth = (int) ((Utils.getWidth(MizheApplication.getApp()) - Utils.dip2px(MizheApplication.getApp(), 24)) / 2.0f);

            RelativeLayout.LayoutParams pram = new RelativeLayout.LayoutParams(mRealWidth, mRealWidth);
            holder.productImage.setLayoutParams(pram);
            holder.leftSlot.setLayoutParams(pram);

            String priceStr = Utils.deRound(item.price, 100);
            String priceOriStr = Utils.deRound(item.priceOri, 100);
            SpannableString span = new SpannableString(priceStr);
            AbsoluteSizeSpan bigSizeSpan = new AbsoluteSizeSpan(18, true);
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            // The part before the decimal point is drawn 18dp tall and bold, and with no point the
            // whole string is; e.g. 12.50 enlarges 12, while 12 enlarges all of it.
            int flag = priceStr.indexOf('.');
            if (flag < 0) {
                flag = priceStr.length();
            }
            span.setSpan(bigSizeSpan, 0, flag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(styleSpan, 0, flag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.price.setText(span);
            holder.originPrice.setText(priceOriStr);
            // Strike-through is added to the existing paint flags.
            holder.originPrice.getPaint().setFlags(holder.originPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
            holder.priceUnit.setTextColor(res.getColor(R.color.app_main_color));
            holder.price.setTextColor(res.getColor(R.color.app_main_color));
            // Only status 1 shows a timing or stock overlay and hides the badge and divider; any
            // other status drops the overlay and shows the badge and divider.
            if (item.status == 1) {
                holder.badge.setVisibility(View.GONE);
                holder.upcomingIcon.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                // An item that has not begun shows its begin time on a tinted overlay.
                if (TimeUtils.secondsSince(item.gmtBegin) < 0) { // 未开始
                    holder.endOverlay.setVisibility(View.VISIBLE);
                    holder.endOverlay.setBackgroundColor(Color.parseColor("#ccbadc84"));
                    holder.overlayTipIcon.setVisibility(View.GONE);
                    String begin = TimeUtils.formatBeginTime(item.gmtBegin) + "开抢";
                    holder.overlayText.setText(begin);
                    holder.upcomingIcon.setVisibility(View.GONE);

                } else { // 已经开始
                    // Once the item has begun, zero stock takes priority over a tip; a tip shows
                    // with its icon, and with neither there is no overlay.
                    if (item.stock == 0) {
                        holder.endOverlay.setVisibility(View.VISIBLE);
                        holder.endOverlay.setBackgroundColor(Color.parseColor("#34000000"));
                        holder.overlayText.setText(R.string.product_has_saled_out);
                        holder.overlayTipIcon.setVisibility(View.GONE);
                        holder.upcomingIcon.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(item.tip)) {
                        holder.endOverlay.setVisibility(View.VISIBLE);
                        holder.endOverlay.setBackgroundColor(Color.parseColor("#34000000"));
                        holder.overlayText.setText(item.tip);
                        holder.overlayTipIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.endOverlay.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.endOverlay.setVisibility(View.GONE);
                holder.upcomingIcon.setVisibility(View.GONE);
                holder.badge.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }

            // At a discount of 100 or more, the original price and discount are hidden with
            // INVISIBLE, which keeps their space in the layout.
            if (item.discount >= 100) {
                holder.originPrice.setVisibility(View.INVISIBLE);
                holder.discount.setVisibility(View.INVISIBLE);
            } else {
                holder.originPrice.setVisibility(View.VISIBLE);
                holder.discount.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(item.eventType, "oversea")) {
                holder.overseaTag.setVisibility(View.VISIBLE);
            } else {
                holder.overseaTag.setVisibility(View.GONE);
            }
            holder.discount.setText(Utils.deRound(item.discount, 10, 1) + "折");
            holder.description.setText(item.title);
            // Listeners are replaced on every bind so a reused slot acts on the item it now
            // displays.
            holder.itemRoot.setOnClickListener(new ProductClickListener(this, position2, holder, item));
            holder.itemRoot.setOnLongClickListener(new ProductLongClickListener(this));

            // Wifi is checked on every bind: with it the 450x450 image is loaded through
            // displayDefaultImage, and without it the 320x320 image is loaded through
            // FrescoHelper.
            if (Utils.isWifiAvailable(mActivity)) {
                MizheApplication.displayDefaultImage(item.img + "!450x450.jpg",
                        holder.productImage);
            } else {
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(item.img + "!320x320.jpg",
                        holder.productImage);
            }
        }
        return contentView;
    }

    @Override
    public int getCount() {
        // Each non-empty section is one header plus half its item count rounded up; e.g. 3 items
        // give (3 + 1) / 2 + 1 = 3 rows, 4 items also give 3, and an empty section gives 0 and no
        // header.
        if (!ongoingList.isEmpty()) {
            ongoingCount = (ongoingList.size() + 1) / 2 + 1;
        } else {
            ongoingCount = 0;
        }
        if (!upcomingList.isEmpty()) {
            upcomingCount = (upcomingList.size() + 1) / 2 + 1;
        } else {
            upcomingCount = 0;
        }
        if (!endedList.isEmpty()) {
            endedCount = (endedList.size() + 1) / 2 + 1;
        } else {
            endedCount = 0;
        }
        return ongoingCount + upcomingCount + endedCount;
    }

    public void refreshData(List<Integer> deleteInd) {
        List<FavorItem> deleteList = new ArrayList<FavorItem>();
        // deleteInd holds indexes into mData. Items are collected first and then removed by
        // object, because removing by index one at a time would shift later indexes; e.g. indexes
        // 0 and 2 in A, B, C collect A and C and leave B.
        for (int i = 0; i < deleteInd.size(); i++) {
            deleteList.add(mData.get(deleteInd.get(i)));
        }

        for (int i = 0; i < deleteList.size(); i++) {
            mData.remove(deleteList.get(i));
        }
        upcomingList.clear();
        ongoingList.clear();
        endedList.clear();
        // Status 1 items that have begun (secondsSince at or above 0) go to ongoing, status 1
        // items not yet begun go to upcoming, and every other status goes to ended.
        for (FavorItem item : mData) {
            if (item.status == 1) {
                if (TimeUtils.secondsSince(item.gmtBegin) >= 0) {
                    ongoingList.add(item);
                } else {
                    upcomingList.add(item);
                }
            } else {
                endedList.add(item);
            }
        }

    }

    /**
     * header不进入mData
     */
    @Override
    public void append(List<FavorItem> items) {
        super.append(items);
        // Uses the same split as refreshData. Items are placed when appended and move between
        // sections only when refreshData rebuilds the lists.
        for (FavorItem item : items) {
            if (item.status == 1) {
                if (TimeUtils.secondsSince(item.gmtBegin) >= 0) {
                    ongoingList.add(item);
                } else {
                    upcomingList.add(item);
                }
            } else {
                endedList.add(item);
            }
        }
    }

    @Override
    public void clear() {
        // Emptying the section lists makes the next getCount return 0.
        super.clear();
        upcomingList.clear();
        ongoingList.clear();
        endedList.clear();
    }

    /**
     * Holds a row's two slots and is stored as the row view's tag.
     */
    public static class ViewHolder {

        RelativeLayout oddSlot; // 左view
        RelativeLayout evenSlot; // 右view

        protected ViewHolder() {}
    }

    /**
     * Holds one item's views and is stored as the tag of the slot the item was inflated into, so
     * itemRoot is that slot.
     */
    public static class SingleViewHolder {

        CustomDraweeView productImage; // 宝贝图
        CustomImageView checkIcon; // 选中状态
        CustomImageView upcomingIcon; // 将开始
        RelativeLayout endOverlay; // 已结束遮盖
        TextView overlayText; // 遮盖文字
        ImageView overlayTipIcon; // 遮盖文字前的iv
        TextView description; // 描述
        TextView price; // 现价
        TextView originPrice; // 原价
        TextView discount; // 折扣
        TextView priceUnit; // ￥单位
        View itemRoot; // 左或者右，方便设置监听事件

        CustomImageView overseaTag; // 海淘TAG
        CustomImageView badge; // 折扣标
        CustomImageView animation; // animation

        RelativeLayout leftSlot; // left_slot
        RelativeLayout leftContainer; // left_container
        RelativeLayout rightContainer; // right_container
        View divider; // divider

        protected SingleViewHolder() {}
    }
}

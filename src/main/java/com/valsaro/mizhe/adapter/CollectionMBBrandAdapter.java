/*
 * Shows the user's saved brand sales as a list split into three sections (ongoing, upcoming and
 * ended), each led by a header row. append and refreshData sort shows into the three section lists
 * by their begin and end times. getCount turns the list sizes into row counts, and getItemViewType
 * and getView use those counts to map a flat list position to a header or to a show inside one
 * section. getShowView binds one show row and gives it a flat index that keys the edit-mode
 * selection map. The counts are refreshed only in getCount, so it must run after the section lists
 * change and before rows are drawn.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.fragment.CollectionMBBrandFragment;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionMBBrandAdapter extends MizheBaseAdapter<MartShow> {

    /**
     * Section lists hold the same show objects as mData; only append, refreshData and clear change
     * them.
     */
    private List<MartShow> ongoingList = new ArrayList<MartShow>();
    private List<MartShow> upcomingList = new ArrayList<MartShow>();
    private List<MartShow> endedList = new ArrayList<MartShow>();
    /**
     * Row counts per section with the header included, recomputed by getCount; an empty section
     * counts 0 and gets no header either.
     */
    private int ongoingCount = 0;
    private int upcomingCount = 0;
    private int endedCount = 0;

    private boolean wifiAvailable = Utils.isWifiAvailable(MizheApplication.getApp());

    boolean editMode;//编辑模式
    /**
     * Edit-mode selection keyed by a show's flat index (ongoing first, then upcoming, then ended);
     * a show counts as selected only when its key maps to true.
     */
    HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    CollectionMBBrandFragment fragment;
    /**
     * Gap around each show card, 8dp converted to pixels once at construction.
     */
    private int padding;
    private int imageHeight;

    // 统计收藏页的品牌点击，并生成跳转到品牌页的Intent
    static Intent createBrandIntent(CollectionMBBrandAdapter adapter, MartShow martShow) {
        // The analytics event is sent before the Intent is built, so every call is counted as a
        // click whether or not the Intent is later used.
        MobclickAgent.onEvent(adapter.mActivity, "kMartshowClicks", "收藏");
        Intent intent = new Intent(adapter.mActivity, MiBeiBrandActivity.class);
        // The show is wrapped in a fresh MartshowInfo and travels as the martshow_info extra, not
        // as a bare show.
        MartshowInfo info = new MartshowInfo();
        info.martShow = martShow;
        intent.putExtra("martshow_info", info);
        return intent;
    }

    public CollectionMBBrandAdapter(Activity act, List<MartShow> datas, CollectionMBBrandFragment fg) {
        super(act, datas);

        this.padding = Utils.dip2px(act, 8);

        this.fragment = fg;

        int width = Utils.getWidth(act);
        // Worked example: on a 1080px screen where 32dp is 96px, the height is 984 * 285 / 608 =
        // 461px.
        imageHeight = (width - Utils.dip2px(act, 32)) * 285 / 608;//按608*285的图片比例
    }

    /**
     * Only flips the flag; rows show or hide their check icons only when they are bound again.
     */
    public void changeMode(boolean boo) {
        editMode = boo;
    }

    public boolean getChange() {
        return editMode;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up on the next bind.
     */
    public HashMap<Integer, Boolean> getMap() {
        return selectedMap;
    }

    public void clearMap() {
        selectedMap.clear();
    }

    /**
     * 按给定的比例重设品牌图片的高度
     */
    public void setWidhtAndHeight(int width, int height) {
        // The first argument multiplies and the second divides, so passing 285 and 608 reproduces
        // the constructor's height; a zero in any input leaves imageHeight unchanged and also
        // avoids dividing by zero.
        int screenWidth = Utils.getWidth(mActivity);
        if (height != 0 && width != 0 && screenWidth != 0) {
            imageHeight = (screenWidth - Utils.dip2px(mActivity, 32)) * width / height;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers sit at 0, ongoingCount and ongoingCount + upcomingCount; with 2, 0 and 3 shows
        // the counts are 3, 0 and 4, so rows 0 and 3 are headers and the rest are shows. Separate
        // types stop ListView from handing a header to getShowView, which reads a BrandViewHolder
        // tag.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;
        // Each branch subtracts the rows of earlier sections, treats local row 0 as the header and
        // passes local row minus one as the index into that section's list.
        if (position < ongoingCount) {
            if (position == 0) {
                contentView = createHeaderView(0);
                return contentView;
            } else {
                contentView = getShowView(position - 1, convertView, 0);
            }
        } else if (position < ongoingCount + upcomingCount) {
            position -= ongoingCount;
            if (position == 0) {
                contentView = createHeaderView(1);
                return contentView;
            } else {
                contentView = getShowView(position - 1, convertView, 1);
            }
        } else {
            position = position - ongoingCount - upcomingCount;
            if (position == 0) {
                contentView = createHeaderView(2);
                return contentView;
            } else {
                contentView = getShowView(position - 1, convertView, 2);
            }
        }

        return contentView;
    }

    private View getShowView(int position, View convertView, int type) {
        BrandViewHolder holder;

        View menuRoot;
        // A recycled row carries its BrandViewHolder as its tag, so the id lookups run only when a
        // row is first inflated.
        if (convertView == null) {
            menuRoot = LayoutInflater.from(mActivity).inflate(R.layout.list_item_brand, null);
            holder = new BrandViewHolder();

            holder.title = (TextView) menuRoot.findViewById(R.id.title_brand);
            holder.promotion = (TextView) menuRoot.findViewById(R.id.service);
            holder.timeText = (TextView) menuRoot.findViewById(R.id.tv_time);
            holder.shadow = menuRoot.findViewById(R.id.ivShadow);

            holder.manJian = (TextView) menuRoot.findViewById(R.id.tvManJian);
            holder.image = (CustomDraweeView) menuRoot.findViewById(R.id.image_view);
            holder.overSeaIcon = (ImageView) menuRoot.findViewById(R.id.ivOverSea);
            holder.root = (LinearLayout) menuRoot;
            holder.ended = (TextView) menuRoot.findViewById(R.id.ended);
            holder.checkIcon = (CustomImageView) menuRoot
                    .findViewById(R.id.ivCheck);
            menuRoot.setTag(holder);
        } else {
            menuRoot = convertView;
            holder = (BrandViewHolder) menuRoot.getTag();
        }

        // Only the first show of a section gets top padding, which puts a gap under the header
        // while later cards share one 8dp gap.
        if (position == 0) {
            menuRoot.setPadding(padding, padding, padding, padding);
        } else {
            menuRoot.setPadding(padding, 0, padding, padding);
        }

        MartShow show = null;
        int position2 = 0;
        // position2 is the show's index across all three lists in ongoing, upcoming, ended order;
        // it keys selectedMap and is handed to the click listener.
        switch (type) {
            case 0:
                show = ongoingList.get(position);
                position2 = position;
                break;
            case 1:
                show = upcomingList.get(position);
                position2 = position + ongoingList.size();
                break;
            case 2:
                show = endedList.get(position);
                position2 = position + ongoingList.size() + upcomingList.size();
                break;
        }

        if (show != null) {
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

            if (show.mManJianPromotion != null && !"".equals(show.mManJianPromotion)) {
                holder.manJian.setText(show.mManJianPromotion);
                holder.manJian.setVisibility(View.VISIBLE);
                // 204 of 255 leaves the tag background about 80 percent opaque.
                holder.manJian.getBackground().setAlpha(204);
            } else {
                holder.manJian.setVisibility(View.GONE);
            }

            //设置海淘标记
            holder.promotion.setText(show.mPromotion);
            holder.title.setText(show.mTitle);

            if ("oversea".equals(show.mEventType)) {
                holder.overSeaIcon.setVisibility(View.VISIBLE);
            } else {
                holder.overSeaIcon.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind so a recycled row acts on the show it now
            // displays, not the one it displayed before.
            holder.root.setOnClickListener(new BrandClickListener(this, position2, holder, show));
            holder.root.setOnLongClickListener(new BrandLongClickListener(this));

            // The shadow is cleared first and shown again only for an ended show, so recycled rows
            // don't keep it.
            holder.shadow.setVisibility(View.GONE);
            // The code treats a positive secondsSince as a time already passed: begun and not
            // ended gets a countdown, begun and ended gets the ending text under the shadow, and
            // not begun gets the start time.
            if (TimeUtils.secondsSince(show.mBeginTime) > 0) {
                if (TimeUtils.secondsSince(show.mEndTime) < 0) {// 正在开始
                    String timeStr = "还剩" + TimeUtils.formatDuration(-TimeUtils.secondsSince(show.mEndTime));
                    holder.timeText.setText(timeStr);
                    // With under a day left, e.g. 3 hours giving -10800, which is above -86400,
                    // the countdown switches to the main app color.
                    if (TimeUtils.secondsSince(show.mEndTime) > -24 * 3600) {// 小于1天
                        holder.timeText.setTextColor(MizheApplication.getApp().getResources()
                                .getColor(R.color.app_main_color));
                    } else {
                        holder.timeText.setTextColor(MizheApplication.getApp().getResources()
                                .getColor(R.color.black));
                    }
                } else {// 已经结束
                    holder.shadow.setVisibility(View.VISIBLE);
                    holder.timeText.setTextColor(MizheApplication.getApp().getResources()
                            .getColor(R.color.black));
                    holder.timeText.setText(R.string.ending);
                }
            } else {// 准备
                holder.timeText.setTextColor(menuRoot.getResources().getColor(R.color.bg_gray));
                String timeStr = TimeUtils.formatStartTime(show.mBeginTime) + "开抢";
                holder.timeText.setText(timeStr);
            }

            // The height is only overridden when a positive value was computed; otherwise the
            // layout's own height stays.
            if (imageHeight > 0) {
                holder.image.getLayoutParams().height = imageHeight;
            }

            // The placeholder is set explicitly so a recycled row doesn't keep the previous show's
            // image.
            if (!TextUtils.isEmpty(show.mMainImg)) {
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(show.mMainImg, holder.image);
            } else {
                holder.image.setImageResource(R.drawable.default_product);
            }

        }


        return menuRoot;
    }

    @Override
    public int getCount() {
        // Each non-empty section adds one header plus one row per show; e.g. 2, 0 and 3 shows give
        // 3, 0 and 4, a total of 7.
        if (!ongoingList.isEmpty()) {
            ongoingCount = ongoingList.size() + 1;
        } else {
            ongoingCount = 0;
        }
        if (!upcomingList.isEmpty()) {
            upcomingCount = upcomingList.size() + 1;
        } else {
            upcomingCount = 0;
        }
        if (!endedList.isEmpty()) {
            endedCount = endedList.size() + 1;
        } else {
            endedCount = 0;
        }
        return ongoingCount + upcomingCount + endedCount;
    }

    public void refreshData(List<Integer> deleteInd) {
        int s = 0;

        // Matching is by mBId, not by position; s advances only when nothing was removed, so the
        // show that slides into slot s is checked too. E.g. with ids 5, 7, 9 and 5 and 7 to
        // delete, slot 0 loses 5, then 7, and 9 stays.
        while (s < mData.size()) {
            MartShow temp = mData.get(s);
            if (deleteInd.contains(mData.get(s).mBId)) {
                mData.remove(temp);
            } else {
                s++;
            }

        }
        // The section lists are rebuilt from what is left, using the same time rules as append.
        upcomingList.clear();
        ongoingList.clear();
        endedList.clear();

        for (MartShow show : mData) {
            if (TimeUtils.secondsSince(show.mBeginTime) < 0) {
                upcomingList.add(show);
            } else if (TimeUtils.secondsSince(show.mEndTime) < 0) {
                ongoingList.add(show);
            } else {
                endedList.add(show);
            }
        }

    }

    /**
     * header不进入mData
     */
    @Override
    public void append(List<MartShow> shows) {
        super.append(shows);

        // Not yet begun goes to upcoming, begun but not ended goes to ongoing, and anything else
        // goes to ended. A show is placed once, at append time, and moves between sections only
        // when refreshData rebuilds the lists.
        for (MartShow show : shows) {
            if (TimeUtils.secondsSince(show.mBeginTime) < 0) {
                upcomingList.add(show);
            } else if (TimeUtils.secondsSince(show.mEndTime) < 0) {
                ongoingList.add(show);
            } else {
                endedList.add(show);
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
}

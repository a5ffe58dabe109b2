/*
 * Binds the group-buy product feed, where each entry's class picks its view type. FightGroupItem
 * rows become full-width cards (type 1) or half-width grid cells (type 4) depending on the display
 * mode, TextPair entries become channel titles (type 3), and anything else becomes a divider (type
 * 2). When attached to a RecyclerView that uses a GridLayoutManager, it installs a
 * FightGridSpanSizeLookup, which asks this adapter for view types to decide column spans. Each
 * card's state comes from its begin and end times and its remaining stock. Type 1 cards get a
 * FightGroupClickListener that reads this adapter's category, tab, recommendation id and page name
 * when tapped.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.module.pintuan.model.TextPair;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.module.pintuan.view.TextLayoutWithLabels;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.Map;

public final class FightGroupAdapter extends LoadMoreAdapter<Object> {

    /**
     * Number of leading spaces put before a card title to make room for the country label; it is
     * recalculated on every bind.
     */
    private int indent = 0; // 国旗显示的缩进
    /**
     * Read on each getItemViewType call, so a change only affects rows bound afterwards; rows
     * already bound keep their old layout until they are rebound.
     */
    private int displayMode;// 为 1 时使用两列网格布局

    /**
     * Category, sub-category, tab, recommendation id and page name are read by
     * FightGroupClickListener when it builds its analytics events.
     */
    String category;
    String subCategory;
    String tab;
    String recomId;
    String pageName;

    public FightGroupAdapter(Fragment frag) {
        super(frag, new ArrayList<Object>());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setTab(String tab) {
        this.tab = tab;
    }

    public final void setRecomId(String recomId) {
        this.recomId = recomId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type comes from getItemViewType: 1 is the full card, 4 the grid cell and 3 the
        // channel title, and every other value falls through to the divider layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.pintuan_item_fightgroup, parent, false);
            holder = new FightItemHolder(itemView);
        } else if (viewType == 4) { // 两列
            View itemView = LayoutInflater.from(context).inflate(R.layout.fight_item_fightgroup_grid, parent, false);
            holder = new FightGridHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.fight_item_channel_title, parent, false);
            holder = new ChannelTitleHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.pintuan_item_fight_divder, parent, false);
            holder = new DividerHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is only installed for grid layouts; with a LinearLayoutManager every row
        // already takes the full width.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new FightGridSpanSizeLookup(this, gridManager));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reset first, so a title without a country label gets no leading spaces left over from
        // the previous bind.
        indent = 0;
        int type = getItemViewType(position);
        if (type == 1) {
            final FightItemHolder itemHolder = (FightItemHolder) holder;
            // Rows of type 1 are always FightGroupItem, because getItemViewType returns 1 only for
            // that class.
            FightGroupItem item = (FightGroupItem) items.get(position);

            // The joined-count panel is hidden when there is no buying info text and shown with
            // that text otherwise.
            if (TextUtils.isEmpty(item.mBuyingInfo)) {
                itemHolder.showNum.setVisibility(View.GONE);
            } else {
                itemHolder.showNum.setVisibility(View.VISIBLE);
                itemHolder.groupNum.setText(item.mBuyingInfo);
            }

            // The bottom divider is hidden only on the last row of the list.
            if (position == items.size() - 1) {
                itemHolder.divider.setVisibility(View.GONE);
            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }

            // 国旗
            if (TextUtils.isEmpty(item.mGoodSource) || TextUtils.isEmpty(item.mCountryIcon)) {
                itemHolder.country.setVisibility(View.GONE);
                itemHolder.countryIcon.setVisibility(View.GONE);
            } else {
                itemHolder.country.setText(item.mGoodSource);
                FrescoHelper.newRequestWrapper().setUrl(item.mCountryIcon).setSmallImageType().into(itemHolder.countryIcon);

                itemHolder.country.setVisibility(View.VISIBLE);
                itemHolder.countryIcon.setVisibility(View.VISIBLE);

                float widthPerSpace = FightTextUtils.measureTextWidth(" ", itemHolder.title); // 每个空格的宽度
                float widthCountry = FightTextUtils.measureTextWidth(item.mGoodSource, itemHolder.country);// 产地文字的宽度
                widthCountry += FightTextUtils.dpToPx(20f);
                // The indent is the number of spaces that covers the country text plus 20dp. For
                // example, 40 px of country text plus 60 px from dpToPx(20f) is 100 px, and with
                // spaces 8 px wide that gives 12 spaces after truncation.
                indent = (int) (widthCountry / widthPerSpace);
            }

            // Prepending the spaces shifts the title's first line right by about the indent width,
            // because the space width was measured with the title's own font.
            itemHolder.title.setText(spaces(indent) + item.mTitle);
            itemHolder.brandStory.setText(item.mDesc);

            FrescoHelper.newRequestWrapper().setDefaultImageType().setUrl(item.mImg).setSize("750x350")
                    .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large).into(itemHolder.image);

            // Status and tag start hidden and are shown again only by the branches that need them,
            // so recycled holders never keep a previous row's badge.
            itemHolder.status.setVisibility(View.GONE);
            itemHolder.tag.setVisibility(View.GONE);
            // Only the first tag URL is shown, and only when it is non-empty.
            if (item.mTags != null && item.mTags.size() > 0 && !TextUtils.isEmpty(item.mTags.get(0))) {
                itemHolder.tag.setVisibility(View.VISIBLE);
                FrescoHelper.newRequestWrapper().setUrl(item.mTags.get(0))
                        .setSmallImageType().setPlaceholderResId(-1).into(itemHolder.tag);
            }

            // A negative elapsed time means the begin time is still ahead. The price is then drawn
            // in the not-started colour and the tip shows the start hour.
            if (TimeUtils.elapsedSince(item.mBeginTime) < 0) {
                itemHolder.price.setTextColor(context.getResources().getColor(R.color.fight_not_begin_green));
                itemHolder.groupTip.setText(TimeUtils.extractHour(item.mBeginTime) + "点开抢");
                itemHolder.gotoButton.setBackgroundResource(R.drawable.pintuan_fight_goto_new_not_begin);
            } else {
                // Once the end time has passed, the card shows the over badge, a grey price and
                // the sold-out button, whatever the stock.
                if (TimeUtils.elapsedSince(item.mEndTime) >= 0) {
                    itemHolder.status.setVisibility(View.VISIBLE);
                    itemHolder.status.setImageResource(R.drawable.tuan_front_over);
                    itemHolder.price.setTextColor(context.getResources().getColor(R.color.text_main_99));
                    itemHolder.gotoButton.setBackgroundResource(R.drawable.pintuan_fight_goto_new_sell_out);
                    itemHolder.groupTip.setText("已结束");
                } else {
                    // Stock is only checked for running groups; exactly 0 means sold out, and any
                    // other value, including a negative one, counts as available.
                    if (item.mSurplusStock == 0) {
                        itemHolder.status.setVisibility(View.VISIBLE);
                        itemHolder.status.setImageResource(R.drawable.tuan_front_nothing);
                        itemHolder.price.setTextColor(context.getResources().getColor(R.color.text_main_99));
                        itemHolder.gotoButton.setBackgroundResource(R.drawable.pintuan_fight_goto_new_sell_out);
                        itemHolder.groupTip.setText("已抢光");
                    } else {
                        itemHolder.status.setVisibility(View.GONE);
                        itemHolder.price.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.base_color1));
                        itemHolder.gotoButton.setBackgroundResource(R.drawable.fight_home_corner_right);
                        itemHolder.groupTip.setText("去拼团");
                    }
                }
            }

            // Prices, group-size text and the click listener are set in every state, so ended and
            // sold-out cards remain tappable.
            itemHolder.price.setPrice(item.mGroupPrice);
            itemHolder.originPrice.setStrikePrice(item.mOriPrice);
            itemHolder.showGroupNum.setText(item.mGroupNum + "人团");
            itemHolder.container.setOnClickListener(new FightGroupClickListener(this, item, position));
        } else if (type == 3) {
            ChannelTitleHolder titleHolder = (ChannelTitleHolder) holder;
            // Rows of type 3 are always TextPair entries, by the same class check in
            // getItemViewType.
            TextPair pair = (TextPair) items.get(position);
            // An empty value clears the view.
            if (!TextUtils.isEmpty(pair.getFirst())) {
                titleHolder.mainTitle.setText(pair.getFirst());
            } else {
                titleHolder.mainTitle.setText("");
            }
            if (!TextUtils.isEmpty(pair.getSecond())) {
                titleHolder.subTitle.setText(pair.getSecond());
            } else {
                titleHolder.subTitle.setText("");
            }
        } else if (type == 4) {
            // Grid cells never show the country label, so the indent is simply kept at 0.
            indent = 0;
            FightGridHolder fgHolder = (FightGridHolder) holder;
            FightGroupItem fgItem = (FightGroupItem) items.get(position);
            if (TextUtils.isEmpty(fgItem.mBuyingInfo)) {
                fgHolder.groupNum.setVisibility(View.GONE);
            } else {
                fgHolder.groupNum.setVisibility(View.VISIBLE);
                fgHolder.groupNum.setText(fgItem.mBuyingInfo);
            }

            if (!TextUtils.isEmpty(fgItem.mPromotionTxt)) {
                fgHolder.buyCount.setVisibility(View.VISIBLE);
                // The promotion badge's background alpha is set to 0xCC, which is 204 out of 255,
                // about 80 percent opaque.
                fgHolder.buyCount.getBackground().setAlpha(0xCC);
                fgHolder.buyCount.setText(fgItem.mPromotionTxt);
            } else {
                fgHolder.buyCount.setVisibility(View.GONE);
            }

            // Title and labels are laid out together by FightTextUtils.bindLabels into the
            // TextLayoutWithLabels view.
            FightTextUtils.bindLabels(context, fgItem.mTitle, fgItem.mLabels, fgHolder.title);

            FrescoHelper.newRequestWrapper().setUrl(fgItem.mBannarImg).setSize320()
                    .into(fgHolder.image);

            fgHolder.status.setVisibility(View.GONE);
            fgHolder.tag.setVisibility(View.GONE);
            // Grid cells read the mTagsV3 list rather than mTags, again showing only a non-empty
            // first entry.
            if (fgItem.mTagsV3 != null && fgItem.mTagsV3.size() > 0 && !TextUtils.isEmpty(fgItem.mTagsV3.get(0))) {
                fgHolder.tag.setVisibility(View.VISIBLE);
                FrescoHelper.newRequestWrapper().setUrl(fgItem.mTagsV3.get(0))
                        .setPlaceholderResId(-1).into(fgHolder.tag);
            }

            // Uses the same order of time and stock checks as the full card, but only the status
            // badge and price colour change; there is no tip text or button here.
            if (TimeUtils.elapsedSince(fgItem.mBeginTime) < 0) {
                fgHolder.price.setTextColor(context.getResources().getColor(R.color.fight_not_begin_green));
            } else {
                if (TimeUtils.elapsedSince(fgItem.mEndTime) >= 0) {
                    fgHolder.status.setVisibility(View.VISIBLE);
                    fgHolder.status.setImageResource(R.drawable.tuan_front_over);
                    fgHolder.price.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
                } else {
                    if (fgItem.mSurplusStock == 0) {
                        fgHolder.status.setVisibility(View.VISIBLE);
                        fgHolder.status.setImageResource(R.drawable.tuan_front_nothing);
                        fgHolder.price.setTextColor(context.getResources().getColor(R.color.color_8f8f8f));
                    } else {
                        fgHolder.status.setVisibility(View.GONE);
                        fgHolder.price.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.fight_main_color));
                    }
                }
            }
            fgHolder.price.setPrice(fgItem.mGroupPrice);
            // Grid cells use GroupItemClickListener instead of FightGroupClickListener.
            fgHolder.container.setOnClickListener(new GroupItemClickListener(this, fgItem, position));
        }
    }

    @Override
    public boolean addAll(Collection<?> items) {
        return super.addAll(items);
    }

    public final void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the entry's class and, for products, on the value of displayMode at
        // the moment of the call.
        Object item = getItem(position);
        if (item instanceof FightGroupItem) {
            if (displayMode == 1) {
                return 4;
            } else {
                return 1;
            }
        } else if (item instanceof TextPair) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move with rows when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class FightGridHolder extends RecyclerView.ViewHolder {
        CustomDraweeView image;
        TextView groupNum;
        CustomDraweeView status;
        PriceTextView price;
        RelativeLayout container;
        TextLayoutWithLabels title;
        CustomDraweeView tag;
        TextView buyCount;

        public FightGridHolder(View itemView) {
            super(itemView);
            buyCount = (TextView) itemView.findViewById(R.id.tv_fight_buy_count);
            image = (CustomDraweeView) itemView.findViewById(R.id.iv_fight_img);
            groupNum = (TextView) itemView.findViewById(R.id.tv_fight_num);
            status = (CustomDraweeView) itemView.findViewById(R.id.iv_fight_status);
            tag = (CustomDraweeView) itemView.findViewById(R.id.iv_fight_tag);
            title = (TextLayoutWithLabels) itemView.findViewById(R.id.tlwl_fight_title);
            container = (RelativeLayout) itemView.findViewById(R.id.ll_container);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price_new);
            // Each grid cell is half the screen wide, and its image is made as tall as it is wide;
            // on a 720-pixel-wide screen both are 360.
            int winWidth = FightTextUtils.getScreenWidth() / 2;
            itemView.getLayoutParams().width = winWidth;
            // height is same as width
            image.getLayoutParams().height = FightTextUtils.getScreenWidth() / 2;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Views of the full-width card, including the country label, the brand story text and the
     * newer price panel with its tip and button.
     */
    final class FightItemHolder extends RecyclerView.ViewHolder {
        CustomDraweeView image;
        TextView groupNum;
        CustomImageView status;
        CustomDraweeView tag;
        CustomDraweeView countryIcon;
        TextView country;
        TextView title;
        TextView brandStory;

        PriceTextView originPrice;// 原价

        LinearLayout container;
        LinearLayout divider;

        RelativeLayout priceContainer;// 新版价格容器
        TextView groupTip;// 去拼团
        TextView showGroupNum;// 几人团
        PriceTextView price;// 拼团价
        LinearLayout gotoButton;// 去拼团背景
        LinearLayout showNum;// 显示拼团人数面板

        public FightItemHolder(View itemView) {
            super(itemView);
            image = (CustomDraweeView) itemView.findViewById(R.id.iv_fight_img);
            groupNum = (TextView) itemView.findViewById(R.id.tv_fight_num);
            status = (CustomImageView) itemView.findViewById(R.id.iv_fight_status);
            tag = (CustomDraweeView) itemView.findViewById(R.id.iv_fight_tag);
            countryIcon = (CustomDraweeView) itemView.findViewById(R.id.iv_fight_country);
            country = (TextView) itemView.findViewById(R.id.tv_fight_country);
            title = (TextView) itemView.findViewById(R.id.tv_fight_title);
            brandStory = (TextView) itemView.findViewById(R.id.tv_fight_brandstory);
            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            divider = (LinearLayout) itemView.findViewById(R.id.ll_item_divder);

            // 新版UI
            priceContainer = (RelativeLayout) itemView.findViewById(R.id.rl_fight_price_new_container);
            groupTip = (TextView) itemView.findViewById(R.id.tv_group_tip_new);
            showGroupNum = (TextView) itemView.findViewById(R.id.tv_show_group_num_new);
            price = (PriceTextView) itemView.findViewById(R.id.tv_price_new);
            originPrice = (PriceTextView) itemView.findViewById(R.id.tv_origin_price_new);
            gotoButton = (LinearLayout) itemView.findViewById(R.id.ll_fight_goto_new);
            showNum = (LinearLayout) itemView.findViewById(R.id.ll_show_num);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    final class DividerHolder extends RecyclerView.ViewHolder {

        public DividerHolder(View itemView) {
            super(itemView);
            headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private TextView headerTitle;
    }

    final class ChannelTitleHolder extends RecyclerView.ViewHolder {
        public ChannelTitleHolder(View itemView) {
            super(itemView);
            mainTitle = (TextView) itemView.findViewById(R.id.tv_main_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        TextView mainTitle;
        TextView subTitle;
    }

    /**
     * Returns a string of count spaces; a count of zero or less gives an empty string.
     */
    private static String spaces(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * 商品点击的友盟统计
     */
    static void trackItemClick(FightGroupAdapter adapter, String title, int position) {
        // Sends the click to Umeng with the product title and the position as a string. The event
        // name is built from pageName, so a page name of Home gives kPintuanHomeProductClicks.
        Map<String, String> umengMap = new HashMap<>();
        umengMap.put("商品名称", title);
        umengMap.put("位置", String.valueOf(position));
        MobclickAgent.onEvent(adapter.context, "kPintuan" + adapter.pageName + "ProductClicks", umengMap);
    }
}

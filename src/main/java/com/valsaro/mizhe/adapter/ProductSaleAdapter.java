/*
 * Feeds a RecyclerView for the brand sale list, whose items mix three kinds of rows: a brand sale
 * card, a title row built from two texts, and any other object shown as a divider. getItemViewType
 * maps each item's class to a number, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it in. A card is either a banner show, with logo, names and a large
 * banner image, or an item show with exactly two products and their prices and label icons. Clicks
 * on a card or on one of its products go through small listener classes back to
 * trackMartShowClick, which opens the sale detail page and logs the click.
 */
package com.valsaro.mizhe.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.CompactBannerShow;
import com.valsaro.mizhe.model.CompactItemShow;
import com.valsaro.mizhe.model.HotItem;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartShowNew;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.module.pintuan.model.TextPair;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SquareCustomDraweeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 品牌特卖_index接口对应的adapter
 */
public final class ProductSaleAdapter extends LoadMoreAdapter<Object> {

    private String title;
    private String subtitle;

    private int rowIndex = 0;

    /**
     * Starts with an empty list, so rows appear only after they are added through addAll.
     */
    public ProductSaleAdapter(Fragment fragment) {
        super(fragment, new ArrayList<Object>());
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The viewType numbers must match getItemViewType: 1 inflates a brand card, 3 a title row, and
     * every other value, in practice 2, the divider layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.productsale_item,
                    viewGroup, false);
            holder = new MartShowViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.brand_item_channel_title,
                    viewGroup, false);
            holder = new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.pintuan_item_fight_divder,
                    viewGroup, false);
            holder = new DividerViewHolder(view);
        }
        return holder;
    }

    /**
     * Binding looks up the type again and casts both the holder and the item, so the casts hold
     * only while this method, onCreateViewHolder and getItemViewType use the same numbering.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        rowIndex = 0;
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            MartShowViewHolder martShowHolder = (MartShowViewHolder) viewHolder;
            // Every card gets an 8dp bottom gap. It is set before any early return, so even a card
            // with missing data keeps the spacing.
            martShowHolder.itemView.setPadding(0, 0, 0, MizheUtils.dpToPx(8.0F));

            final MartShowNew martShow = (MartShowNew) items.get(position);
            // A card with no data or no type keeps whatever the holder showed before, and no click
            // listener is set on it.
            if (martShow == null || TextUtils.isEmpty(martShow.mtype)) {
                return;
            }

            // The whole-card listener is set before the type checks, so the card stays clickable
            // even when a later check returns early because data is missing.
            martShowHolder.itemView
                    .setOnClickListener(new ProductSaleCardClickListener(this, martShow, position));
            if (martShow.mtype.equals("compact_banner_show")) {
                martShowHolder.itemContainer.setVisibility(View.GONE);
                // With no banner data, the product row stays hidden and nothing else is filled in.
                if (martShow.mCompactBannerShow == null) {
                    return;
                }

                CompactBannerShow mCompactBannerShow = martShow.mCompactBannerShow;
                //buyInfo icon 
                if (!TextUtils.isEmpty(mCompactBannerShow.mBuyingInfoIcon)) {
                    martShowHolder.buyingInfoIcon.setVisibility(View.VISIBLE);
                    FrescoHelper.newRequestWrapper()
                            .setUrl(mCompactBannerShow.mBuyingInfoIcon)
                            .setPlaceholderResId(-1)
                            .into(martShowHolder.buyingInfoIcon);
                } else {
                    martShowHolder.buyingInfoIcon.setVisibility(View.GONE);
                }

                //品牌名称
                martShowHolder.brandName.setText(mCompactBannerShow.mBrandName);

                //品牌标题 
                martShowHolder.brandTitle.setText(mCompactBannerShow.mTitle);
                //加载品牌logo
                FrescoHelper.newRequestWrapper()
                        .setUrl(mCompactBannerShow.mBrandLogo)
                        .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro)
                        .into(martShowHolder.brandLogo);
                martShowHolder.brandLogo.setBorder2(
                        context.getResources().getColor(R.color.color_16000000), 1.0F);
                // The banner is made visible again because the item-show branch hides it on the
                // same reusable holder.
                martShowHolder.banner.setVisibility(View.VISIBLE);
                FrescoHelper.newRequestWrapper()
                        .setUrl(mCompactBannerShow.mBanner)
                        .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large)
                        .into(martShowHolder.banner);

            } else if (martShow.mtype.equals("compact_item_show")) {
                //暂不加载banner
                martShowHolder.banner.setVisibility(View.GONE);

                // Item layout. The card always shows exactly two products, so a null show, null
                // list or fewer than two items returns here, with the container hidden.
                martShowHolder.itemContainer.setVisibility(View.GONE);
                if (martShow.mCompactItemShow == null
                        || martShow.mCompactItemShow.mItems == null
                        || martShow.mCompactItemShow.mItems.size() < 2) {
                    return;
                }

                // From here on mCompactItemShow is known to hold at least two items.
                CompactItemShow mCompactItemShow = martShow.mCompactItemShow;
                // buyInfo icon 
                if (!TextUtils.isEmpty(mCompactItemShow.mBuyingInfoIcon)) {
                    //加载buy info图标  
                    martShowHolder.buyingInfoIcon.setVisibility(View.VISIBLE);
                    FrescoHelper.newRequestWrapper()
                            .setUrl(mCompactItemShow.mBuyingInfoIcon)
                            .setPlaceholderResId(-1)
                            .into(martShowHolder.buyingInfoIcon);
                } else {
                    martShowHolder.buyingInfoIcon.setVisibility(View.GONE);
                }

                martShowHolder.brandName.setText(mCompactItemShow.mBrandName);

                martShowHolder.brandTitle.setText(mCompactItemShow.mTitle);

                FrescoHelper.newRequestWrapper()
                        .setUrl(mCompactItemShow.mBrandLogo)
                        .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Micro)
                        .into(martShowHolder.brandLogo);
                martShowHolder.brandLogo.setBorder2(
                        context.getResources().getColor(R.color.color_16000000), 1.0F);

                // Only the first two entries are shown; any further items in the list are ignored.
                final HotItem firstItem = mCompactItemShow.mItems.get(0);
                final HotItem secondItem = mCompactItemShow.mItems.get(1);

                // A null entry in either slot returns with the product row still hidden, so a card
                // never shows a single product.
                if (firstItem == null || secondItem == null) {
                    return;
                }
                // The product row is made visible only at this point, once both products are known
                // to be non-null.
                martShowHolder.itemContainer.setVisibility(View.VISIBLE);
                FrescoHelper.newRequestWrapper()
                        .setUrl(firstItem.mImg)
                        .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
                        .into(martShowHolder.firstItemImg);

                martShowHolder.firstItemTitle.setText(firstItem.mTitle);
                martShowHolder.firstItemPrice.setPrice(firstItem.mPrice);
                // mPriceOri is divided by 100 and shown with two decimals, for example 12900
                // becomes ￥129.00. The current price goes through PriceTextView.setPrice instead.
                martShowHolder.firstItemOriPrice.setText(String.format("￥%.2f",
                        firstItem.mPriceOri / 100.0));
                // The label starts hidden and is shown only when one of the two icon sources below
                // has a URL. It is reset first because the holder may be recycled.
                martShowHolder.firstItemLabelImg.setVisibility(View.GONE);

                //加载出单爆款、特卖精选图标
                if (firstItem.mIconPromotions != null && !firstItem.mIconPromotions.isEmpty()) {
                    if (firstItem.mIconPromotions.get(0) != null
                            && !TextUtils.isEmpty(firstItem.mIconPromotions.get(0).mIcon)) {
                        martShowHolder.firstItemLabelImg.setVisibility(View.VISIBLE);
                        FrescoHelper.newRequestWrapper()
                                .setDefaultImageType()
                                .setUrl(firstItem.mIconPromotions.get(0).mIcon)
                                .setPlaceholderResId(-1)
                                .into(martShowHolder.firstItemLabelImg);
                    }
                }
                //预热图标 
                if (!TextUtils.isEmpty(firstItem.mActivityIcon)) {
                    // When an item has both a promotion icon and an activity icon, both requests
                    // load into the same label view, and the activity icon request is sent last.
                    martShowHolder.firstItemLabelImg.setVisibility(View.VISIBLE);
                    FrescoHelper.newRequestWrapper()
                            .setDefaultImageType()
                            .setUrl(firstItem.mActivityIcon)
                            .setPlaceholderResId(-1)
                            .into(martShowHolder.firstItemLabelImg);
                }

                //加载第二个item 
                FrescoHelper.newRequestWrapper()
                        .setUrl(secondItem.mImg)
                        .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
                        .into(martShowHolder.secondItemImg);

                // The second product repeats the first product's steps on its own views.
                martShowHolder.secondItemTitle.setText(secondItem.mTitle);
                martShowHolder.secondItemPrice.setPrice(secondItem.mPrice);
                martShowHolder.secondItemOriPrice.setText(String.format("￥%.2f",
                        secondItem.mPriceOri / 100.0));
                // The second label is reset and filled the same way as the first, with the
                // activity icon request again sent last.
                martShowHolder.secondItemLabelImg.setVisibility(View.GONE);
                //加载出单爆款、特卖精选图标
                if (secondItem.mIconPromotions != null && !secondItem.mIconPromotions.isEmpty()) {
                    if (secondItem.mIconPromotions.get(0) != null
                            && !TextUtils.isEmpty(secondItem.mIconPromotions.get(0).mIcon)) {
                        martShowHolder.secondItemLabelImg.setVisibility(View.VISIBLE);
                        FrescoHelper.newRequestWrapper()
                                .setDefaultImageType()
                                .setUrl(secondItem.mIconPromotions.get(0).mIcon)
                                .setPlaceholderResId(-1)
                                .into(martShowHolder.secondItemLabelImg);
                    }
                }

                //加载活动前的图标进行展示  
                if (!TextUtils.isEmpty(secondItem.mActivityIcon)) {
                    martShowHolder.secondItemLabelImg.setVisibility(View.VISIBLE);
                    FrescoHelper.newRequestWrapper()
                            .setDefaultImageType()
                            .setUrl(secondItem.mActivityIcon)
                            .setPlaceholderResId(-1)
                            .into(martShowHolder.secondItemLabelImg);
                }

                // The per-product listeners are attached last, only after both products are
                // confirmed non-null. This is what lets those listeners read mCompactItemShow
                // without checking it.
                martShowHolder.firstItemContainer.setOnClickListener(new FirstItemClickListener(this,
                        martShow, position, firstItem));
                martShowHolder.secondItemContainer.setOnClickListener(new SecondItemClickListener(this,
                        martShow, position, secondItem));
            }
        } else if (viewType == 3) {
            // A TextPair is expected at this position, as getItemViewType returns 3 only for that
            // class.
            TitleViewHolder holder = (TitleViewHolder) viewHolder;
            TextPair titlePair = (TextPair) items.get(position);

            // When the first or second text is empty, that view is cleared.
            if (!TextUtils.isEmpty(titlePair.getFirst())) {
                holder.mainTitle.setText(titlePair.getFirst());
            } else {
                holder.mainTitle.setText("");
            }

            if (!TextUtils.isEmpty(titlePair.getSecond())) {
                holder.subTitle.setText(titlePair.getSecond());
            } else {
                holder.subTitle.setText("");
            }
        }
    }

    /**
     * 打开专场详情页并上报点击统计
     *
     * @param eId        专场ID
     * @param position   当前item的索引
     * @param positionId 被点击商品的iid，点击整个专场时为0
     */
    void trackMartShowClick(int eId, int position, int positionId) {  
        // The detail page is opened first, with a MartshowInfo that carries only the event id and
        // the product iid. The same ids, plus the card position, are then logged, so navigation
        // and tracking stay in step.
        MartshowInfo martshowInfo = new MartshowInfo();
        martshowInfo.martShow = new MartShow();
        martshowInfo.martShow.mEId = eId;
        martshowInfo.mIId = positionId;
        ActivityNavigator.openMartShowInfo(fragment.getActivity(), martshowInfo);

        // Example: tapping the second product, with iid 555, on the card at position 4 with event
        // id 12 logs event_id 12, position 4 and iid 555. Tapping the card itself logs iid 0.
        Map<String, Object> map = new HashMap<>();
        map.put("event_id", eId);
        map.put("position", position);
        map.put("iid", positionId);
        AnalyseTracker.getInstance().trackEvent(fragment, "品牌特卖_专场_点击", map);
    }

    /**
     * The type number comes from the item's class: MartShowNew gives 1, TextPair gives 3, and
     * anything else, null included, gives 2, which shows the divider.
     */
    @Override
    public final int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof MartShowNew) {
            return 1;
        } else if (item instanceof TextPair) {
            return 3;
        }
        return 2;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final boolean addAll(Collection<?> collection) {
        // Takes a collection of any element type because the list mixes cards, title pairs and
        // divider objects.
        return super.addAll(collection);
    }

    /**
     * Holds the two text views of a title row, which are filled from a TextPair's first and second
     * texts.
     */
    final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView mainTitle;
        TextView subTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.mainTitle = (TextView) itemView.findViewById(R.id.tv_main_title);
            this.subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }

    /**
     * Holder for the fallback view type 2, used for divider rows.
     */
    final class DividerViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTitle;

        public DividerViewHolder(View itemView) {
            super(itemView);
            this.headerTitle = (TextView) itemView.findViewById(R.id.tv_header_title);
        }
    }

    /**
     * Caches every view of a brand card and serves both the banner and the two-product layouts.
     * The two current-price fields are PriceTextView, so binding passes them a price value instead
     * of text.
     */
    public static final class MartShowViewHolder extends RecyclerView.ViewHolder {
        public CustomDraweeView brandLogo;//品牌logo
        public CustomDraweeView buyingInfoIcon;//品牌buy_info_icon
        public TextView brandName;//品牌名称
        public TextView brandTitle;//品牌标题
        public CustomDraweeView banner;//banner
        public LinearLayout itemContainer;
        public SquareCustomDraweeView firstItemImg;//第一个商品图片
        public CustomDraweeView firstItemLabelImg;//第一个商品图标
        public TextView firstItemTitle;//第一个商品标题
        private PriceTextView firstItemPrice;//第一个商品现价
        public TextView firstItemOriPrice;//第一个商品老价
        public SquareCustomDraweeView secondItemImg;//第二个商品图片
        public CustomDraweeView secondItemLabelImg;//第二个商品图标
        public TextView secondItemTitle;//第二个商品标题
        private PriceTextView secondItemPrice;//第二个商品现价
        public TextView secondItemOriPrice;//第二个商品老价 
        public LinearLayout firstItemContainer;
        public LinearLayout secondItemContainer;

        public MartShowViewHolder(View itemView) {
            super(itemView);
            brandLogo = (CustomDraweeView) itemView.findViewById(R.id.iv_brand_logo);
            buyingInfoIcon = (CustomDraweeView) itemView.findViewById(R.id.iv_buying_info_icon);
            brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
            brandTitle = (TextView) itemView.findViewById(R.id.tv_brand_title);
            banner = (CustomDraweeView) itemView.findViewById(R.id.iv_banner_img);
            // Wraps both products, so the two are hidden or shown together.
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_martshow_item_container);

            firstItemImg = (SquareCustomDraweeView) itemView.findViewById(R.id.iv_first_item_img);
            firstItemLabelImg = (CustomDraweeView) itemView
                    .findViewById(R.id.iv_first_item_label_img);
            firstItemTitle = (TextView) itemView.findViewById(R.id.tv_first_item_title);
            firstItemPrice = (PriceTextView) itemView.findViewById(R.id.tv_first_item_price);
            firstItemOriPrice = (TextView) itemView.findViewById(R.id.tv_first_item_ori_price);

            secondItemImg = (SquareCustomDraweeView) itemView.findViewById(R.id.iv_second_item_img);
            secondItemLabelImg = (CustomDraweeView) itemView
                    .findViewById(R.id.iv_second_item_label_img);
            secondItemTitle = (TextView) itemView.findViewById(R.id.tv_second_item_title);
            secondItemPrice = (PriceTextView) itemView.findViewById(R.id.tv_second_item_price);
            secondItemOriPrice = (TextView) itemView.findViewById(R.id.tv_second_item_ori_price);

            // These two containers get the per-product click listeners, while the card's itemView
            // keeps the whole-card listener.
            firstItemContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_first);
            secondItemContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_second);
        }
    }

}

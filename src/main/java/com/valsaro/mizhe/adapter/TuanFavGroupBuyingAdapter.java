/*
 * Lays out Tuan deals two to a row. getCount reports rows rather than items, and getView binds one
 * row's pair of cells through parallel id arrays and the matching arrays in GroupBuyingViewHolder.
 * Each cell's look comes from the deal's time window and status: not yet started, ended, sold out
 * or active. That state sets the count label, the price colour and the overlay image. The price is
 * built as a SpannableString with separate sizes for the currency sign, the integer part and the
 * decimals, larger on tablets. A cell whose item index runs past the list, or whose binding
 * throws, is made invisible by the outer catch.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 用于自定义GridView
 */
public final class TuanFavGroupBuyingAdapter extends InflaterAdapter<Tuan> {

    /**
     * 整个item 的Id
     */
    private final int[] itemIds = new int[]{R.id.group_buying_item_left,
            R.id.group_buying_item_right};

    /**
     * 商品图片id
     */
    private final int[] imageIds = new int[]{R.id.group_buying_img_left,
            R.id.group_buying_img_right};

    /**
     * Every id array is indexed by column slot, 0 for the left cell and 1 for the right. Each
     * array needs at least columnCount entries, or the holder loop in getView indexes past its
     * end.
     */
    private final int[] tipsIds = new int[]{R.id.group_buying_tips_left,
            R.id.group_buying_tips_right};

    private final int[] priceIds = new int[]{R.id.group_buying_price_left,
            R.id.group_buying_price_right};

    private final int[] peopleCountIds = new int[]{R.id.group_buying_people_count_left,
            R.id.group_buying_people_count_right};

    /**
     * just_for_phone图片id
     */
    private final int[] justForPhoneIds = new int[]{R.id.img_just_for_phone_left,
            R.id.img_just_for_phone_right};

    /**
     * 团购已结束/已抢光 图片id
     */
    private final int[] statusIds = new int[]{R.id.img_group_buying_Status_left,
            R.id.img_group_buying_Status_right};

    /**
     * The column count comes from the length of itemIds, so there are two columns per row.
     */
    private final int columnCount = itemIds.length;

    /**
     * Holds the same Activity passed to the base class, typed as a Context for the tablet checks
     * and resource lookups.
     */
    private Context context;

    public TuanFavGroupBuyingAdapter(Activity activity, List<Tuan> items) {
        super(activity, items);
        this.context = activity;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Rows are found by ceiling division. For example, 5 items give 5 / 2 = 2 with remainder
        // 1, so 3 rows; 4 items give 2 rows; an empty list gives 0.
        int dataCount = this.items.size();

        int rowCount = 0;
        if (dataCount % columnCount == 0) {
            rowCount = dataCount / columnCount;
        } else {
            rowCount = dataCount / columnCount + 1;
        }
        return rowCount;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupBuyingViewHolder groupBuyingViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_group_buying,
                    null);
            groupBuyingViewHolder = new GroupBuyingViewHolder();

            // Each holder array gets one slot per column and is filled by the loop below using the
            // matching id array.
            groupBuyingViewHolder.images = new CustomDraweeView[columnCount];
            groupBuyingViewHolder.itemLayouts = new RelativeLayout[columnCount];
            groupBuyingViewHolder.titles = new TextView[columnCount];
            groupBuyingViewHolder.prices = new TextView[columnCount];
            groupBuyingViewHolder.peopleCounts = new TextView[columnCount];
            groupBuyingViewHolder.phoneTags = new CustomDraweeView[columnCount];
            groupBuyingViewHolder.statusImages = new CustomImageView[columnCount];

            groupBuyingViewHolder.sectionHeader = (TextView) convertView
                    .findViewById(R.id.section_header);

            for (int i = 0; i < columnCount; i++) {
                groupBuyingViewHolder.images[i] = (CustomDraweeView) convertView
                        .findViewById(imageIds[i]);
                groupBuyingViewHolder.itemLayouts[i] = (RelativeLayout) convertView
                        .findViewById(itemIds[i]);
                groupBuyingViewHolder.titles[i] = (TextView) convertView
                        .findViewById(tipsIds[i]);
                groupBuyingViewHolder.prices[i] = (TextView) convertView
                        .findViewById(priceIds[i]);
                groupBuyingViewHolder.peopleCounts[i] = (TextView) convertView
                        .findViewById(peopleCountIds[i]);
                groupBuyingViewHolder.phoneTags[i] = (CustomDraweeView) convertView
                        .findViewById(justForPhoneIds[i]);
                groupBuyingViewHolder.statusImages[i] = (CustomImageView) convertView
                        .findViewById(statusIds[i]);
            }
            convertView.setTag(groupBuyingViewHolder);
        } else {
            groupBuyingViewHolder = (GroupBuyingViewHolder) convertView.getTag();
        }

        // 减去左右两侧共40dp的边距
        float sensitivity = (MizheUtils.getScreenWidth() - MizheUtils
                .dpToPx(40.0f)) / (float) columnCount;
        int imageWidth = (int) sensitivity;
        // Walks the item indices that belong to this row. Row 2 covers i = 4 and 5, and i -
        // position * columnCount turns those back into cell slots 0 and 1.
        for (int i = columnCount * position; i < (position + 1) * columnCount; i++) {
            try {
                // On the last row of an odd-sized list the second index is past the end, so get
                // throws and the outer catch hides that cell.
                final Tuan tuan = items.get(i);
                groupBuyingViewHolder.sectionHeader.setVisibility(View.GONE);
                // The width matches the parent and the height is the computed column width, which
                // keeps the image close to square.
                LayoutParams imageViewParam = new LayoutParams(
                        LayoutParams.MATCH_PARENT, imageWidth);
                CustomDraweeView img = groupBuyingViewHolder.images[i
                        - (position) * columnCount];
                img.setLayoutParams(imageViewParam);
                // The cell is made visible again because a recycled row may still have it hidden
                // from an earlier bind that went through the catch.
                groupBuyingViewHolder.itemLayouts[i - position * columnCount].setVisibility(View.VISIBLE);
                // A negative elapsed time for startTime is treated as the deal not having started
                // yet.
                if (TimeUtils.elapsedSince(tuan.startTime) < 0) {
                    // startTime is in seconds, so it is multiplied by 1000 for Date. The hour is
                    // formatted in the default time zone, and a start on a multiple of 3600
                    // seconds shows that hour followed by "点开抢", for example "10点开抢"; any other
                    // start shows "即将开抢".
                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                    String sTime = sdf.format(new Date(tuan.startTime * 1000L));
                    if (tuan.startTime % 3600 == 0) {
                        groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                                .setText(sTime + "点开抢");
                        groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                                .setTextColor(Color.parseColor("#FFFFFF"));
                        groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                                .setBackgroundResource(R.drawable.discount_background_shop);
                    } else {
                        groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                                .setText("即将开抢");
                        groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                                .setTextColor(Color.parseColor("#FFFFFF"));
                        groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                                .setBackgroundResource(R.drawable.discount_background_shop);
                    }
                    // A deal that has not started keeps the red price and has no overlay image.
                    groupBuyingViewHolder.prices[i - (position) * columnCount]
                            .setTextColor(Color.parseColor("#FF0000"));
                    groupBuyingViewHolder.statusImages[i - (position) * columnCount]
                            .setVisibility(View.GONE);
                } else if (TimeUtils.elapsedSince(tuan.endTime) > 0) {
                    /** 已过期 */
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setTextColor(Color.parseColor("#999999"));
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setBackgroundResource(R.color.color_transparent);
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setText("已结束");
                    groupBuyingViewHolder.prices[i - (position) * columnCount]
                            .setTextColor(Color.parseColor("#999999"));
                    // An ended deal gets grey count and price text and the ic_over overlay.
                    groupBuyingViewHolder.statusImages[i - (position) * columnCount]
                            .setVisibility(View.VISIBLE);
                    groupBuyingViewHolder.statusImages[i - (position) * columnCount]
                            .setImageResource(R.mipmap.ic_over);
                } else if (tuan.status != 1) {
                    /** 抢光且没过期 */
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setTextColor(Color.parseColor("#999999"));
                    // This sold-out branch is reached only when the deal has started and has not
                    // ended. An ended deal shows "已结束" whatever its status, because the end-time
                    // check comes first.
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setBackgroundResource(R.color.color_transparent);
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setText("已抢光");
                    groupBuyingViewHolder.prices[i - (position) * columnCount]
                            .setTextColor(Color.parseColor("#999999"));
                    groupBuyingViewHolder.statusImages[i - (position) * columnCount]
                            .setVisibility(View.VISIBLE);
                    groupBuyingViewHolder.statusImages[i - (position) * columnCount]
                            .setImageResource(R.mipmap.ic_sellout);
                } else {
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setTextColor(Color.parseColor("#999999"));
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setBackgroundResource(R.color.color_transparent);
                    String peopleCountStr;
                    // The displayed count is clicks plus volumn. 9999 shows as "9999"; 12345 shows
                    // as "1.2万", since 1.2345 is printed with one decimal; 1234567 shows as
                    // "123万", since 123.4567 is truncated to an int.
                    int count = tuan.clicks + tuan.volumn;
                    if (count < 10000) {
                        peopleCountStr = String.valueOf(count);
                    } else if (count < 1000000) {
                        peopleCountStr = String.format("%.1f万", count / 10000f);
                    } else {
                        peopleCountStr = String.format("%d万", (int) (count / 10000f));
                    }
                    // The formatted count is inserted into the group_buying_people_count string
                    // resource.
                    groupBuyingViewHolder.peopleCounts[i - (position) * columnCount]
                            .setText(this.activity.getString(R.string.group_buying_people_count,
                                    peopleCountStr));
                    // 把价格设置回红色
                    groupBuyingViewHolder.prices[i - (position) * columnCount]
                            .setTextColor(Color.parseColor("#FF0000"));
                    groupBuyingViewHolder.statusImages[i - (position) * columnCount]
                            .setVisibility(View.GONE);
                }

                // A null or empty label image hides the tag view, so a recycled cell does not keep
                // the previous deal's label.
                if (tuan.labelImg == null || tuan.labelImg.equals("")
                        || tuan.labelImg.length() <= 0) {
                    groupBuyingViewHolder.phoneTags[i - (position) * columnCount]
                            .setVisibility(View.GONE);
                } else {
                    /** 加载标签图片 */
                    FrescoHelper.loadSmallImage(tuan.labelImg,
                            groupBuyingViewHolder.phoneTags[i - (position) * columnCount]);
                    groupBuyingViewHolder.phoneTags[i - (position) * columnCount]
                            .setVisibility(View.VISIBLE);
                }

                // A new listener is made on every bind, so it holds the deal now shown in this
                // cell.
                groupBuyingViewHolder.itemLayouts[i - (position) * columnCount]
                        .setOnClickListener(new GroupBuyingItemClickListener(this, tuan));

                // The price is divided by 100 and printed with two decimals. For 1990 the text is
                // "￥19.90" and split gives "￥19" and "90". The sign takes span [0,1), the integer
                // part takes [1,3) and is larger and bold, and the decimals take [4,6). The dot at
                // index 3 gets no span and keeps the view's own size.
                String fPrice = "￥" + String.format("%.2f", tuan.price / 100f);
                String[] split = fPrice.split("\\.");
                SpannableString msp = new SpannableString(fPrice);
                // If the formatted text has no '.', split[0] is the whole string and the decimal
                // span starts past the end, which setSpan rejects. This catch then lets the price
                // show with whatever spans were already applied.
                try {
                    if (MizheUtils.isTablet(context)) {
                        msp.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(21.0f)), 1,
                                split[0].length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msp.setSpan(new StyleSpan(Typeface.BOLD), 1, split[0].length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msp.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(15.0f)),
                                split[0].length() + 1, fPrice.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msp.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(15.0f)), 0, 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        msp.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(18.0f)), 1,
                                split[0].length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msp.setSpan(new StyleSpan(Typeface.BOLD), 1, split[0].length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msp.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(12.0f)),
                                split[0].length() + 1, fPrice.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msp.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(12.0f)), 0, 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The price text is set even when styling failed, so the cell always shows some
                // price.
                groupBuyingViewHolder.prices[i - (position) * columnCount].setText(msp);

                // Removes "【" and turns "】" into a space, so "【新品】T恤" becomes "新品 T恤". A null
                // title throws here, and the outer catch hides the cell.
                String tips = tuan.title;
                tips = tips.replace("【", "");
                tips = tips.replace("】", " ");
                groupBuyingViewHolder.titles[i - (position) * columnCount].setText(tips);

                // A new hierarchy is built on every bind, with a 300 ms fade and a placeholder
                // stretched by FIT_XY.
                img.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(300)
                        .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.default_avatar_product), ScalingUtils.ScaleType.FIT_XY)
                        .build());

                // The size suffix is appended to the image base URL: "_400x400.jpg" on tablets and
                // "_250x250.jpg" otherwise.
                if (MizheUtils.isTablet(context)) {
                    FrescoHelper.loadSmallImage(tuan.img + "_400x400.jpg", img);
                } else {
                    FrescoHelper.loadSmallImage(tuan.img + "_250x250.jpg", img);
                }

            } catch (Exception e) {
                // INVISIBLE rather than GONE keeps the failed cell's space in the layout, so the
                // other cell in the row is not moved.
                groupBuyingViewHolder.itemLayouts[i - position * columnCount]
                        .setVisibility(View.INVISIBLE);
                LogUtils.logThrowable("devuser", e);
            }
        }

        return convertView;
    }

    /**
     * for reduce the findViewById()'s amount
     */
    final class GroupBuyingViewHolder {
        /**
         * Each array is indexed by column slot, 0 for the left cell and 1 for the right, and is
         * filled once when the row is inflated.
         */
        RelativeLayout[] itemLayouts;

        CustomDraweeView[] images;

        TextView sectionHeader;

        TextView[] titles;

        TextView[] prices;

        TextView[] peopleCounts;

        CustomDraweeView[] phoneTags;

        /**
         * 团购已结束/已抢光
         */
        ImageView[] statusImages;
    }

}

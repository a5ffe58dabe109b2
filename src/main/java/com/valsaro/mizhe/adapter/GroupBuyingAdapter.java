/*
 * Feeds a two-column grid of group-buying items to a list view, where each list row holds a left
 * cell and a right cell. addItems appends Tuan objects to the inherited items list and, when ads
 * are present, builds items2, a mixed list with AdsMap entries at the head and then every 22
 * positions. getCount and bindRow both read items2, and row r shows entries 2r and 2r+1. Each cell
 * is either an ad image or a product card whose status text, price colour, badges, click target
 * and image size depend on the Tuan's times, status, aid and type. Click listeners in this package
 * read activity and category back from the adapter.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class GroupBuyingAdapter extends InflaterAdapter {

    /**
     * Parallel view id arrays: index 0 is the left cell and index 1 the right cell of a row, and
     * every array must keep the same length as itemIds.
     */
    private final int[] itemIds = new int[] {
        R.id.group_buying_item_left, R.id.group_buying_item_right
    };
    private final int[] imageIds = new int[] {
        R.id.group_buying_img_left, R.id.group_buying_img_right
    };
    private final int[] tipsIds = new int[] {
        R.id.group_buying_tips_left, R.id.group_buying_tips_right
    };
    private final int[] priceIds = new int[] {
        R.id.group_buying_price_left, R.id.group_buying_price_right
    };
    private final int[] peopleCountIds = new int[] {
        R.id.group_buying_people_count_left, R.id.group_buying_people_count_right
    };
    private final int[] phoneIds = new int[] {
        R.id.img_just_for_phone_left, R.id.img_just_for_phone_right
    };
    private final int[] statusIds = new int[] {
        R.id.img_group_buying_Status_left, R.id.img_group_buying_Status_right
    };
    private final int[] brandIds = new int[] {
        R.id.img_just_for_brand_left, R.id.img_just_for_brand_right
    };
    private final int[] minebexIds = new int[] {
        R.id.img_just_for_minebex_left, R.id.img_just_for_minebex_right
    };
    private final int[] adsIds = new int[] {
        R.id.ads_left, R.id.ads_right
    };
    /**
     * Display list read by getCount and bindRow; it mixes Tuan and AdsMap entries, and it is the
     * very items list itself whenever addItems inserts no ads.
     */
    private List<Object> items2 = new ArrayList<Object>();
    /**
     * Field initializers run in textual order, so itemIds must stay declared above this line for
     * columnCount to see its length of 2.
     */
    private final int columnCount = itemIds.length;
    /**
     * Ads to merge into the display list; addItems skips merging while this list is empty.
     */
    private List<AdsMap> ads = new ArrayList<AdsMap>();
    /**
     * When false, getCount rounds the row count up so an odd trailing entry still gets a row.
     */
    private boolean showFooter = true;

    private Context context;
    private int itemHeight;
    /**
     * Read by TuanClickListener and sent as the "cat" extra; it stays null until setCategory is
     * called.
     */
    String category;

    public GroupBuyingAdapter(Activity activity, List<Tuan> items) {
        super(activity, items);
        context = activity;
        // Height later given to each ad image: half the screen width plus 42dp, e.g. 540 + 126 =
        // 666 px on a 1080 px wide screen where dpToPx(42) returns 126.
        itemHeight = (MizheUtils.getScreenWidth()) / 2 + MizheUtils.dpToPx(42.0F);
    }

    @Override
    public final void addItems(List items) {
        this.items.addAll(items);
        // items2 is reset to the raw list first, so the early returns below leave the grid showing
        // items with no ads.
        items2 = this.items;
        if (this.items == null || this.items.size() <= 0)
            return;

        // Without ads there is nothing to merge, and no notifyDataSetChanged call is made on this
        // path.
        if (ads == null || ads.size() <= 0)
            return;

        // A fresh list is rebuilt from all items on every call, so ads are placed by position
        // across the whole list, not only the newly added page.
        List newItems = new LinkedList();

        // 前两个广告放在列表头部，其余广告每隔22个位置插入一个
        if (ads.size() > 2) {
            // Adding ad 1 and then ad 0 at index 0 leaves ad 0 first and ad 1 second.
            newItems.add(0, ads.get(1));
            newItems.add(0, ads.get(0));
            newItems.addAll(this.items);

            for (int i = 2; i < ads.size(); i++) {
                // Positions count entries already in newItems, including the two head ads and
                // earlier inserts: with 4 ads and 50 items, ad 2 goes to index 22 of a 52-entry
                // list and ad 3 to index 44 of the then 53-entry list.
                int pos = (i - 1) * 22;
                // An ad is inserted only where at least one entry would follow it; the loop stops
                // at the first position past the end, dropping that ad and all later ones.
                if (newItems.size() <= pos)
                    break;
                newItems.add(pos, ads.get(i));
            }
        } else {
            // With one or two ads, all of them go to the head in list order.
            newItems.addAll(ads);
            newItems.addAll(this.items);
        }
        items2 = newItems;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // 不显示底部时，多算一个位置，使最后一行单个item也能显示
        int count = items2.size();
        if (!showFooter) {
            // Each row holds columnCount entries; e.g. 5 entries give 2 rows while the footer is
            // shown, so the fifth entry is not reached, and (5 + 1) / 2 = 3 rows once hideFooter
            // has been called. The + 1 rounds up correctly only because columnCount is 2.
            return (count + 1) / columnCount;
        }
        return count / columnCount;

    }

    public final void hideFooter() {
        // Only changes what getCount returns; no notifyDataSetChanged is sent, so the change shows
        // on the next refresh.
        showFooter = false;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // View holder pattern: child views are looked up once per inflated row and cached in the
        // tag, so recycled rows skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_group_buying, null);
            holder = new ViewHolder();
            // Holder arrays are sized 2 by hand to match columnCount; adding a column needs these
            // sizes and the id arrays changed together.
            holder.images = new CustomDraweeView[2];
            holder.itemLayouts = new RelativeLayout[2];
            holder.titles = new TextView[2];
            holder.prices = new TextView[2];
            holder.peopleCounts = new TextView[2];
            holder.phoneIcons = new CustomDraweeView[2];
            holder.statusIcons = new CustomImageView[2];
            holder.brandIcons = new CustomImageView[2];
            holder.minebexIcons = new CustomDraweeView[2];
            holder.adsImages = new CustomDraweeView[2];
            for (int i = 0; i < columnCount; i++) {
                holder.images[i] = (CustomDraweeView)view.findViewById(imageIds[i]);
                holder.itemLayouts[i] = (RelativeLayout)view.findViewById(itemIds[i]);
                holder.titles[i] = (TextView)view.findViewById(tipsIds[i]);
                holder.prices[i] = (TextView)view.findViewById(priceIds[i]);
                holder.peopleCounts[i] = (TextView)view.findViewById(peopleCountIds[i]);
                holder.phoneIcons[i] = (CustomDraweeView)view.findViewById(phoneIds[i]);
                holder.statusIcons[i] = (CustomImageView)view.findViewById(statusIds[i]);
                holder.brandIcons[i] = (CustomImageView)view.findViewById(brandIds[i]);
                holder.minebexIcons[i] = (CustomDraweeView)view.findViewById(minebexIds[i]);
                holder.adsImages[i] = (CustomDraweeView)view.findViewById(adsIds[i]);
                // Ad images get the fixed itemHeight once at inflation, while product images are
                // sized in bindRow instead.
                holder.adsImages[i].setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            }
            holder.defaultContainer = (RelativeLayout)view.findViewById(R.id.main_container_default);
            holder.rightContainer = (LinearLayout)view.findViewById(R.id.right_container);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        // Recycled views keep the visibility, listeners and text of their previous row, so bindRow
        // must overwrite every per-cell property it relies on.
        bindRow(holder, position);
        return view;
    }

    /**
     * 遍历每行商品，绑定数据
     */
    private void bindRow(ViewHolder viewholder, int row) {
        // Cell width is the screen width minus 24dp of margins, split across the columns: 1080 px
        // minus 72 px is 1008, giving 504 px per cell when dpToPx(24) returns 72.
        float width = (float) (MizheUtils.getScreenWidth() - MizheUtils.dpToPx(24.0F)) / columnCount;
        int viewWidth = (int) width;
        // dataIdx walks the two entries that belong to this row, e.g. row 3 binds entries 6 (left)
        // and 7 (right).
        for (int column = 0, dataIdx = row * columnCount; dataIdx < (row + 1) * columnCount; column++, dataIdx++) {
            Tuan tuan = null;
            if (dataIdx >= items2.size()) {// 超出数组越界，只显示默认view
                viewholder.itemLayouts[column].setVisibility(View.GONE);
                viewholder.adsImages[column].setVisibility(View.GONE);
                viewholder.defaultContainer.setVisibility(View.VISIBLE);
                viewholder.rightContainer.setOnClickListener(null);
            } else {
                // The try sits inside the column loop, so a failure while binding one cell still
                // leaves the other cell of the row bound.
                try {
                    Object item = items2.get(dataIdx);
                    if (item instanceof AdsMap) {
                        AdsMap map = (AdsMap) item;
                        // A new AdsClickListener is attached on each bind so the tile always
                        // routes the ad now shown in it.
                        FrescoHelper.loadSmallImage(map.get("img"), viewholder.adsImages[column]);
                        viewholder.itemLayouts[column].setVisibility(View.GONE);
                        viewholder.adsImages[column].setVisibility(View.VISIBLE);
                        viewholder.adsImages[column].setOnClickListener(new AdsClickListener(this, map));
                    } else {
                        viewholder.itemLayouts[column].setVisibility(View.VISIBLE);
                        viewholder.adsImages[column].setVisibility(View.GONE);
                        tuan = (Tuan) item;
                        // The product image gets a height equal to the cell width, which makes it
                        // roughly square.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, viewWidth);
                        CustomDraweeView imageView = viewholder.images[column];
                        imageView.setLayoutParams(layoutParams);
                        viewholder.itemLayouts[column].setVisibility(View.VISIBLE);
                        // 团购状态处理: 1.开拍时间 2.已结束 3.已抢光 4.正常
                        if (TimeUtils.elapsedSince(tuan.startTime) < 0) {
                            // A negative elapsedSince for startTime is treated as not yet on sale:
                            // the status icon is hidden, the price turns red and the count text is
                            // replaced by the start hour.
                            viewholder.statusIcons[column].setVisibility(View.GONE);
                            viewholder.prices[column].setTextColor(Color.parseColor("#FF0000"));
                            // startTime is in seconds, hence the * 1000L; HH formats the hour in
                            // the device's default time zone, e.g. a 10:00 local start shows
                            // 10点开抢.
                            SimpleDateFormat formatter = new SimpleDateFormat("HH");
                            String time = formatter.format(new Date(tuan.startTime * 1000L));
                            // 整点
                            if (tuan.startTime % 3600 == 0) {
                                // startTime % 3600 == 0 holds when the start is a whole number of
                                // hours since the epoch, e.g. 36000 seconds; any other start shows
                                // the generic 即将开抢 text.
                                viewholder.peopleCounts[column].setText(time + "点开抢");
                                viewholder.peopleCounts[column].setTextColor(Color.parseColor("#8DBB1A"));
                                viewholder.peopleCounts[column].setBackgroundColor(context.getResources()
                                        .getColor(R.color.color_transparent));
                            } else {
                                viewholder.peopleCounts[column].setText("即将开抢");
                                viewholder.peopleCounts[column].setTextColor(Color.parseColor("#8DBB1A"));
                                viewholder.peopleCounts[column].setBackgroundColor(context.getResources()
                                        .getColor(R.color.color_transparent));
                            }
                        } else {
                            // 其他状态设置该颜色
                            viewholder.peopleCounts[column].setTextColor(Color.parseColor("#999999"));
                            // From here on the sale has started, and the checks run in priority
                            // order: ended, then sold out, then normal.
                            viewholder.peopleCounts[column].setBackgroundColor(context.getResources()
                                    .getColor(R.color.color_transparent));
                            if (TimeUtils.elapsedSince(tuan.endTime) > 0) {
                                // 已结束
                                viewholder.peopleCounts[column].setText("已结束");
                                viewholder.prices[column].setTextColor(Color.parseColor("#999999"));
                                viewholder.statusIcons[column].setVisibility(View.VISIBLE);
                                viewholder.statusIcons[column].setImageResource(R.mipmap.ic_over);
                            } else {
                                // Any status other than 1 counts as sold out.
                                if (tuan.status != 1) {// 已抢光
                                    viewholder.peopleCounts[column].setText("已抢光");
                                    viewholder.prices[column].setTextColor(Color.parseColor("#999999"));
                                    viewholder.statusIcons[column].setVisibility(View.VISIBLE);
                                    viewholder.statusIcons[column].setImageResource(R.mipmap.ic_sellout);
                                } else {
                                    // The buyer count is shown only for plain items, meaning aid
                                    // of zero or less and type neither 5 nor 6; every other
                                    // on-sale item shows its discount instead.
                                    if (tuan.aid <= 0 && tuan.type != 5 && tuan.type != 6) {// 正常团购，显示人数
                                        // clicks + volumn is formatted in three ranges: below
                                        // 10000 as is (9876), below 1,000,000 in units of 万 with
                                        // one decimal (12345 gives 1.2万), and above that as a
                                        // truncated whole count of 万 (2,345,678 gives 234万).
                                        viewholder.peopleCounts[column].setText(activity.getString(R.string.group_buying_people_count,
                                                                        tuan.clicks + tuan.volumn < 10000 ? String.valueOf(tuan.clicks
                                                                                + tuan.volumn)
                                                                                : (tuan.clicks + tuan.volumn < 1000000 ?
                                                                                        String.format("%.1f万",
                                                                                                (tuan.clicks + tuan.volumn) / 10000f) :
                                                                                        String.format("%d万",
                                                                                                (int) ((tuan.clicks + tuan.volumn) / 10000f)))));
                                        viewholder.prices[column].setTextColor(Color.parseColor("#FF0000"));
                                        viewholder.statusIcons[column].setVisibility(View.GONE);
                                    } else {// 显示折扣
                                        // discount is divided by 10 for the 折 value, e.g. 75 gives
                                        // 7.5折.
                                        viewholder.peopleCounts[column].setText(String.format("%.1f",
                                                        Float.valueOf(tuan.discount) / 10f) + "折");
                                        viewholder.prices[column].setTextColor(Color.parseColor("#FF0000"));
                                        viewholder.statusIcons[column].setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // 手机专享对应图标
                        if (tuan.labelImg == null || tuan.labelImg.equals("") || tuan.labelImg.length() <= 0) {
                            viewholder.phoneIcons[column].setVisibility(View.GONE);
                        } else {
                            FrescoHelper.loadSmallImage(tuan.labelImg, viewholder.phoneIcons[column]);
                            viewholder.phoneIcons[column].setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(tuan.typeImg)) {
                            viewholder.minebexIcons[column].setVisibility(View.VISIBLE);
                            FrescoHelper.loadSmallImage(tuan.typeImg, viewholder.minebexIcons[column]);
                        } else {
                            viewholder.minebexIcons[column].setVisibility(View.GONE);
                        }

                        // Type 5 opens the mart-show page, type 6 goes to
                        // GroupBuyingProductClickListener, and any other type opens the
                        // group-buying detail page through TuanClickListener.
                        if (tuan.type == 5) {
                            viewholder.itemLayouts[column].setOnClickListener(new GroupBuyingMartShowClickListener(this, tuan));
                        } else {
                            if (tuan.type == 6) {
                                viewholder.itemLayouts[column].setOnClickListener(new GroupBuyingProductClickListener(this, tuan));
                            } else {
                                viewholder.itemLayouts[column].setOnClickListener(new TuanClickListener(this, tuan));
                            }
                        }

                        String price = "￥" + MizheUtils.formatNumber((int) tuan.price, 100);
                        viewholder.prices[column].setText(price);
                        viewholder.titles[column].setText(tuan.title);

                        // Types 5 and 6 keep tuan.img as is and request a 320x320 size through the
                        // wrapper; other types get the size appended to the URL, 400x400 on
                        // tablets and 250x250 otherwise.
                        if (tuan.type == 5 || tuan.type == 6) {
                            FrescoHelper.newRequestWrapper().setUrl(tuan.img).setSize("320x320").setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle).into(imageView);
                        } else {
                            // 图片逻辑处理
                            if (MizheUtils.isTablet(context)) {
                                FrescoHelper.newRequestWrapper().setUrl(tuan.img + "_400x400.jpg").setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle).into(imageView);
                            } else {
                                FrescoHelper.newRequestWrapper().setUrl(tuan.img + "_250x250.jpg").setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle).into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    // 出错时隐藏该item（注意:不是GONE，要占住空间）
                    viewholder.itemLayouts[column].setVisibility(View.INVISIBLE);
                    // After logging under the devuser tag, the loop goes on to the next column.
                    LogUtils.logThrowable("devuser", e);
                }
            }
        }
    }

    public final void setCategory(String category) {
        // TuanClickListener reads this when a cell is clicked, so cells that are already bound use
        // the newest value.
        this.category = category;
    }

    /**
     * Caches one row's views, with every array indexed by column, 0 left and 1 right; statusIcons
     * and brandIcons are typed ImageView[] but hold CustomImageView arrays, which Java array
     * covariance allows.
     */
    final class ViewHolder {
        /** 左右团购商品区域 */
        RelativeLayout[] itemLayouts;
        /** 左右团购商品图 */
        CustomDraweeView[] images;
        /** 左右团购商品标题 */
        TextView[] titles;
        /** 左右团购商品价格 */
        TextView[] prices;
        /** 左右团购人数、折扣或状态提示 */
        TextView[] peopleCounts;
        /** 手机专享图标 */
        CustomDraweeView[] phoneIcons;
        /** 团购状态 */
        ImageView[] statusIcons;
        /** 品牌图标 */
        ImageView[] brandIcons;
        /** 贝贝活动类型图标 */
        CustomDraweeView[] minebexIcons;
        /** 广告图 */
        CustomDraweeView[] adsImages;
        /** 默认无数据的view */
        RelativeLayout defaultContainer;
        /** 右侧容器 */
        LinearLayout rightContainer;
    }
}

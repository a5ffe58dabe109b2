/*
 * Binds overseas product cards for a two-column list, showing image, country icon, title, prices,
 * a discount or buyer count, a sold-out overlay, a start-time banner and a label image. When
 * enableHeader is on, a fixed header row takes position 0: getCount adds one, getItemViewType
 * marks that row, and getView shifts every later position down by one before delegating to the
 * base class. bindItem fills one card and gives it an OverseaItemClickListener that opens the
 * product details.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.OverseaItem;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class OverseaAdapter extends DoubleColumnAdapter<OverseaItem> {
    /**
     * Chooses between header mode (buyer count) and secondary-page mode (two-line titles,
     * discount). enableHeader must run before cards are inflated, because the title line limits
     * are applied only at inflation.
     */
    boolean showHeader = false;// 默认不加头部

    public OverseaAdapter(Activity ac, List<OverseaItem> items) {
        super(ac, items);
    }

    public final void enableHeader() {
        showHeader = true;
    }

    @Override
    protected final void bindItem(int position, ViewGroup view, ViewGroup parent) {
        // Positions past the end of items are skipped and leave that cell unbound.
        if (items.size() > position) {
            OverseaViewHolder holder;
            if (view == null) {
                view = (ViewGroup) View.inflate(activity, R.layout.item_oversea_martshow, parent);
                holder = new OverseaViewHolder();
                holder.picture = (CustomDraweeView) view.findViewById(R.id.iv_oversea_pic);
                holder.title = (TextView) view.findViewById(R.id.tv_oversea_title);
                if (!showHeader) {// 二级页面，则标题可以是2行
                    holder.title.setMaxLines(2);
                    holder.title.setMinLines(2);
                }
                holder.price = (TextView) view.findViewById(R.id.tv_oversea_price);
                holder.originalPrice = (TextView) view.findViewById(R.id.tv_oversea_orgin_price);
                holder.discount = (TextView) view.findViewById(R.id.tv_oversea_discount);
                holder.countryIcon = (CustomDraweeView) view.findViewById(R.id.iv_country_icon);

                holder.soldOutImage = (CustomImageView) view.findViewById(R.id.iv_sellout_img);
                holder.collectionLayout = (RelativeLayout) view.findViewById(R.id.rl_collection_tip);
                holder.collectionTip = (TextView) view.findViewById(R.id.tv_collection_tip);
                holder.newFlag = (CustomDraweeView) view.findViewById(R.id.img_new_flag);
                parent.setTag(holder);
            } else {
                holder = (OverseaViewHolder) view.getTag();
            }

            int screenWidth = MizheUtils.getScreenWidth();
            // 商品是二列布局，所以高度就设置为一半
            int margin = MizheUtils.dpToPx(24);
            // Picture height equals one column's width: on a 1080px screen where dpToPx(24) is 72,
            // height is (1080 - 72) / 2 = 504.
            int height = (screenWidth - margin)/2;
            holder.picture.getLayoutParams().height = height;

            OverseaItem overseaItem = items.get(position);
            FrescoHelper.loadSmallImage(FrescoHelper.resolveImageUrl(overseaItem.mImg, "320x320"), holder.picture);
            FrescoHelper.loadSmallImage(overseaItem.mCountryIcon, holder.countryIcon);
            holder.title.setText("         " + overseaItem.mTitle);
            // Prices go to formatNumber with scale 100; the discount further down uses scale 10.
            holder.price.setText(MizheUtils.formatNumber(overseaItem.mPrice, 100));
            holder.originalPrice.setText("\uffe5" + MizheUtils.formatNumber(overseaItem.mPriceOri, 100));
            // ORs strike-through into the existing paint flags, so antialiasing and other flags
            // are kept.
            holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加删除线

            if (showHeader) {
                int nClick = overseaItem.mClick_num;
                // Counts under 10000 show as-is, counts under 1000000 show in tens of thousands
                // with one decimal, and larger counts show whole tens of thousands: 9999 gives
                // "9999", 12345 gives "1.2万", 1234567 gives "123万".
                String strClick = nClick < 10000 ? String.valueOf(nClick) : (nClick < 1000000 ? String.format("%.1f万",nClick / 10000.f) : String.format("%d万",(int)(nClick / 10000.f)));
                holder.discount.setText(activity.getString(R.string.group_buying_people_count, strClick));
            } else {
                holder.discount.setText(MizheUtils.formatNumber(overseaItem.mDiscount, 10) + "折");
            }

            // Only a stock of exactly 0 counts as sold out here.
            if (overseaItem.mStock == 0) {// 售罄
                holder.soldOutImage.setVisibility(View.VISIBLE);
            } else {
                holder.soldOutImage.setVisibility(View.GONE);
            }

            // The banner shows only while elapsedSince is negative and stock is not zero.
            // mBeginTime is in seconds, hence the multiply by 1000 for Date.
            long curTime = TimeUtils.elapsedSince(overseaItem.mBeginTime);
            if (curTime < 0 && overseaItem.mStock != 0) {
                holder.collectionLayout.setVisibility(View.VISIBLE);
                holder.collectionLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
                Date date = new Date(overseaItem.mBeginTime * 1000L);//秒
                // A new formatter on each bind, using the default locale and time zone.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                holder.collectionTip.setText(format.format(date) + "开抢");
            } else {
                holder.collectionLayout.setVisibility(View.GONE);
                holder.collectionLayout.setBackgroundColor(Color.parseColor("#ccbadc84"));
            }

            // Visibility is set in both branches because a recycled card may still show the
            // previous item's label.
            if (!TextUtils.isEmpty(overseaItem.mLabelImg)) {
                holder.newFlag.setVisibility(View.VISIBLE);
                FrescoHelper.loadSmallImage(overseaItem.mLabelImg, holder.newFlag);
            } else {
                holder.newFlag.setVisibility(View.GONE);
            }
            view.setOnClickListener(new OverseaItemClickListener(this, overseaItem));
        }
    }

    @Override
    public final int getCount() {
        if (items.isEmpty()) {
            return 0;
        }
        // An empty list returns 0 even in header mode, so the header never appears alone.
        return showHeader ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return (position == 0 && showHeader) ? -1 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == -1) {
            View header = View.inflate(activity, R.layout.item_oversea_head_normal, null);
            header.setClickable(false);
            return header;
        } else {
            // Subtracting one maps list positions to item indexes while the header occupies
            // position 0.
            return showHeader ? super.getView(position - 1, convertView, parent) :
                    super.getView(position, convertView, parent);
        }
    }

    @Override
    public final void addItems(List<OverseaItem> items) {
        // Null or empty batches are dropped before they reach the base class.
        if (items == null || items.isEmpty()) {
            return;
        }
        super.addItems(items);
    }

    static final class OverseaViewHolder {
        CustomDraweeView picture;
        TextView title;
        TextView price;
        TextView originalPrice;
        TextView discount;
        CustomDraweeView countryIcon;
        CustomImageView soldOutImage;
        RelativeLayout collectionLayout;
        TextView collectionTip;
        CustomDraweeView newFlag;
        RelativeLayout countDownLayout;
        TextView countDownText;
        CustomDraweeView labelImage;
    }
}

/*
 * Binds a vertical list of TuanItem deals, each with image, title, description, prices, sales
 * count, a sold-out overlay and a buy button. Each recycled row stores its holder and its current
 * position under separate tag keys. One PalmExclusiveClickListener per row, shared by the row and
 * its button, reads the position tag at click time to find the item.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class PalmExclusiveAdapter extends InflaterAdapter<TuanItem> {

    /**
     * Once enablePadding is called, only the first row shows its padding view.
     */
    private boolean showPadding = false;

    public PalmExclusiveAdapter(Activity activity, List<TuanItem> items) {
        super(activity, items);
    }

    @Override
    public final int getCount() {
        // items must be non-null here; there is no null check.
        return items.size();
    }

    public final void enablePadding() {
        showPadding = true;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        PalmViewHolder holder;
        if (view == null) {
            holder = new PalmViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_palm_exclusive, parent,
                    false);
            holder.itemView = view;
            holder.productImage = (CustomDraweeView) view.findViewById(R.id.img_product);
            holder.soldOutImage = (CustomImageView) view.findViewById(R.id.group_sellout_img);
            holder.price = (TextView) view.findViewById(R.id.tv_price);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.originalPrice = (TextView) view.findViewById(R.id.tv_price_original);
            // setFlags replaces all paint flags with strike-through plus antialiasing.
            holder.originalPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.exposeButton = (Button) view.findViewById(R.id.btn_expose);

            holder.desc = (TextView) view.findViewById(R.id.tv_desc);
            holder.saleCount = (TextView) view.findViewById(R.id.tv_origin_price_tag);
            holder.paddingView = view.findViewById(R.id.view_padding);

            // Created once per inflated row. Because the position comes from the tag, it stays
            // correct after the row is recycled.
            PalmExclusiveClickListener itemClickListener = new PalmExclusiveClickListener(this);
            holder.itemView.setOnClickListener(itemClickListener);
            holder.exposeButton.setOnClickListener(itemClickListener);
            view.setTag(R.id.item_palm_exclusive_adapter_convertview, holder);
        } else {
            holder = (PalmViewHolder) view.getTag(R.id.item_palm_exclusive_adapter_convertview);
        }

        // Refreshed on every bind for both the row and the button, because either one can be the
        // clicked view.
        view.setTag(R.id.item_palm_exclusive_adapter_position, position);
        holder.exposeButton.setTag(R.id.item_palm_exclusive_adapter_position, position);

        // Without enablePadding, the padding view keeps whatever visibility the layout gives it.
        if (showPadding) {
            if (position == 0) {
                holder.paddingView.setVisibility(View.VISIBLE);
            } else {
                holder.paddingView.setVisibility(View.GONE);
            }
        }

        TuanItem item = items.get(position);
        holder.title.setText(item.mTitle);

        // Items with event type "show" never get the overlay, though the button below still
        // switches to its sold-out text and background whenever stock is 0 or less.
        if (item.mSurplusStock <= 0 && !TextUtils.equals(item.mEventType, "show")) {
            holder.soldOutImage.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutImage.setVisibility(View.GONE);
        }

        holder.desc.setText(item.mDesc);
        if (item.mSurplusStock <= 0) {
            holder.exposeButton.setText("已抢光");
            holder.exposeButton.setBackgroundResource(R.drawable.btn_palm_sellout_selector);
        } else {
            holder.exposeButton.setText("立即抢");
            holder.exposeButton.setBackgroundResource(R.drawable.btn_add_cart_selector);
        }

        // mPrice is in hundredths: 1990 becomes "￥19.90".
        String priceText = "\uffe5" + (String.format("%.2f", item.mPrice / 100.0));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            SpannableString spannableString = new SpannableString(priceText);
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            int priceLength = priceText.length();
            // Spans start at index 1, so the currency sign keeps the default size while the digits
            // are 18dip and bold; older releases get plain text.
            spannableString.setSpan(ass, 1, priceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(boldSpan, 1, priceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.price.setText(spannableString);
        } else {
            holder.price.setText(priceText);
        }
        holder.originalPrice.setText("\uffe5" + MizheUtils.formatNumber(item.mPriceOri, 100));

        FrescoHelper.loadSmallImage(FrescoHelper.resolveImageUrl(item.mImage,"320x320"),
                holder.productImage);

        holder.saleCount.setText("已售"+item.mSaleNumber + "件");
        return view;
    }

    static final class PalmViewHolder {
        public CustomImageView soldOutImage;
        public TextView title;
        public TextView price;
        public TextView originalPrice;
        public CustomDraweeView productImage;
        public TextView desc;
        public Button exposeButton;
        public View itemView;
        public TextView saleCount;
        public View paddingView;
    }
}

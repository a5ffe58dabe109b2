/*
 * Binds group-buy items to rows that show an image, title, price and struck-through original
 * price, each row with its own click listener. The list starts empty.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

public final class TuanAdapter extends InflaterAdapter<TuanItem> {

    public TuanAdapter(Activity activity) {
        super(activity, new ArrayList<TuanItem>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TuanViewHolder holder;
        if (convertView == null) {
            holder = new TuanViewHolder();
            convertView = inflater.inflate(R.layout.item_cart_together_order, null);
            holder.image = (CustomDraweeView) convertView.findViewById(R.id.iv_main);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.priceOri = (TextView) convertView.findViewById(R.id.tv_origin_price);
            // The strike-through is set once at inflation, because the same TextView and its paint
            // are reused when the row is recycled.
            holder.priceOri.getPaint().setFlags(holder.priceOri.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.goTogetherButton = (TextView) convertView.findViewById(R.id.tv_go_together);
            convertView.setTag(holder);
        } else {
            holder = (TuanViewHolder) convertView.getTag();
        }
        TuanItem item = items.get(position);
        holder.title.setText(item.mTitle);
        // Both prices go through MizheUtils.formatNumber with 100, but only the original price
        // gets the currency prefix here.
        holder.price.setText(MizheUtils.formatNumber(item.mPrice, 100));
        holder.priceOri.setText("\uffe5" + MizheUtils.formatNumber(item.mPriceOri, 100));
        // Every row loads its image URL with the same fixed "210x210" suffix.
        FrescoHelper.loadImageWithSuffix(item.mImage, holder.image, "210x210");

        // A new listener per bind holds this row's current item, so a recycled row opens the item
        // it is showing now.
        convertView.setOnClickListener(new TuanAdapterItemClickListener(this, item));
        return convertView;
    }

    private static final class TuanViewHolder {
        TextView title;
        TextView price;
        TextView priceOri;
        CustomDraweeView image;
        TextView goTogetherButton;
    }

}

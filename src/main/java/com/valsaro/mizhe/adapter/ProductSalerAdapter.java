/*
 * Fills list rows that each show a ProductProp's original-price label and its discount text,
 * reusing inflated rows through a holder stored as the row's tag. The adapter starts with an empty
 * list, so rows appear only after data is added through MizheBaseAdapter.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ProductProp;

import java.util.ArrayList;

public class ProductSalerAdapter extends MizheBaseAdapter<ProductProp> {
    private LayoutInflater inflater;

    public ProductSalerAdapter(Activity activity) {
        super(activity, new ArrayList<ProductProp>());
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        ProductSalerViewHolder holder;
        if (null == v) {
            // Inflating with a null parent means the inflater applies no layout params from the
            // row's root element.
            v = inflater.inflate(R.layout.listitem_product_saler, null);
            holder = new ProductSalerViewHolder(this);
            holder.priceOrig = (TextView) v.findViewById(R.id.price_orig);
            holder.discount = (TextView) v.findViewById(R.id.discount);

            holder.layout = (LinearLayout) v.findViewById(R.id.root_layout);
            v.setTag(holder);
        } else {
            holder = (ProductSalerViewHolder) v.getTag();
        }

        // Top padding is reset on every bind, so each row, recycled or new, gets the same spacing.
        holder.layout.setPadding(0, 10, 0, 0);
        ProductProp pp = mData.get(i);

        // A null field sets an empty string so a recycled row does not keep old text; a present
        // price gets a trailing colon, for example "99" becomes "99:".
        if (null != pp.mPriceOrig) {
            holder.priceOrig.setText(pp.mPriceOrig + ":");
        } else {
            holder.priceOrig.setText("");
        }
        if (null != pp.mDiscount) {
            holder.discount.setText(pp.mDiscount);
        } else {
            holder.discount.setText("");
        }

        return v;
    }
}

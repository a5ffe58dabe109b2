package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.BrandShop;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The brand tuans (BrandShop) of the brand-tuan lists: logo, name, words and discount of each
 * brand; a brand that opens a new sale time starts with that time as a header. The tomorrow list
 * shows when each brand starts, the others when it ends.
 */
public class BrandTuanAdapter extends MizheBaseAdapter<Object> {

    private final boolean tomorrow;

    public BrandTuanAdapter(Activity activity, List<Object> data, boolean tomorrow) {
        super(activity, data);
        this.tomorrow = tomorrow;
    }

    /** The list the adapter shows from now on. */
    public void initData(List<Object> data) {
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_brand_tuan, parent, false);
        }
        BrandShop shop = (BrandShop) mData.get(position);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        TextView header = (TextView) convertView.findViewById(R.id.tv_brand_header);
        header.setVisibility(shop.displayHeader ? View.VISIBLE : View.GONE);
        header.setText(format.format(new Date(shop.startTime * 1000L)) + "开抢");
        FrescoHelper.loadSmallImage(shop.brandPic, (CustomDraweeView) convertView.findViewById(R.id.iv_brand_logo));
        ((TextView) convertView.findViewById(R.id.tv_brand_name)).setText(shop.brandName);
        ((TextView) convertView.findViewById(R.id.tv_brand_desc)).setText(shop.brandDes);
        ((TextView) convertView.findViewById(R.id.tv_brand_discount)).setText(shop.discount / 10.0F + "折起");
        ((TextView) convertView.findViewById(R.id.tv_brand_time)).setText(tomorrow
                ? format.format(new Date(shop.startTime * 1000L)) + "开抢"
                : format.format(new Date(shop.endTime * 1000L)) + "结束");
        return convertView;
    }
}

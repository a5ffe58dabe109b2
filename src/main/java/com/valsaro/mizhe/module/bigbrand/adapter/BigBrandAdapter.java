/*
 * Binds TuanItem entries to rows of item_big_brand in a list. getView reuses a tagged ViewHolder
 * when a recycled row arrives, then fills the title, prices, a shortened sales count and a
 * sold-out overlay. It also attaches an ItemClickListener that carries the item and its position.
 * The adapter starts with an empty list, and items are supplied from outside through the inherited
 * item list.
 */
package com.valsaro.mizhe.module.bigbrand.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

/**
 * Big brand adapter.
 *
 */
public final class BigBrandAdapter extends InflaterAdapter<TuanItem> {

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Views are looked up and their paint flags set only when a row is first inflated; recycled
    // rows get the holder back from the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_big_brand, null);
      holder = new ViewHolder();
      holder.imageView = (CustomDraweeView) convertView.findViewById(R.id.iv_brand);
      holder.logoView = (CustomDraweeView) convertView.findViewById(R.id.iv_brand_logo);
      holder.saleOutView = (ImageView) convertView.findViewById(R.id.iv_sale_out);
      holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
      holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
      holder.priceView.getPaint().setFakeBoldText(true);
      holder.originPriceView = (TextView) convertView.findViewById(R.id.tv_origin_price);
      // Strike-through marks the original price as crossed out; anti-alias is set in the same call
      // because setFlags replaces the whole flag set.
      holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      holder.originPriceView.getPaint().setFakeBoldText(true);
      holder.saleNumView = (TextView) convertView.findViewById(R.id.tv_sale_num);
      holder.itemView = convertView;
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Refresh
    TuanItem tuanItem = items.get(position);

    holder.titleView.setText(tuanItem.mTitle);
    String formattedValue = MizheUtils.formatNumber(tuanItem.mPrice, 100);
    holder.priceView.setText(formattedValue);
    holder.originPriceView.setText("￥" + MizheUtils.formatNumber(tuanItem.mPriceOri, 100));

    int clickNumber = tuanItem.mClickNumber;
    String saleNum = String.valueOf(clickNumber);
    // Sales counts are shortened: 1234567 gives (int)123.4567, shown as "123万"; 12345 gives "1.2万"
    // with one decimal; 9999 stays "9999".
    if (clickNumber >= 1000000) {
      saleNum = String.format("%d万", (int) (clickNumber / 10000f));
    } else if (clickNumber >= 10000) {
      saleNum = String.format("%.1f万", clickNumber / 10000f);
    }

    holder.saleNumView.setText(new StringBuilder().append(saleNum).append("件已售").toString());

    // The sold-out image shows only when stock is zero or less and the event type is not "show".
    if (tuanItem.mSurplusStock > 0 || TextUtils.equals(tuanItem.mEventType, "show")) {
      holder.saleOutView.setVisibility(View.GONE);
    } else {
      holder.saleOutView.setVisibility(View.VISIBLE);
    }

    // A fresh listener is set on every bind so a recycled row never keeps the previous item's
    // click target.
    holder.itemView.setOnClickListener(new ItemClickListener(this, tuanItem, position));

    FrescoHelper.loadSmallImage(tuanItem.mLogo, holder.logoView);
    FrescoHelper.loadImageWithSuffix(tuanItem.mImage, holder.imageView, "210x210");

    return convertView;
  }

  private final class ViewHolder {
    CustomDraweeView imageView;
    CustomDraweeView logoView;
    ImageView saleOutView;
    TextView titleView;
    TextView priceView;
    TextView originPriceView;
    TextView saleNumView;
    View itemView;
  }

  public BigBrandAdapter(Activity activity) {
    super(activity, new ArrayList<TuanItem>());
  }

  @Override
  public final int getCount() {
    return items.size();
  }
}

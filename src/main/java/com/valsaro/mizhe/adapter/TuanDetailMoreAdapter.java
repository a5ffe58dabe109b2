/*
 * Shows related Tuan items as cells with a square image, the current price and a struck-through
 * original price. The view holder and the bound position are stored under two separate tag keys on
 * the cell view. A single click listener is attached when a cell is first inflated, and it reads
 * the position tag only when the cell is clicked. Because of that, a recycled cell opens whichever
 * item was bound to it most recently.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class TuanDetailMoreAdapter extends InflaterAdapter<Tuan> {
  /**
   * This runs as a field initializer, which executes after the super constructor returns, so it
   * uses the activity value the base class holds at that point.
   */
  private LayoutInflater inflater3 = LayoutInflater.from(activity);

  public TuanDetailMoreAdapter(Activity activity, List<Tuan> items) {
    super(activity, items);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TuanDetailMoreViewHolder viewHolder;

    if (convertView == null) {
      viewHolder = new TuanDetailMoreViewHolder();
      convertView = this.inflater3.inflate(R.layout.item_tuan_detail_more, null);
      viewHolder.image = (CustomDraweeView) convertView.findViewById(R.id.siv_tuan_detail_more);
      // An aspect ratio of 1.0 makes the image square, whatever width the layout gives it.
      viewHolder.image.setAspectRatio(1.0f);
      viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_tuan_detail_more);
      viewHolder.originalPriceText =
          (TextView) convertView.findViewById(R.id.tv_siv_tuan_detail_more_discount);
      // The holder uses its own tag key so it does not collide with the position tag written on
      // every bind.
      convertView.setTag(R.id.item_tuan_detail_more_adapter_convertview, viewHolder);
      // The listener is attached only once per inflated view and holds only the adapter; the item
      // is looked up at click time from the position tag.
      convertView.setOnClickListener(new TuanDetailMoreClickListener(this));
    } else {
      viewHolder =
          (TuanDetailMoreViewHolder) convertView
              .getTag(R.id.item_tuan_detail_more_adapter_convertview);
    }

    // The position must be rewritten on every bind, because the shared click listener depends on
    // it to pick the right item.
    convertView.setTag(R.id.item_tuan_detail_more_adapter_position, position);
    final Tuan tuan = items.get(position);
    // Both prices are cast to int before formatting, so any fractional part of the stored value is
    // dropped.
    String price = "￥" + MizheUtils.formatNumber((int) tuan.price, 100);
    String priceOri = MizheUtils.formatNumber((int) tuan.priceOri, 100);
    viewHolder.priceText.setText(price);
    viewHolder.originalPriceText.setText(priceOri);
    // The strike-through flag is OR-ed into the existing flags, so other paint flags survive, and
    // setting it again on a reused view changes nothing.
    viewHolder.originalPriceText.getPaint().setFlags(viewHolder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    FrescoHelper.loadSmallImage(FrescoHelper.resolveImageUrl(tuan.img, "320x320"),
        viewHolder.image);

    return convertView;
  }

  private static final class TuanDetailMoreViewHolder {
    CustomDraweeView image;
    TextView priceText;
    TextView originalPriceText;
  }
}

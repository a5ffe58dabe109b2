/*
 * Shows group-purchase entries (TuanGroup) in a list, each with a title, an image, a price, a
 * struck-through original price and a member-count line. The adapter uses the raw InflaterAdapter
 * type, so every item is cast to TuanGroup when it is read. The member count decides whether the
 * group is shown as formed and sets the action button's text and background. The button and the
 * whole row both get a listener that opens the group detail screen for the item's iid.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.TuanGroup;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class TuanGroupAdapter extends InflaterAdapter {

  /**
   * The list is untyped, so any element that is not a TuanGroup fails with a ClassCastException
   * when getItem or getView casts it.
   */
  public TuanGroupAdapter(Activity activity, List items) {
    super(activity, items);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return (TuanGroup) items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    TuanGroup tuanGroup = (TuanGroup) this.items.get(position);

    TuanGroupViewHolder tuanGroupViewHolder;
    if (convertView == null) {
      tuanGroupViewHolder = new TuanGroupViewHolder();
      ViewGroup itemView =
          (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_tuan_grpup, null);
      tuanGroupViewHolder.itemView = itemView;
      tuanGroupViewHolder.titleText = (TextView) itemView.findViewById(R.id.tv_title);
      tuanGroupViewHolder.priceText = (TextView) itemView.findViewById(R.id.tv_price);
      tuanGroupViewHolder.originPriceText = (TextView) itemView.findViewById(R.id.tv_origin_price);
      tuanGroupViewHolder.actionButton = ((Button) itemView.findViewById(R.id.btn_tuan_group));
      tuanGroupViewHolder.productImage = ((CustomDraweeView) itemView.findViewById(R.id.img_product));
      tuanGroupViewHolder.memberCountText = ((TextView) itemView.findViewById(R.id.tv_member_count));
      itemView.setTag(tuanGroupViewHolder);
      convertView = itemView;
    } else {
      tuanGroupViewHolder = (TuanGroupViewHolder) convertView.getTag();
    }

    tuanGroupViewHolder.titleText.setText(tuanGroup.title);
    FrescoHelper.loadSmallImage(tuanGroup.img, tuanGroupViewHolder.productImage);

    String priceStr = "￥" + MizheUtils.formatNumber(tuanGroup.price, 100);
    // The price is styled only above HONEYCOMB; older versions get the plain string.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
      SpannableString spannableString = new SpannableString(priceStr);
      // With the second argument set to true the size is read as 20dp. Both spans start at index
      // 1, so the "￥" keeps the view's size while the digits and decimals are 20dp and bold.
      AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
      StyleSpan ss = new StyleSpan(Typeface.BOLD);
      int length = priceStr.length();
      spannableString.setSpan(ass, 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(ss, 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tuanGroupViewHolder.priceText.setText(spannableString);
    } else {
      tuanGroupViewHolder.priceText.setText(priceStr);
    }
    int originPrice = tuanGroup.price_ori;
    tuanGroupViewHolder.originPriceText.setText("" + MizheUtils.formatNumber(originPrice, 100));
    // setFlags replaces all paint flags with exactly anti-aliasing and strike-through.
    tuanGroupViewHolder.originPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    // A group counts as formed only above 2 members. For example, 3 gives "3人参团,已成团" with a "去购买"
    // button, while 2 gives "2人参团,未成团" with a "喊人参团" button.
    int minMembers = 2;
    int memberCount = tuanGroup.member_count;
    int iid = tuanGroup.iid;
    TextView memberCountText = tuanGroupViewHolder.memberCountText;
    Button actionButton = tuanGroupViewHolder.actionButton;
    if (memberCount > minMembers) {
      memberCountText.setText(memberCount + "人参团,已成团");
      memberCountText.setTextColor(activity.getResources().getColor(R.color.text_main_66));

      actionButton.setText("去购买");
      actionButton.setBackgroundResource(R.drawable.btn_group_buy_selector);

      // Both branches attach the same kind of listener, so the button opens the group detail
      // screen whether or not the group has formed.
      setGroupClickListener(actionButton, iid);
    } else {
      memberCountText.setText(memberCount + "人参团,未成团");
      memberCountText.setTextColor(activity.getResources().getColor(R.color.base_color1));

      actionButton.setText("喊人参团");
      actionButton.setBackgroundResource(R.drawable.btn_group_tuan_selector);
      setGroupClickListener(actionButton, iid);
    }

    // The whole row opens the same screen as the button, for the same iid.
    setGroupClickListener(tuanGroupViewHolder.itemView, tuanGroup.iid);

    return convertView;
  }

  private static final class TuanGroupViewHolder {
    private ViewGroup itemView;
    private TextView titleText;
    private TextView priceText;
    private TextView originPriceText;
    private Button actionButton;
    private TextView memberCountText;
    private CustomDraweeView productImage;

  }

  /**
   * Creates a new listener on each call, holding this adapter for its activity and the given iid.
   */
  private void setGroupClickListener(View view, int iid) {
    view.setOnClickListener(new TuanGroupClickListener(this, iid));
  }
}

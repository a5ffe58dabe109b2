/*
 * Binds TuanItem entries into rows of the limited group list. getView reuses each row's ViewHolder
 * through the view tag. It then picks one of three states from the item's begin time and stock
 * (upcoming, selling, or sold out) and styles the price box, label icon, progress bar and tip text
 * to match. Every bound row gets a fresh ItemClickListener carrying the item and its position;
 * that listener opens the detail screen and reports the click back through this adapter. addItems
 * passes only non-empty lists on to DataListAdapter.
 */
package com.valsaro.mizhe.module.limittuan.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.minebex.adapter.DataListAdapter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class LimitTuanAdapter extends DataListAdapter<TuanItem> {

    public LimitTuanAdapter(Activity activity) {
        // Starts with an empty mutable list, so rows appear only after addItems.
        super(activity, new ArrayList<TuanItem>());
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle: the layout is inflated, each child is
        // looked up once and kept in a ViewHolder stored as the tag, so later binds of the
        // recycled row only read the tag.
        if(view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_limit_quality_brand, parent, false);
            viewHolder.root = view;
            viewHolder.labelContainer = (LinearLayout)view.findViewById(R.id.ll_label_container);
            viewHolder.productImage = (CustomDraweeView)view.findViewById(R.id.img_product);
            viewHolder.sellOutImage = (CustomImageView)view.findViewById(R.id.group_sellout_img);
            viewHolder.priceView = (TextView)view.findViewById(R.id.tv_price);
            viewHolder.titleView = (TextView)view.findViewById(R.id.tv_title);
            viewHolder.originPriceView = (TextView)view.findViewById(R.id.tv_origin_price);
            // The strike-through is set on the paint once, at inflate time; the flag stays on the
            // recycled view, so binds don't repeat it.
            viewHolder.originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.limitText = (TextView)view.findViewById(R.id.tv_limit);
            viewHolder.progressText = (TextView)view.findViewById(R.id.tv_sell_progress);
            viewHolder.divider = view.findViewById(R.id.v_divider);
            viewHolder.progressBar = (ProgressBar)view.findViewById(R.id.pb_count_sold);
            viewHolder.priceContainer = (LinearLayout)view.findViewById(R.id.ll_price_container);
            viewHolder.groupTipView = (TextView)view.findViewById(R.id.tv_group_tip);
            viewHolder.groupLabelImage = (ImageView)view.findViewById(R.id.iv_group_label);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        // The top row hides its divider and every other row shows it, which also resets a recycled
        // row that last sat at position 0.
        if(position == 0) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        TuanItem item = items.get(position);
        viewHolder.titleView.setText(item.mTitle);
        // Both prices pass through MizheUtils.formatNumber with 100; only the original price gets
        // the ￥ prefix.
        viewHolder.priceView.setText(MizheUtils.formatNumber(item.mTuanPrice, 100));
        viewHolder.originPriceView.setText("￥" + MizheUtils.formatNumber(item.mPrice, 100));
        FrescoHelper.loadImageWithSuffix(item.mImage, viewHolder.productImage, "320x320");
        // A positive time since mBeginTime means the sale has started; zero or negative leads to
        // the upcoming branch. All three branches set the badge, limit text, progress text, bar
        // visibility, price background, label icon and tip, so a recycled row keeps nothing from
        // its previous item.
        if(TimeUtils.elapsedSince(item.mBeginTime) > 0) {
            //已开拉
            if(item.mSurplusStock <= 0 && !TextUtils.equals(item.mEventType, "show")) {
                viewHolder.sellOutImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sellOutImage.setVisibility(View.GONE);
            }
            if(item.mSurplusStock <= 0) {
                //卖完了
                viewHolder.progressText.setText("100%");
                viewHolder.limitText.setText("限量" + item.mSum + "件");
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(100);
                viewHolder.priceContainer.setBackgroundDrawable(MizheApplication
                                                                        .getApp()
                                                                        .getResources()
                                                                        .getDrawable(R.drawable.corner_group_bg_gray));
                viewHolder.groupLabelImage.setImageDrawable(MizheApplication
                                                                    .getApp()
                                                                    .getResources()
                                                                    .getDrawable(R.mipmap.ic_group_grey));
                viewHolder.groupTipView.setText("已抢光 >");
            } else {
                //开拉
                int progress = (int)Math.ceil(item.mSaleNumber * 100.0 / item.mSum);
                if(progress >= 100) {
                    progress = 99;
                } else if(progress <= 0) {
                    progress = 1;
                }
                viewHolder.progressText.setText(String.valueOf(progress) + "%");
                viewHolder.limitText.setText("限量" + item.mSum + "件");
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(progress);
                viewHolder.priceContainer.setBackgroundDrawable(MizheApplication
                                                                        .getApp()
                                                                        .getResources()
                                                                        .getDrawable(R.drawable.corner_group_bg_red));
                viewHolder.groupLabelImage.setImageDrawable(MizheApplication
                                                                    .getApp()
                                                                    .getResources()
                                                                    .getDrawable(R.mipmap.ic_group_normal));
                viewHolder.groupTipView.setText("去组团 >");
            }

        } else {
            //还没开拉
            viewHolder.sellOutImage.setVisibility(View.GONE);
            viewHolder.limitText.setText("限量" + item.mSum + "件，即将开抢");
            viewHolder.priceContainer.setBackgroundDrawable(MizheApplication.getApp()
                                                                                .getResources()
                                                                                .getDrawable(R.drawable.corner_group_bg_green));
            viewHolder.groupTipView.setText("即将开抢 >");
            viewHolder.groupLabelImage.setImageDrawable(MizheApplication
                                                                .getApp()
                                                                .getResources()
                                                                .getDrawable(R.mipmap.ic_group_green));
            // INVISIBLE rather than GONE keeps the bar's space in the row; its progress value is
            // left as it was since it isn't shown.
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
            viewHolder.progressText.setText("");

        }

        // A new listener is built on each bind, so a recycled row's click always refers to the
        // item and position just bound.
        viewHolder.root.setOnClickListener(new ItemClickListener(this, item, position));
        return view;
    }

    @Override
    public final void addItems(List<TuanItem> items) {
        if(items != null && !items.isEmpty()) {
            super.addItems(items);
        }
    }

    /**
     * Holds the child views of one inflated row so binding skips repeated findViewById lookups;
     * root is the row itself and takes the click listener.
     */
    private static final class ViewHolder {
        LinearLayout labelContainer;
        CustomDraweeView productImage;
        CustomImageView sellOutImage;
        TextView priceView;
        TextView titleView;
        TextView originPriceView;
        TextView limitText;
        TextView progressText;
        View divider;
        ProgressBar progressBar;
        LinearLayout priceContainer;
        TextView groupTipView;
        ImageView groupLabelImage;
        View root;
    }
}

/*
 * Builds the overseas-purchase price block: a title prefixed with the country name, a tax link
 * that opens a tax dialog, and a shipment line that is later decorated with a country flag.
 * bindViews resets the per-bind text fields and looks up the views, and bindData fills them. The
 * two helper listeners in this package read and write the package-private fields shipmentView,
 * taxDialog, countryIcon and flagText, so those must stay reachable from them. The flag arrives
 * asynchronously, so the shipment text set here can later be replaced by CountryIconListener.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.module.product_detail.model.ItemDetailHolder;
import com.valsaro.mizhe.module.product_detail.sku.OverseaTaxDialog;
import com.valsaro.mizhe.utils.MizheUtils;

/**
 * 海外购价格信息布局
 */
public final class OverseaPriceInfo extends PriceSection {

    protected TextView titleView;

    protected TextView subTitleView;
    protected TextView soldNumView;
    protected TextView priceView;
    protected TextView originPriceView;
    protected LinearLayout iconsLayout;
    TextView shipmentView;
    private TextView taxView;
    /**
     * Created on the first tax click and reused on later clicks.
     */
    OverseaTaxDialog taxDialog;
    // 国旗icon
    Bitmap countryIcon;
    private String countryName = "";
    private String titleText = "";
    /**
     * Placeholder whose characters the flag image span covers; its length sets where the span
     * ends.
     */
    String flagText = "[flag]";
    public OverseaPriceInfo(Context context, LinearLayout container, ItemDetailHolder productDetail) {
        super(context, container, productDetail);
    }


    @Override
    protected void bindViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_price_info_oversea_product,
                container);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        soldNumView = (TextView) view.findViewById(R.id.tv_sold_num);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        originPriceView = (TextView) view.findViewById(R.id.tv_origin_price);
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        iconsLayout = (LinearLayout) view.findViewById(R.id.ll_icons);
        shipmentView = (TextView) view.findViewById(R.id.tv_shipments);
        taxView = (TextView) view.findViewById(R.id.tv_shuifei);
        // Resetting these makes each bind start from empty text, because bindData appends the
        // title to titleText with +=; without this, a second bind would repeat the title.
        countryName = "";
        titleText = "";
        flagText = "[flag]";
        if (listener != null) {
            listener.setPriceViews(priceView, originPriceView);
        }
    }

    @Override
    protected void bindData() {
        if (!TextUtils.isEmpty(detail.mCountryName)) {
            countryName = detail.mCountryName;
            // For example, country 日本 and title X give the title text 日本 X; with no country, the
            // title stands alone.
            titleText = countryName + " ";
        }
        if (!TextUtils.isEmpty(detail.mTitle)) {
            titleText += detail.mTitle;
        }
        // When there is neither a country nor a title, the title is hidden and the sold count, tax
        // and shipment parts in this branch are not filled at all.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_66));
            titleView.setVisibility(View.VISIBLE);
            setTitleText(titleView, titleText);
            soldNumView.setText(detail.mSoldNum + "人已购买");
            // The tax info decides visibility, while the separate tax description only supplies
            // the text, with 税费 as the fallback.
            if (detail.mTaxInfo == null) {
                taxView.setVisibility(View.GONE);
            } else {
                taxView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(detail.mTaxDesc)) {
                    taxView.setText(detail.mTaxDesc);
                } else {
                    taxView.setText("税费");
                }
                taxView.setOnClickListener(new OverseaTaxClickListener(this));
            }
            if (detail.mPdtShipInfo != null) {
                String shipment = detail.mPdtShipInfo.buyFrom + "  "
                        + detail.mPdtShipInfo.shipmentDesc;
                SpannableStringBuilder ssb = new SpannableStringBuilder(shipment);
                int colorId = MizheApplication.getApp().getResources()
                        .getColor(R.color.overseas_text);
                // The color span runs from 0 to the length of the country name over a text that
                // starts with buyFrom; with no country name it is zero length and colors nothing.
                ssb.setSpan(new ForegroundColorSpan(colorId), 0, countryName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shipmentView.setText(ssb);

                // Only a non-empty icon URL starts a load; on success the listener rebuilds this
                // text with the flag and makes the view visible, which this method itself never
                // does.
                if (!TextUtils.isEmpty(detail.mPdtShipInfo.countryIcon)) {
                    FrescoImageLoader frescoImageLoader = new FrescoImageLoader()
                            .setSource(detail.mPdtShipInfo.countryIcon,
                                    new CountryIconListener(this));
                    if (frescoImageLoader != null) {
                        frescoImageLoader.load();
                    }
                }
            }
        }
        if (TextUtils.isEmpty(detail.mDesc)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(detail.mDesc);
        }
        addLabels();
    }

    private void addLabels() {
        for (String lblAlias : detail.labels) {
            TextView tvLabel = (TextView) LayoutInflater.from(context).inflate(R.layout.label_price,
                    iconsLayout, false);
            // Same label logic as the regular section, but with the overseas label background.
            tvLabel.setBackgroundResource(R.drawable.bg_oversea_mj_by);
            if (lblAlias.equals("折扣")) {
                if (detail.mDiscount >= 100)
                    continue;
                // 当标签为折扣的时候，需要考虑打折
                if (listener != null) {
                    // TODO 海外购是否需要这个？
                    listener.setSaleStatusView(tvLabel);
                }
                tvLabel.setText(MizheUtils.formatFixed(detail.mDiscount, 10, 1) + "折");
            } else {
                tvLabel.setText(lblAlias);
            }
            iconsLayout.addView(tvLabel);
        }
    }
}

/*
 * A bottom-anchored dialog as wide as the screen that shows an item's tax info. The constructor
 * inflates the layout, sets the window's gravity, width and animation, and looks up each view
 * once. bindTaxInfo then fills those views from ItemDetail.mTaxInfo, and its need_tax flag chooses
 * between a plain price and a struck-through price shown with a tip and an icon.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.utils.MizheUtils;

public final class OverseaTaxDialog extends Dialog {

    private Context context;
    private View contentView;
    protected ItemDetail itemDetail;
    private ImageView closeButton;
    private ImageView noNeedTaxIcon;
    private TextView taxPriceView;
    private TextView titleView;
    private TextView taxDescView;
    private TextView priceTipView;
    private View priceInfoLayout;

    public OverseaTaxDialog(Context context) {
        super(context, R.style.dialog_dim);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_product_oversea_shuifei, null);
        setContentView(contentView);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // The width comes from MizheUtils.getScreenWidth, so the dialog spans the screen, and the
        // bottom gravity keeps it at the bottom edge.
        params.width = MizheUtils.getScreenWidth();
        window.setAttributes(params);
        window.setWindowAnimations(R.style.WindowDialogAnimation);

        closeButton = (ImageView) contentView.findViewById(R.id.iv_dialog_close);
        noNeedTaxIcon = (ImageView) contentView.findViewById(R.id.iv_no_need_tax);
        taxPriceView = (TextView) contentView.findViewById(R.id.tv_shuifei_price);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        taxDescView = (TextView) contentView.findViewById(R.id.tv_shuifei_desc);
        priceTipView = (TextView) contentView.findViewById(R.id.tv_price_tip);
        priceInfoLayout = contentView.findViewById(R.id.ll_info_price);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void bindTaxInfo(ItemDetail iDetail) {
        // A null argument leaves the dialog unchanged. An item with no tax info is stored, but no
        // view is filled and no close listener is attached.
        if (iDetail != null) {
            itemDetail = iDetail;
            if (itemDetail.mTaxInfo == null) {
                return;
            }

            titleView.setText(itemDetail.mTaxInfo.title);
            taxDescView.setText(itemDetail.mTaxInfo.desc);

            // Only a show_price of 1 shows the price block; any other value hides it.
            if (itemDetail.mTaxInfo.show_price == 1) {
                priceInfoLayout.setVisibility(View.VISIBLE);
            } else {
                priceInfoLayout.setVisibility(View.GONE);
            }

            // The price text is set in both cases, and only its styling differs below.
            taxPriceView.setText("\uffe5" + MizheUtils.formatNumber(itemDetail.mTaxInfo.price, 100));
            // A need_tax of 1 hides the tip and icon, clears the strike-through and uses
            // text_main_33; any other value does the reverse with text_main_99.
            if (itemDetail.mTaxInfo.need_tax == 1) {
                noNeedTaxIcon.setVisibility(View.GONE);
                priceTipView.setVisibility(View.GONE);
                // Clearing the bit with & ~ removes any strike-through left by an earlier bind of
                // the same dialog.
                taxPriceView.setPaintFlags(taxPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                taxPriceView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
            } else {
                // Adds strike-through while keeping the paint's other flags.
                taxPriceView.setPaintFlags(taxPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                taxPriceView.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
                priceTipView.setText(itemDetail.mTaxInfo.price_tip);
                priceTipView.setVisibility(View.VISIBLE);
                noNeedTaxIcon.setVisibility(View.VISIBLE);
            }

            // The close listener is attached again on each bind that reaches this point.
            closeButton.setOnClickListener(new DialogDismissListener(this));
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}

/*
 * Handles the deal-detail request. On success it fills in the seller's note, stores the detail as
 * activity.tuan and copies its id. If no numIid was known yet, it starts a click-link conversion,
 * then sets up the buy button and the list of more deals. onComplete chooses between the content
 * and the error view based on whether tuan is set. onError only shows a toast and leaves the
 * layout to onComplete.
 */
package com.valsaro.mizhe.module.product_detail;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TemaiDetail;
import com.valsaro.mizhe.utils.ToastUtils;

final class TuanDetailCallback implements RequestListener {
    final TuanDetailActivity activity;

    TuanDetailCallback(TuanDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object object) {

        SpannableString display;
        TemaiDetail tuanDetail = (TemaiDetail) object;
        this.activity.detailView.setVisibility(View.VISIBLE);
        this.activity.descText.setVisibility(View.VISIBLE);

        // dealId is taken from the detail's encryptTid.
        this.activity.dealId = tuanDetail.encryptTid;
        // A note that is empty or only whitespace is replaced by the tuan_desc_empty resource
        // string.
        if (tuanDetail.shop_shuo.trim().equals(""))
            display = new SpannableString("掌柜说: " + this.activity.getString(R.string.tuan_desc_empty));
        else
            display = new SpannableString("掌柜说: " + tuanDetail.shop_shuo);
        // Colours the first four characters, the label prefix, with rgb(177, 111, 123).
        display.setSpan(new ForegroundColorSpan(Color.rgb(177, 111, 123)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The label prefix was coloured just above, before the text is set here.
        this.activity.descText.setText(display);

        // tuan is assigned before setupBuyButton runs, and BuyClickListener reads it on the next
        // tap.
        this.activity.tuan = tuanDetail;
        // When numIid is null or empty, it is taken from the detail. tidFromDetail is set before
        // convertClickUrl so that TbkResultHandler does not reload the detail.
        if (TextUtils.isEmpty(this.activity.numIid)) {
            this.activity.numIid = this.activity.tuan.numIid;
            this.activity.tidFromDetail = true;
            this.activity.convertClickUrl(this.activity.numIid);
        }
        this.activity.setupBuyButton();

        // The more-deals section is filled only when the detail has a groupBuyingList.
        if (tuanDetail.groupBuyingList != null) {
            this.activity.showMoreTuan(tuanDetail);
        }
    }

    @Override
    public final void onComplete() {

        this.activity.loadingBar.setVisibility(View.GONE);
        // tuan stays null while no load has succeeded. The bottom bar is then hidden and the error
        // view is shown, which RetryClickListener reverses.
        if (this.activity.tuan == null) {
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.bottomLayout.setVisibility(View.GONE);
            this.activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
            this.activity.bottomLayout.setVisibility(View.VISIBLE);
        }
        // Rebuilds the options menu so it reflects the loaded state.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final void onError(Exception e) {

        ToastUtils.showToast(R.string.rec_error);
    }

}

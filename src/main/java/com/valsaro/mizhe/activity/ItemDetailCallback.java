/*
 * Receives the product detail for the group-buy screen. On success it stores the detail on
 * GroupDetailActivity and fills the title, image, price labels and short message. It wires the
 * rule and buy click listeners, then starts the group-buy info request, the countdown, the SKU
 * request and the web detail load. On error it shows the empty-error state, and completion does
 * nothing.
 */
package com.valsaro.mizhe.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

final class ItemDetailCallback implements RequestListener<ItemDetail> {
    final GroupDetailActivity activity;

    ItemDetailCallback(GroupDetailActivity groupDetailActivity) {
        this.activity = groupDetailActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(ItemDetail itemDetail) {
        // Stored first because other code, such as GroupActionClickListener reading
        // itemDetail.mId, depends on this field.
        this.activity.itemDetail = itemDetail;
        ((TextView) this.activity.findViewById(R.id.tv_title)).setText(itemDetail.mTitle);
        this.activity.productImage = (CustomDraweeView) this.activity.findViewById(R.id.img_product);
        FrescoHelper.loadImageWithSuffix(itemDetail.mMainImg, this.activity.productImage, "320x320");
        this.activity.findViewById(R.id.tv_rule).setOnClickListener(new RuleClickListener(this));
        TextView textView = (TextView) this.activity.findViewById(R.id.tv_price);
        // Prices are formatted by MizheUtils.formatNumber with 100 as the second argument and
        // prefixed with the fullwidth yen sign; the same str also feeds the price label, which
        // puts a fixed Chinese prefix before it.
        String str = "\uffe5" + MizheUtils.formatNumber(itemDetail.mPrice, 100);
        SpannableString spannableString = new SpannableString(str);
        // The span shrinks only the sign to 14dp and leaves the digits at the view's size.
        spannableString.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(14.0f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        ((TextView) this.activity.findViewById(R.id.tv_price_label)).setText("米折特卖价" + str);
        ((TextView) this.activity.findViewById(R.id.tv_short_message)).setText(itemDetail.item_group.mShotMessage);
        // item_group is read for the short message above and again for group_price below, so it
        // must be non-null or onSuccess throws partway through.
        this.activity.findViewById(R.id.rl_go_to_product_detail).setOnClickListener(new BuyClickListener(this));
        textView = (TextView) this.activity.findViewById(R.id.tv_group_price);
        str = "\uffe5" + MizheUtils.formatNumber(itemDetail.item_group.group_price, 100);
        // The group price spannable is kept on the activity in remainSpannable, with its sign at
        // 18dp instead of 14dp.
        this.activity.remainSpannable = new SpannableString(str);
        this.activity.remainSpannable.setSpan(new AbsoluteSizeSpan(MizheUtils.dpToPx(18.0f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(this.activity.remainSpannable);
        // Both branches pass null and the item id; only the third argument differs, taking the
        // value of fromBaotuanIntro.
        if (this.activity.fromBaotuanIntro) {
            this.activity.requestTuanBuyInfo(null, this.activity.iid, true);
        } else {
            this.activity.requestTuanBuyInfo(null, this.activity.iid, false);
        }
        // Countdown, requestSku and the detail web load run only after the header views are
        // filled.
        this.activity.startCountdown();
        this.activity.requestSku();
        this.activity.loadDetailWeb();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception exception) {
        // Error handling matches GroupDetailCallback: the empty-error view is shown and the
        // exception is passed to handleException.
        this.activity.showEmptyError();
        this.activity.handleException(exception);
    }
}

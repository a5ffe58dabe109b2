/*
 * Request listener for a parcel's tracking records. onSuccess replaces the adapter's entries,
 * fills the tracking-number and courier fields and shows the content. When there are no records,
 * it hides the content and shows an empty message linked to a courier lookup web page. onError
 * shows a toast and an error view whose retry reloads; onComplete scrolls back to the top.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ShipmentDetail;
import com.valsaro.mizhe.utils.LinkSpanUtils;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 订单快递单号轨迹查询的数据返回监听
 */
final class ShipmentDataListener implements RequestListener {
    /**
     * 订单商品快递单号轨迹查询Activity
     */
    final ShipmentActivity activity;

    ShipmentDataListener(ShipmentActivity activity) {
        super();
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ShipmentDetail result = (ShipmentDetail) obj;
        // Clearing before appending replaces the list on every reload instead of adding to it;
        // mDetail must be non-null, because append and isEmpty both dereference it.
        activity.shipmentAdapter.clear();
        activity.shipmentAdapter.append(result.mDetail);
        activity.shipmentAdapter.notifyDataSetChanged();
        activity.contentLayout.setVisibility(View.VISIBLE);
        // An empty tracking number hides its row; the courier name is set only when a number
        // exists.
        if (TextUtils.isEmpty(result.mOutId)) {
            activity.outIdLayout.setVisibility(View.GONE);
        } else {
            activity.outIdLayout.setVisibility(View.VISIBLE);
            activity.outIdText.setText(result.mOutId);
            activity.companyText.setText(result.mCompany);
        }
        // Phones are stored on each success, overwriting those from an earlier load.
        activity.companyPhones = result.mCompanyPhones;
        if (result.mDetail.isEmpty()) {
            activity.emptyView.showEmpty(0,
                    R.string.no_shipment_at_present,
                    -1, -1, null);
            TextView emptyView = (TextView) activity.emptyView
                    .findViewById(R.id.tv_empty);

            // 没有轨迹时，空页面文字链接到快递查询网页
            Intent intent = new Intent(activity.getApplicationContext(),
                    WebViewActivity.class);
            // The intent opens WebViewActivity titled for courier lookup with sharing turned off;
            // LinkSpanUtils attaches it to the empty text.
            intent.putExtra("title", "快递查询");
            intent.putExtra("url", "http://m.kuaidi100.com");
            intent.putExtra("display_share", false);
            LinkSpanUtils.applyLinkSpan(intent, emptyView);

            // The content is hidden only in the empty case, after being made visible above.
            activity.contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onComplete() {
        activity.scrollView.scrollTo(0, 0);
    }

    @Override
    public final void onError(Exception exception) {
        ToastUtils.showToast(R.string.failed_on_fetch_shipment);
        activity.emptyView.showError(new ShipmentRetryClickListener(this));
    }
}

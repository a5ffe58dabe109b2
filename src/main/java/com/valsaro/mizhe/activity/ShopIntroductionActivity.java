/*
 * Shows a seller's shop introduction: avatar, name, sales, product count, introduction text, a
 * favourable rate with its label and divider, and a list of ratings. onCreate binds the views,
 * puts the empty view in its fetching state and queues one request for the "uid" extra; that
 * request's listener fills the views and the rate list.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.model.ShopIntroductionRateItem;
import com.valsaro.mizhe.model.ShopIntroductionResult;
import com.valsaro.mizhe.model.net.request.GetShopIntroductionRequest;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.EmptyView;

import java.util.List;

/**
 * Seller shop introduction, opened from the shop page (MizheShopIntroClickListener) with the
 * seller's "uid". ShopIntroCallback fills the views from GetShopIntroductionRequest.
 */
public class ShopIntroductionActivity extends BaseSwipeBackActivity {
    EmptyView emptyView;
    CustomDraweeView ivAvatar;
    TextView tvShopName;
    TextView tvSales;
    TextView tvProductCount;
    TextView tvIntroduce;
    TextView tvFavourableRate;
    View favourableRateLabel;
    View favourableRateDivider;
    ListView rateList;
    RateAdapter rateAdapter;
    ShopIntroductionResult shopResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_introduction);
        // The action bar can be null, so the title is set only when it exists.
        if (mActionBar != null) {
            mActionBar.setTitle("店铺介绍");
        }
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        ivAvatar = (CustomDraweeView) findViewById(R.id.iv_shop_avatar);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvSales = (TextView) findViewById(R.id.tv_shop_sales);
        tvProductCount = (TextView) findViewById(R.id.tv_shop_product_count);
        tvIntroduce = (TextView) findViewById(R.id.tv_shop_introduce);
        tvFavourableRate = (TextView) findViewById(R.id.tv_shop_favourable_rate);
        favourableRateLabel = findViewById(R.id.ll_shop_favourable_rate);
        favourableRateDivider = findViewById(R.id.v_shop_favourable_rate_divider);
        rateList = (ListView) findViewById(R.id.lv_shop_rates);
        // Set before the request is queued, so the fetching state shows while the answer is
        // awaited.
        emptyView.resetAsFetching();

        // A missing "uid" extra gives null here.
        GetShopIntroductionRequest request = new GetShopIntroductionRequest(getIntent().getStringExtra("uid"));
        request.setRequestListener(new ShopIntroCallback(this));
        addRequestToQueue(request);
    }

    /**
     * One row per shop rating (name, score and its level text).
     */
    static final class RateAdapter extends InflaterAdapter<ShopIntroductionRateItem> {

        /**
         * The rates list is handed to InflaterAdapter, which supplies the inflater and getItem
         * used below.
         */
        RateAdapter(Activity activity, List<ShopIntroductionRateItem> rates) {
            super(activity, rates);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only a new row is inflated; the three text views are
            // looked up again on every call, with no holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shop_intro_rate, parent, false);
            }
            // The score is turned into text with String.valueOf before it is set.
            ShopIntroductionRateItem rate = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_rate_name)).setText(rate.mName);
            ((TextView) convertView.findViewById(R.id.tv_rate_value)).setText(String.valueOf(rate.mValue));
            ((TextView) convertView.findViewById(R.id.tv_rate_text)).setText(rate.mText);
            return convertView;
        }
    }
}

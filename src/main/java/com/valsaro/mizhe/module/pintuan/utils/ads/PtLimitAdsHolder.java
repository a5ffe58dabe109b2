/*
 * Horizontal strip of limited group-buy offers. The first ad's ad_kids field is parsed from JSON
 * into item models, and the strip is shown only when there are at least three items.
 * LimitAdsAdapter owns the item list and binds each item's image, title, group price, group size,
 * optional label icon and sold-out mark. LimitItemClickListener opens the product page and tracks
 * taps. The page owner is handed to the adapter when the view is built, so mPageOwner must be set
 * before initAdsView.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.ads.AdsEvent;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PtLimitAdsHolder extends BaseAdsHolder {
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private LimitAdsAdapter mAdapter;

    public PtLimitAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String mapKey) {
        mAdsId = adsId;
        // Only the id is stored; mSubKey is not set here, so fetchAds sends whatever value it
        // already holds.
        mView = View.inflate(mContext, R.layout.pintuan_layout_limit_ads_home, null);
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.rlv_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // mPageOwner is read only here, so setting it later does not reach the adapter or its
        // click tracking.
        mAdapter = new LimitAdsAdapter(mContext,mPageOwner);
        mRecyclerView.setAdapter(mAdapter);

        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsEvent event) {
        List<AdsMap> ads = event.ads;
        // An empty ad list hides the strip, and the adapter keeps its old items.
        if (ObjectUtils.isEmpty((Object) ads)) {
            mView.setVisibility(View.GONE);
        } else {
            AdsMap head = ads.get(0);
            // A new token instance on each refresh supplies the generic list type to the JSON
            // parser.
            Type type = new LimitAdsTypeToken(this).getType();
            // Only the first ad is read: its ad_kids value holds the item list as a JSON string,
            // and its title becomes the strip header.
            List<LimitItemAds> items = (List<LimitItemAds>) JsonUtils.fromJson(head.get("ad_kids"), type);
            // Fewer than three parsed items, for example two, hide the whole strip.
            if(ObjectUtils.isEmpty((Object) items) || items.size() < 3){
                mView.setVisibility(View.GONE);
            }else {
                mView.setVisibility(View.VISIBLE);
                mTvTitle.setText(head.get("title"));
                // Clearing before adding replaces the list, so repeated refreshes do not stack
                // items.
                mAdapter.clear();
                mAdapter.addItems(items);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Adapter with its own item list, filled through clear and addItems; LimitItemClickListener
     * reads its context and pageOwner.
     */
    static final class LimitAdsAdapter extends RecyclerView.Adapter {

        private List<LimitItemAds> items = new ArrayList<>();

        Context context;

        Object pageOwner;

        public LimitAdsAdapter(Context context,Object pageOwner) {
            super();
            this.context = context;
            this.pageOwner = pageOwner;
        }

        public final void addItems(List<LimitItemAds> items) {
            this.items.addAll(items);
        }

        public final void clear() {
            items.clear();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout_ attributes on the item layout's root are
            // not applied.
            return new LimitItemHolder(LayoutInflater.from(context).inflate(R.layout.pintuan_item_limit_ads_home, null));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LimitItemHolder h = (LimitItemHolder) holder;
            LimitItemAds ads = items.get(position);
            h.titleView.setText(ads.title);
            h.priceView.setPrice(ads.group_price);
            // Shows the group size with a suffix, so 3 becomes "3人团".
            h.groupNumView.setText(ads.group_num + "人团");
            FrescoHelper.newRequestWrapper().load(ads.img).withDefaultOptions().into(h.image);

            // The label icon is optional: it is shown only when label_img_info exists and has a
            // non-empty icon, and hidden otherwise so a recycled view does not keep an old label.
            if(ads.label_img_info != null && !TextUtils.isEmpty(ads.label_img_info.icon)){
                h.tagImage.setVisibility(View.VISIBLE);
                FrescoHelper.newRequestWrapper().load(ads.label_img_info.icon).withDefaultOptions().into(h.tagImage);
            }else {
                h.tagImage.setVisibility(View.GONE);
            }

            // A stock of zero or below shows the sold-out overlay; both branches set visibility
            // because views are recycled.
            if(ads.surplus_stock <= 0){
                h.sellOutImage.setVisibility(View.VISIBLE);
            }else {
                h.sellOutImage.setVisibility(View.GONE);
            }

            // Each bind creates a listener that captures this item and its position.
            h.itemView.setOnClickListener(new LimitItemClickListener(this,ads,position));
        }

        @Override
        public final int getItemCount() {
            // Never null, because the list is created with the adapter and only cleared or added
            // to.
            return items.size();
        }

        public static final class LimitItemHolder extends RecyclerView.ViewHolder {

            public CustomDraweeView image;
            public PriceTextView priceView;
            public TextView titleView;
            public TextView groupNumView;

            public ImageView sellOutImage;
            public CustomDraweeView tagImage;

            public LimitItemHolder(View v) {
                super(v);
                image = (CustomDraweeView) v.findViewById(R.id.iv_main);
                priceView = (PriceTextView) v.findViewById(R.id.tv_price);
                titleView = (TextView) v.findViewById(R.id.tv_title);
                groupNumView = (TextView) v.findViewById(R.id.tv_group_num);

                tagImage = (CustomDraweeView) v.findViewById(R.id.iv_tag);
                sellOutImage = (ImageView) v.findViewById(R.id.iv_sellout);
            }
        }
    }

    /**
     * JSON model for one offer; Gson fills its fields by reflection and can use the private
     * no-argument constructor.
     */
    static class LimitItemAds extends MizheModel {
        public int iid;
        public String img;
        public String title;
        public int surplus_stock;

        public int group_price;
        public int group_num;
        public ImageInfo label_img_info;

        private LimitItemAds() {
        }
    }

    /**
     * Nested label data; only icon is read, as the image source for the label.
     */
    private static class ImageInfo extends MizheModel {
        public String icon;
    }
}

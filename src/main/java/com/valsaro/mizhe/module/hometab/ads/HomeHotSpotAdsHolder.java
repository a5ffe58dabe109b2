/*
 * Shows a list of hot-spot ads as images stacked in a vertical container, each as wide as the
 * screen, with an optional title row taken from the first ad. initAdsView has to run before
 * refreshAdsView. It inflates the layout and finds the two containers that refreshAdsView and
 * processHotSpotAdTitle write to. Both containers start hidden until ads arrive.
 */
package com.valsaro.mizhe.module.hometab.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.ads.AdsEvent;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.module.pintuan.utils.ads.BaseAdsHolder;
import com.valsaro.mizhe.utils.AdsDraweeView;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public class HomeHotSpotAdsHolder extends BaseAdsHolder {

    LinearLayout mLlTitleContainer;
    LinearLayout mLlMainContainer;

    public HomeHotSpotAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String adsPlace) {
        mAdsId = adsId;
        mView = View.inflate(mContext, R.layout.item_home_hot_spot_ads, null);
        mLlMainContainer = (LinearLayout) mView.findViewById(R.id.ll_main_container);
        mLlTitleContainer = (LinearLayout) mView.findViewById(R.id.ll_title_container);
        mLlMainContainer.setVisibility(View.GONE);
        mLlTitleContainer.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsEvent event) {
        List<AdsMap> adsMaps = event.ads;
        if (adsMaps.isEmpty()) {
            mLlMainContainer.setVisibility(View.GONE);
        } else {
            mLlMainContainer.setVisibility(View.VISIBLE);
            // Clearing first means each refresh replaces the previous images instead of adding to
            // them.
            mLlMainContainer.removeAllViews();
            processHotSpotAdTitle(adsMaps.get(0));
            // Images are sized to the full screen width. Without a context the width is 0, so
            // every image gets zero size.
            int subMaxWidth = mContext == null ? 0 : mContext.getResources()
                    .getDisplayMetrics().widthPixels;
            int size = adsMaps.size();
            for (int i = 0; i < size; i++) {
                AdsMap map = adsMaps.get(i);
                int height = map.getInt("height");
                int width = map.getInt("width");
                // Ads missing either dimension are skipped, which also keeps the division below
                // from dividing by zero.
                if (0 == height || 0 == width) {
                    continue;
                }
                // The height keeps the ad's aspect ratio at screen width, and integer division
                // truncates it: a 750x300 ad on a 1080-pixel screen gets 1080*300/750 = 432
                // pixels.
                int adHeight = subMaxWidth * height / width;
                AdsDraweeView adsDraweeView = new AdsDraweeView(mContext);
                // FIT_XY stretches the image into the computed box, and that box already follows
                // the ad's ratio.
                adsDraweeView.setScaleType(ImageView.ScaleType.FIT_XY);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(subMaxWidth, adHeight);
                adsDraweeView.setLayoutParams(layoutParams);
                FrescoHelper.newRequestWrapper().setUrl(map.get("img")).into(adsDraweeView);
                adsDraweeView.setAds(map);
                mLlMainContainer.addView(adsDraweeView);
            }
        }
    }

    private void processHotSpotAdTitle(AdsMap adsMap) {
        String mainTitle = adsMap.get("main_title");
        String subTitle = adsMap.get("main_subtitle");
        String icon = adsMap.get("main_tip_img");
        // The title row is shown only when all three fields are non-empty, so a missing icon also
        // hides both texts.
        if (TextUtils.isEmpty(mainTitle) || TextUtils.isEmpty(subTitle)
                || TextUtils.isEmpty(icon)) {
            mLlTitleContainer.setVisibility(View.GONE);
        } else {
            mLlTitleContainer.setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.tv_main_title)).setText(mainTitle);
            ((TextView) mView.findViewById(R.id.tv_sub_title)).setText(subTitle);
            CustomDraweeView adsIcon = (CustomDraweeView) mView.findViewById(R.id.iv_ads_icon);
            FrescoHelper.newRequestWrapper().setUrl(icon).into(adsIcon);
        }
    }

}

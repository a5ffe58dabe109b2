/*
 * Pages through a list of ads in a ViewPager, reusing the list in a loop. getCount reports a huge
 * page count when there are two or more ads. instantiateItem maps each page position back onto the
 * list with a modulo and creates a full-size image view that holds its ad as a tag and has a click
 * listener. notifyDataSetChanged arms a counter, so the following getItemPosition calls report
 * pages as changed and the pager rebuilds pages already on screen.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

/**
 *循环无限的Ad Page Adapter
 */
public class LoopAdsAdapter extends PagerAdapter {


    protected List<AdsMap> ads;
    protected Context context;
    private int refreshCount = 0;
    OnPositionSelectedListener listener;

    public final void setListener(OnPositionSelectedListener listener) {
        this.listener = listener;
    }

    public LoopAdsAdapter(Context context, List<AdsMap> ads) {
        this.context = context;
        this.ads = ads;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public int getCount() {
        if (ads == null || ads.isEmpty() ) {
            return 0;
        }
        //当且仅当数据量为1的情况是不能无限滚动
        return ads.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the image views themselves, matching what instantiateItem returns and what
        // destroyItem removes.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call after notifyDataSetChanged uses up one unit of refreshCount and returns
        // POSITION_NONE; once the counter reaches 0, the default answer is used again.
        if (refreshCount > 0) {
            refreshCount--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before the base notify, because the base notify is what triggers the
        // getItemPosition calls.
        refreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 ads, page 7 shows ads.get(1), since 7 % 3 is 1.
        final AdsMap ad = ads.get(position % ads.size());
        CustomDraweeView imageView = new CustomDraweeView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        // The ad is stored on the view so that code holding only the view can get back to its ad.
        imageView.setTag(ad);
        imageView.setOnClickListener(new LoopAdsClickListener(this, position));
        FrescoHelper.newRequestWrapper().setUrl(ad.get("img")).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Large).into(imageView);
        return imageView;
    }

    protected final void openAd(AdsMap ad) {
        // The context passed to the constructor must be an Activity for this cast to succeed.
        AdsRouter.getInstance().handleAdClick((Activity) context, ad, null);
    }

    public interface OnPositionSelectedListener {
        void onPositionSelected(int position);
    }
}

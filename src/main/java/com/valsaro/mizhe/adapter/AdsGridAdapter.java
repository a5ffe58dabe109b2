/*
 * Shows a grid of ad images, one cell per AdsMap entry, with each cell's image loaded from the
 * entry's "img" value. The owner sets the column count and aspect ratio before the grid asks for
 * views, and getCount hides any incomplete last row. The adapter is itself the click listener for
 * every cell. getView stores the bound position as a view tag, and onClick reads it back to log
 * the ad's "desc" and pass the ad to AdsRouter.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public final class AdsGridAdapter extends InflaterAdapter<AdsMap> implements View.OnClickListener{

    private LayoutInflater inflater2;
    /**
     * Must be set to a positive value before getCount runs, because getCount divides by it.
     */
    private int columns;
    private float aspectWidth;
    private float aspectHeight;

    public AdsGridAdapter(Activity activity, List<AdsMap> lists) {
        super(activity, lists);
        inflater2 = LayoutInflater.from(activity);
    }

    public final void setColumns(int columns){
        this.columns = columns;
    }

    /**
     * The ratio is applied only when a cell is first inflated, so call this before the grid builds
     * its views; recycled cells keep the ratio they were created with.
     */
    public final void setAspectRatio(int width,int height){
        aspectWidth = width;
        aspectHeight = height;
    }

    @Override
    public final int getCount() {
        // Integer division drops a partial last row: 7 ads in 3 columns give 7/3*3 = 6 cells.
        return super.getCount()/columns*columns;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AdsViewHolder holder;
        if(convertView == null){
            holder = new AdsViewHolder();
            convertView = inflater2.inflate(R.layout.item_homecenter_recommends_ads, parent, false);
            holder.image = (CustomDraweeView) convertView.findViewById(R.id.item_homecenter_recommends_ads);
            holder.image.setAspectRatio(aspectWidth/aspectHeight);
            convertView.setTag(R.id.item_tuan_detail_more_adapter_convertview, holder);
            convertView.setOnClickListener(this);
        }else{
            holder = (AdsViewHolder) convertView.getTag(R.id.item_tuan_detail_more_adapter_convertview);
        }

        // This tag is reset on every bind, not only on inflate, because a recycled cell moves to a
        // new position and onClick must find the current one.
        convertView.setTag(R.id.item_tuan_detail_more_adapter_position,position);
        FrescoHelper.loadSmallImage(items.get(position).get("img"), holder.image);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag(R.id.item_tuan_detail_more_adapter_position);
        AdsMap ads = items.get(position);
        MobclickAgent.onEvent(activity, "kSquareImageViewAdsClicks",ads.get("desc"));
        AdsRouter.getInstance().handleAdClick(activity, ads, null);
    }

    private static final class AdsViewHolder{
        CustomDraweeView image;
    }
}

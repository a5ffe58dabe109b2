/*
 * Shows ad entries as square images, inflating one view per row and keeping its image in a holder
 * tagged under R.id.square_view. The adapter itself is the click listener of every row. getView
 * records the current position under R.id.square_view_index, and onClick reads it back to pick the
 * AdsMap, log an analytics event and pass the map to AdsClickHandler.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsClickHandler;
import com.valsaro.mizhe.views.SquareCustomDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomeCenterRecommendsAdapter extends MizheBaseAdapter<AdsMap> implements View.OnClickListener {
    private LayoutInflater inflater;

    public HomeCenterRecommendsAdapter(Activity context, List<AdsMap> mData) {
        super(context, mData);
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeCenterRecommendsViewHolder holder = null;
        if (convertView == null) {
            holder = new HomeCenterRecommendsViewHolder((byte) 0);
            convertView = inflater.inflate(R.layout.item_layout_hero_square, null);
            holder.image = (SquareCustomDraweeView) convertView.findViewById(R.id.square_image);

            // The listener is set once per inflated view, while the position tag below changes on
            // every bind.
            convertView.setTag(R.id.square_view, holder);
            convertView.setOnClickListener(this);
        } else {
            holder = (HomeCenterRecommendsViewHolder) convertView.getTag(R.id.square_view);
        }
        // This tag is refreshed on every bind, so a recycled view reports the position it now
        // shows, not the one it was created for.
        convertView.setTag(R.id.square_view_index, position);

        // The image URL is the ad map's "img" entry.
        com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(mData.get(position).get("img"), holder.image);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag(R.id.square_view_index);
        AdsMap map = mData.get(index);
        // The event name is fixed, and the ad's "desc" value is sent as the event label.
        MobclickAgent.onEvent(mActivity, "kSquareImageViewAdsClicks", map.get("desc"));
        AdsClickHandler.getInstance().handleClick(mActivity, map, null);
    }
}

/*
 * Grid adapter that shows each ad map as an icon with a title, loads the image through Fresco, and
 * sends taps to ClassifyClickListener, which reads the ad back from the view tag.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class ClassifyAdsAdapter extends RecyclerView.Adapter {

    /**
     * Keeps the caller's list object rather than a copy, so the caller refills it in place and
     * then calls notifyDataSetChanged.
     */
    private List<AdsMap> items;

    /**
     * Read by ClassifyClickListener, which routes clicks only when this is an Activity.
     */
    Context context;


    public ClassifyAdsAdapter(Context context, List<AdsMap> list) {
        super();
        this.items = list;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero items instead of failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fight_item_classify_icon, parent, false);

        return new ClassifyIconHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassifyIconHolder h = (ClassifyIconHolder) holder;
        AdsMap ads = items.get(position);
        h.titleView.setText(ads.get("title"));
        FrescoHelper.newRequestWrapper().load(ads.get("img")).into(h.icon);

        // The tag carries the bound ad so the listener can tell which item was tapped; each bind
        // attaches a new listener, so a recycled view never keeps an old one.
        h.container.setTag(ads);
        h.container.setOnClickListener(new ClassifyClickListener(this));
    }


    public static final class ClassifyIconHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        CustomDraweeView icon;
        TextView titleView;

        public ClassifyIconHolder(View v) {
            super(v);
            this.icon = (CustomDraweeView) v.findViewById(R.id.iv_icon);
            this.titleView = (TextView) v.findViewById(R.id.tv_title);
            this.container = (LinearLayout) v.findViewById(R.id.ll_classify_container);
        }
    }
}

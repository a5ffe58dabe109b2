/*
 * Shows a list of shipment states as a timeline, starting from an empty list held in the base
 * adapter's items field. Each row picks one of three marker layouts by its index: the first entry
 * is styled as the current location, the last as the starting point, and all others as
 * intermediate steps. It then fills in the entry's description and display time.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ShipmentState;

import java.util.ArrayList;

public final class LogisticsAdapter extends InflaterAdapter<ShipmentState> {
    public LogisticsAdapter(Activity activity) {
        super(activity, new ArrayList());
    }

    @Override
    public final View getView(int position, View v, ViewGroup vg) {
        // A new row is inflated and its child views are cached in a holder saved as the view's
        // tag. A recycled row reads that tag back, so every view this adapter returns must carry a
        // LogisticsViewHolder.
        LogisticsViewHolder viewHolder;
        if (v == null) {
            v = LayoutInflater.from(this.activity).inflate(R.layout.item_logistics, null);
            viewHolder = new LogisticsViewHolder();
            viewHolder.currentLayout = (RelativeLayout) v.findViewById(R.id.rl_logistics_current);
            viewHolder.normalLayout = (RelativeLayout) v.findViewById(R.id.rl_logistics_normal);
            viewHolder.startLayout = (RelativeLayout) v.findViewById(R.id.rl_logistics_start);
            viewHolder.addressText = (TextView) v.findViewById(R.id.tv_item_logistics_address);
            viewHolder.timeText = (TextView) v.findViewById(R.id.tv_item_logistics_time);
            v.setTag(viewHolder);
        } else {
            viewHolder = (LogisticsViewHolder) v.getTag();
        }
        // All three markers are hidden first because a recycled row may still show the marker from
        // its earlier position; exactly one branch below makes one of them visible again.
        viewHolder.currentLayout.setVisibility(View.GONE);
        viewHolder.normalLayout.setVisibility(View.GONE);
        viewHolder.startLayout.setVisibility(View.GONE);
        // Index 0 is tested before the last index, so a list with one entry shows only the current
        // marker. With five entries, index 0 is current, index 4 is start, and indexes 1 to 3 are
        // normal.
        if (position == 0) {
            viewHolder.currentLayout.setVisibility(View.VISIBLE);
            // Text colours are set in every branch for the same reason as the markers: a recycled
            // row may keep the highlight colour of the current entry.
            viewHolder.addressText.setTextColor(this.activity.getResources().getColor(R.color.txt_color_current_address));
            viewHolder.timeText.setTextColor(this.activity.getResources().getColor(R.color.txt_color_current_address));
        } else if (position == this.items.size() - 1) {
            viewHolder.startLayout.setVisibility(View.VISIBLE);
            viewHolder.addressText.setTextColor(this.activity.getResources().getColor(R.color.text_main_99));
            viewHolder.timeText.setTextColor(this.activity.getResources().getColor(R.color.text_main_99));
        } else {
            viewHolder.normalLayout.setVisibility(View.VISIBLE);
            viewHolder.addressText.setTextColor(this.activity.getResources().getColor(R.color.text_main_99));
            viewHolder.timeText.setTextColor(this.activity.getResources().getColor(R.color.text_main_99));
        }
        ShipmentState shipmentState = (ShipmentState) this.items.get(position);
        viewHolder.addressText.setText(shipmentState.mDesc);
        viewHolder.timeText.setText(shipmentState.getDisplayTime());
        return v;
    }

    private final class LogisticsViewHolder {
        public RelativeLayout currentLayout;
        public RelativeLayout normalLayout;
        public RelativeLayout startLayout;
        public TextView addressText;
        public TextView timeText;
    }
}

/*
 * Shows shipment tracking as one row per ShipmentState. Each row holds three alternative layouts
 * named start, middle and done; getView hides all three, then shows one chosen by position: the
 * first row as start in the highlight colour, the last as done, any other as middle. Data starts
 * empty and is added through MizheBaseAdapter.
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

public class ShipmentAdapter extends MizheBaseAdapter<ShipmentState> {

    public ShipmentAdapter(Activity activity) {
        super(activity, new ArrayList<ShipmentState>());
    }

    @Override
    public View getView(int i, View v, ViewGroup parent) {
        ShipmentViewHolder holder = null;
        if (null == v) {
            v = LayoutInflater.from(mActivity).inflate(R.layout.listitem_shipmentstate, null);
            holder = new ShipmentViewHolder(this);
            holder.startLayout = (RelativeLayout) v.findViewById(R.id.start);
            holder.middleLayout = (RelativeLayout) v.findViewById(R.id.middle);
            holder.doneLayout = (RelativeLayout) v.findViewById(R.id.done);

            holder.descText = (TextView) v.findViewById(R.id.desc);
            holder.timeText = (TextView) v.findViewById(R.id.time);
            v.setTag(holder);
        } else {
            holder = (ShipmentViewHolder) v.getTag();
        }

        // All three are hidden first because a recycled row may still show the layout of the
        // position it held before.
        holder.startLayout.setVisibility(View.GONE);
        holder.middleLayout.setVisibility(View.GONE);
        holder.doneLayout.setVisibility(View.GONE);

        // Position 0 is tested first, so with a single state, where i is both 0 and size-1, the
        // row gets the start layout; with 3 states, positions 0, 1 and 2 get start, middle and
        // done.
        if (i == 0) {
            holder.startLayout.setVisibility(View.VISIBLE);
            // Text colours are set in every branch so a recycled first row does not pass its
            // highlight colour to a later position.
            holder.descText.setTextColor(mActivity.getResources().getColor(R.color.shipment_current));
            holder.timeText.setTextColor(mActivity.getResources().getColor(R.color.shipment_current));
        } else if (i == mData.size()-1) {
            holder.doneLayout.setVisibility(View.VISIBLE);
            holder.descText.setTextColor(mActivity.getResources().getColor(R.color.common_text));
            holder.timeText.setTextColor(mActivity.getResources().getColor(R.color.common_text));
        } else {
            holder.middleLayout.setVisibility(View.VISIBLE);
            holder.descText.setTextColor(mActivity.getResources().getColor(R.color.common_text));
            holder.timeText.setTextColor(mActivity.getResources().getColor(R.color.common_text));
        }

        ShipmentState ss = mData.get(i);
        holder.descText.setText(ss.mDesc);
        holder.timeText.setText(ss.getDisplayTime());

        return v;
    }

    /** The views of one tracking row. */
    static final class ShipmentViewHolder {
        final ShipmentAdapter adapter;
        RelativeLayout startLayout;
        RelativeLayout middleLayout;
        RelativeLayout doneLayout;
        TextView descText;
        TextView timeText;

        ShipmentViewHolder(ShipmentAdapter adapter) {
            this.adapter = adapter;
        }
    }
}

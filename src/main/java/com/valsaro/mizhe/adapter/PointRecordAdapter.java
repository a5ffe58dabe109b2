/*
 * Binds point records to rows showing a description, a signed point amount coloured by its sign,
 * and a creation time formatted from a seconds timestamp; recycled rows reuse a holder stored in
 * the view tag.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.PointRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 明细最终显示的适配器
 */
public final class PointRecordAdapter extends InflaterAdapter<PointRecord> {
    private Context context;

    public PointRecordAdapter(Activity activity, List<PointRecord> data) {
        super(activity, data);
        this.context = activity;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the row's XML layout params
            // without adding the row, which the list attaches itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_point_detail, parent, false);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_point_desc);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_point_num);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_point_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PointRecord record = items.get(position);
        holder.descText.setText(items.get(position).desc);
        // A zero or negative timestamp shows empty text, which also clears any time left in a
        // recycled row; the L suffix below keeps the multiplication in long arithmetic.
        if (record.gmtCreate > 0) {
            // gmtCreate is in seconds
            holder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(new Date(record.gmtCreate * 1000L)));
        } else {
            holder.timeText.setText("");
        }
        // Positive amounts get a plus sign and the high-score colour; zero and negative amounts
        // print as they are in the other colour, e.g. 5 shows "+5", -3 shows "-3", 0 shows "0".
        if (items.get(position).num > 0) {
            holder.numText.setText("+" + items.get(position).num);
            holder.numText.setTextColor(context.getResources().getColor(R.color.score_level_high));
        } else {
            holder.numText.setText(items.get(position).num + "");
            holder.numText.setTextColor(context.getResources().getColor(R.color.btn_sub_tuanbuy));
        }

        return convertView;
    }

    private final class ViewHolder {

        TextView timeText;
        TextView descText;
        TextView numText;
    }
}

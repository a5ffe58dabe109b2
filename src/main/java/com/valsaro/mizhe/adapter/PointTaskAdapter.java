/*
 * Binds point-earning tasks to rows with an icon, title, description, a message count and an award
 * text, and wires each row's container to a TaskClickListener that routes the task's ad on tap.
 * Divider colours depend on the row's place in the list, so the first row's top line and the last
 * row's bottom line are drawn white.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.PointTaskMode;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class PointTaskAdapter extends InflaterAdapter<PointTaskMode> {

    /**
     * Package-visible because TaskClickListener reads it for its analytics call.
     */
    Context context;

    public PointTaskAdapter(Activity activity, List<PointTaskMode> data) {
        super(activity, data);
        this.context = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pick_point, parent, false);
            holder.imageView = (CustomDraweeView) convertView.findViewById(R.id.iv_task_Img);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.messageCountText = (TextView) convertView.findViewById(R.id.tv_message_count);
            holder.awardText = (TextView) convertView.findViewById(R.id.tv_award);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.topDivider = convertView.findViewById(R.id.v_divider_top);
            holder.bottomDivider = convertView.findViewById(R.id.v_divider_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first row gets a white top divider and the last a white bottom one, every other
        // divider is grey; a one-item list matches only the first branch, so its bottom divider
        // stays grey.
        if (position == 0) {
            holder.topDivider.setBackgroundColor(Color.parseColor("#ffffffff"));
            holder.bottomDivider.setBackgroundColor(Color.parseColor("#e4e4e4"));
        } else if (position == items.size() - 1) {
            holder.topDivider.setBackgroundColor(Color.parseColor("#e4e4e4"));
            holder.bottomDivider.setBackgroundColor(Color.parseColor("#ffffffff"));
        } else {
            holder.topDivider.setBackgroundColor(Color.parseColor("#e4e4e4"));
            holder.bottomDivider.setBackgroundColor(Color.parseColor("#e4e4e4"));
        }
        final PointTaskMode mode = items.get(position);
        holder.titleText.setText(mode.mTitle);
        holder.descText.setText(mode.mDesc);
        // Award text shows only when non-empty, though the count check further down may hide it
        // again.
        if (TextUtils.isEmpty(mode.mWardDesc)) {
            holder.awardText.setVisibility(View.GONE);
        } else {
            holder.awardText.setVisibility(View.VISIBLE);
            holder.awardText.setText(mode.mWardDesc);
        }
        // A count of zero hides the badge; any other value, negative included, is shown as its
        // number.
        if (mode.mMessageCnt == 0) {
            holder.messageCountText.setVisibility(View.GONE);
        } else {
            holder.messageCountText.setVisibility(View.VISIBLE);
            holder.messageCountText.setText(mode.mMessageCnt + "");
        }
        // When both a count and an award exist the count wins, e.g. 3 messages plus an award text
        // shows only "3".
        if (mode.mMessageCnt != 0 && !TextUtils.isEmpty(mode.mWardDesc) ) {
          holder.awardText.setVisibility(View.GONE);
        }
        // An image is requested only for a non-empty URL.
        if(!TextUtils.isEmpty(mode.mImg)){
            FrescoHelper.loadSmallImage(mode.mImg,holder.imageView);
        }
        // The listener goes on the container view, so only taps inside that layout trigger the
        // task.
        holder.container.setOnClickListener(new TaskClickListener(this,mode));
        return convertView;
    }

    private final class ViewHolder {

        CustomDraweeView imageView;
        LinearLayout container;
        TextView titleText;
        TextView descText;
        TextView messageCountText;
        TextView awardText;
        View topDivider;
        View bottomDivider;
    }



}

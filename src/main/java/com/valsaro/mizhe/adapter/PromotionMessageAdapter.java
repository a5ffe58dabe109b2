/*
 * Shows promotion messages in a list: each row shows the send time, title, detail and a poster
 * image sized from the screen width. A click on a row goes to a separate listener that opens the
 * message link and records the read. The holder caches the child views and saves itself as the
 * view's tag in its constructor, and getView relies on that tag when a row is recycled.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.PromotionMessage;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class PromotionMessageAdapter extends InflaterAdapter<PromotionMessage> {
    public PromotionMessageAdapter(Activity activity, List<PromotionMessage> messages) {
        super(activity, messages);
    }

    @Override
    public final View getView(final int position, View v, ViewGroup vg) {
        PromotionViewHolder viewHolder;
        if (v == null) {
            v = inflater.inflate(R.layout.item_promotion_message, null);
            viewHolder = new PromotionViewHolder(v);
        } else {
            viewHolder = (PromotionViewHolder) v.getTag();
        }

        final PromotionMessage promotionMessage = items.get(position);
        viewHolder.timeText.setText(promotionMessage.sendTime);
        viewHolder.titleText.setText(promotionMessage.msgTitle);
        viewHolder.detailText.setText(promotionMessage.msgDetail);
        // A new listener is created on every bind, so it holds the message and position this row
        // currently shows.
        v.setOnClickListener(new PromotionClickListener(this, promotionMessage, position));
        // The poster spans the screen width minus 24dp and keeps a 750:281 ratio using integer
        // division. For example, a width of 1008px gives a height of 1008 * 281 / 750 = 377px.
        int width = MizheUtils.getScreenWidth() - MizheUtils.dpToPx(24.0F);
        int height = width * 281 / 750;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        viewHolder.posterView.setLayoutParams(params);
        FrescoHelper.loadSmallImage(promotionMessage.posterUrl, viewHolder.posterView);
        return v;
    }

    private static final class PromotionViewHolder {
        TextView timeText;
        TextView titleText;
        TextView detailText;
        CustomDraweeView posterView;
        RelativeLayout jumpLayout;

        public PromotionViewHolder(View view) {
            this.timeText = (TextView) view.findViewById(R.id.tv_promotion_time);
            this.titleText = (TextView) view.findViewById(R.id.tv_promotion_title);
            this.detailText = (TextView) view.findViewById(R.id.tv_promotion_detail);
            this.posterView = (CustomDraweeView) view.findViewById(R.id.iv_promotion_poster);
            this.jumpLayout = (RelativeLayout) view.findViewById(R.id.rl_promotion_jump);

            // Saving the holder as the tag here is what lets getView read it back from recycled
            // rows.
            view.setTag(this);
        }
    }
}

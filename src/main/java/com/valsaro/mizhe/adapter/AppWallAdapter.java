/*
 * Binds recommended-app rows in a list. getView inflates item_app_wall only when no view is
 * recycled, caches its subviews in an AppWallViewHolder stored as the view's tag, and then fills
 * title, description, package size and icon from the RecomAppItem at that position. The action
 * button switches between an enabled reward state and a disabled claimed state. Each bind
 * therefore sets the enabled flag, the text and the text color, which undoes whatever a previous
 * item left on a recycled row.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.RecomAppItem;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;

public final class AppWallAdapter extends InflaterAdapter<RecomAppItem> {

    public AppWallAdapter(Activity activity) {
        // Starts from an empty ArrayList that is handed to the superclass as the backing list.
        super(activity, new ArrayList<RecomAppItem>());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppWallViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_app_wall, null);
            holder = new AppWallViewHolder();
            holder.iconView = (CustomDraweeView) convertView.findViewById(R.id.iv_app);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.pkgSizeView = (TextView) convertView.findViewById(R.id.tv_pkg_size);
            holder.downloadButton = (Button) convertView.findViewById(R.id.btn_get_coin);
            // Captured from the freshly inflated button before any bind changes it. Restoring
            // these colors later undoes the grey a claimed item set when the row is recycled for
            // an unclaimed one.
            holder.defaultTextColors = holder.downloadButton.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (AppWallViewHolder)convertView.getTag();
        }
        holder.position = position;
        RecomAppItem item = items.get(position);
        holder.titleView.setText(item.displayName);
        holder.descView.setText(item.description);
        holder.pkgSizeView.setText(item.pkgSize);
        // A hasDownload of 0 means the reward can still be earned, so a point value of 50 shows
        // "+50米币". Any other value disables the button and greys its text.
        if(item.hasDownload == 0){
            holder.downloadButton.setEnabled(true);
            holder.downloadButton.setTextColor(holder.defaultTextColors);
            holder.downloadButton.setText("+"+item.point+"米币");
        }else{
            holder.downloadButton.setEnabled(false);
            holder.downloadButton.setText("已领取");
            holder.downloadButton.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_99));
        }
        FrescoHelper.loadSmallImage(item.pic,holder.iconView);
        return convertView;
    }


    private static final class AppWallViewHolder {
        CustomDraweeView iconView;
        TextView titleView;
        TextView descView;
        TextView pkgSizeView;
        Button downloadButton;
        ColorStateList defaultTextColors;

        int position;
    }

}

package com.valsaro.mizhe.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TuanBrandCate;

import java.util.List;

/**
 * Grid adapter for the category popup. Items hold TuanBrandCate entries followed by "" padding.
 */
public class BrandTuanActivity$TypeChooseAdapter extends BaseAdapter {
    TypeChooseViewHolder holder;
    final BrandTuanActivity activity;
    private Context context;
    List<Object> items;

    BrandTuanActivity$TypeChooseAdapter(BrandTuanActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null or empty list shows no cells.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new TypeChooseViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.brand_tuan_filter_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.item_text);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.container.setTag(R.id.container, holder.container.getBackground());
            convertView.setTag(holder);
        } else {
            holder = (TypeChooseViewHolder) convertView.getTag();
        }
        // Only category cells get text, highlight and a click listener. Padding strings get none
        // of these.
        holder.container.setBackgroundDrawable((Drawable) holder.container.getTag(R.id.container));
        if (items.get(position) instanceof TuanBrandCate) {
            // Categories come first in the padded list, so positions match the indexes of the
            // activity's cats.
            if (position == activity.selectedIndex) {
                holder.container.setBackgroundResource(R.color.selectable_blue);
            }
            holder.text.setText(((TuanBrandCate) items.get(position)).catName);
            holder.container.setOnClickListener(new TypeChooseClickListener(this, position));
        } else {
            holder.text.setText("");
            holder.container.setOnClickListener(null);
        }

        return convertView;
    }
}

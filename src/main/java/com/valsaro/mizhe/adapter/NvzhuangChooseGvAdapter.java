/*
 * Fills a four-column grid with category tiles, each an image and a caption taken from an AdsMap's
 * "img" and "desc" entries. Tile size is recomputed from the screen width on every bind. Each
 * tile's root gets a CateClickListener carrying its position. OnNvzhuangCateListener, set through
 * setOnNvzhuangCateListener, declares onCateChoose for reporting a chosen category id.
 */
package com.valsaro.mizhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public class NvzhuangChooseGvAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AdsMap> cates;

    public void setOnNvzhuangCateListener(OnNvzhuangCateListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private and set only through setOnNvzhuangCateListener; it stays null until that is
     * called.
     */
    OnNvzhuangCateListener listener;

    public NvzhuangChooseGvAdapter(Context context, List<AdsMap> cates) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cates = cates;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setData(List<AdsMap> cates) {
        this.cates = cates;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return cates == null ? 0 : cates.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CateHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.list_item_nvzhuang_choose, null);
            holder = new CateHolder(this, (byte) 0);
            holder.image = (CustomDraweeView) convertView.findViewById(R.id.image);
            holder.titleText = (TextView) convertView.findViewById(R.id.title);
            holder.root = convertView;
            convertView.setTag(holder);
        } else {
            holder = (CateHolder) convertView.getTag();
        }

        // The screen width less five 8dp gaps, shared among four columns, minus another 8dp for
        // the 4dp margin on each side. With 8dp as 24 pixels on a 1080-pixel screen: (1080 − 120)
        // / 4 − 24 = 216.
        int itemWidth = (Utils.getWidth(context) - Utils.dip2px(context, 8F) * 5) / 4 - Utils.dip2px(context, 8F);
        int margin = Utils.dip2px(context, 4F);

        // Height keeps a 120:104 width-to-height ratio using integer division: 216 × 104 / 120 =
        // 187.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth * 104 / 120);
        lp.setMargins(margin, margin, margin, margin);
        holder.image.setLayoutParams(lp);

        AdsMap cate = cates.get(position);
        holder.titleText.setText(cate.get("desc"));
        com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(cate.get("img"), holder.image);
        // A new listener on each bind, so a recycled tile reports its current position.
        holder.root.setOnClickListener(new CateClickListener(this, position));
        return convertView;
    }

    public interface OnNvzhuangCateListener {

        public void onCateChoose(int cid);
    }
}

/*
 * Feeds a grid of advertisement entries, one cell per AdsMap, reading each entry by the keys title
 * and img. setIsStandard picks either a large square-image mode or a small wide-image mode, and it
 * works out the image size from the screen width. It needs to run before cells are bound, since
 * itemWidth and itemHeight stay 0 until then. getView reuses the tagged holder, styles the title
 * and image for the current mode, and attaches a listener that passes the entry to AdsClickHandler
 * when the cell is tapped.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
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
import com.valsaro.mizhe.utils.ads.AdsClickHandler;

import java.util.List;

/**
 * 品牌汇limit 的adapter
 *
 */
public class BrandGridViewAdapter extends BaseAdapter {

    private List<AdsMap> data;

    private LayoutInflater inflater;

    /**
     * Set only by setIsStandard; it starts false.
     */
    private boolean standard;//是否是大图模式

    Activity activity;

    protected AdsClickHandler adsHelper;

    private int itemWidth;
    private int itemHeight;
    /**
     * One dp converted to pixels, used as the unit for every margin and for the width calculation.
     */
    private int gap;

    public BrandGridViewAdapter(Activity context, List<AdsMap> data) {
        inflater = LayoutInflater.from(context);
        activity = context;
        this.data = data;
        adsHelper = AdsClickHandler.getInstance();
        gap = Utils.dip2px(context, 1);
    }

    public void setIsStandard(int standard) {
        // Only a value of 1 switches to large mode; any other value leaves standard as it already
        // was, while the sizes are still recomputed for that mode.
        if (standard == 1) {
            this.standard = true;
        }
        int screenWidth = Utils.getWidth(activity);
        // Large mode divides the screen width, less 90 gap units, by 5 to get square images; small
        // mode takes two fifths of that width, split into thirds, at half height. With a 1080px
        // screen and a 3px gap, (1080 - 270) / 5 = 162 gives 162x162, and (162 * 2) / 3 = 108
        // gives 108x54, all by integer division.
        if (this.standard) {
            //big
            itemWidth = (screenWidth - gap*15*6)/5;
            itemHeight = itemWidth;
        } else {
            //small
            itemWidth = ((screenWidth - gap*15*6)/5*2)/3;
            itemHeight = itemWidth/2;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; each click reads its AdsMap straight from data in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        final AdsMap m = data.get(position);
        if(convertView == null){
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_brand_grid, null);
            hodler.titleText = (TextView) convertView.findViewById(R.id.source_time);
            hodler.imageView = (CustomDraweeView) convertView.findViewById(R.id.picture);
            hodler.container = (LinearLayout) convertView.findViewById(R.id.brand_item);
            convertView.setTag(hodler);
        }else{
            hodler = (ViewHodler) convertView.getTag();
        }
        // Either key may be absent or empty; the branches below handle an empty img in both modes
        // and an empty title in large mode.
        String title = m.get("title");
        String img = m.get("img");

        //大图模式
        if (standard) {
            hodler.titleText.setTextSize(11);
            hodler.titleText.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.gray_dark));
            if (!TextUtils.isEmpty(title)) {
                hodler.titleText.setText(title);
            } else {
                // An empty title is replaced by two spaces, so the text view still holds a line of
                // text in large mode.
                hodler.titleText.setText("  ");
            }
            LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearparams.setMargins(0, gap*8, 0, gap*8);
            hodler.titleText.setLayoutParams(linearparams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.setMargins(0, gap*8, 0, 0);
            hodler.imageView.setLayoutParams(params);
            if (TextUtils.isEmpty(img)) {
                // Clearing the drawable keeps a recycled view from showing the previous entry's
                // image.
                hodler.imageView.setImageDrawable(null);
            } else {
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(img, hodler.imageView);
            }
        } else {
            hodler.titleText.setTextSize(10);
            hodler.titleText.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.gray_dark));
            // In small mode the title is set as given, without the empty check used in large mode.
            hodler.titleText.setText(title);
            LinearLayout.LayoutParams linearparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearparams.setMargins(0,0, gap, gap);
            // Gives each cell a one-gap margin on its right and bottom, which separates
            // neighbouring cells in the grid.
            hodler.container.setLayoutParams(linearparams);
            LinearLayout.LayoutParams linearTextparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearTextparams.setMargins(0,gap*3, 0, gap*9);
            hodler.titleText.setLayoutParams(linearTextparams);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            params.setMargins(0, gap*9, 0, 0);
            hodler.imageView.setLayoutParams(params);
            if (TextUtils.isEmpty(img)) {
                hodler.imageView.setImageDrawable(null);
            } else {
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(img, hodler.imageView);
            }
        }

        // A new listener on each bind ties the click to the entry now shown.
        convertView.setOnClickListener(new BrandGridItemClickListener(m));

        return convertView;
    }

    private static class ViewHodler{
        CustomDraweeView imageView;
        TextView titleText;
        LinearLayout container;
    }

    /**
     * Holds one entry and hands it, together with the activity and a BrandGridAdsCallback, to the
     * shared AdsClickHandler.
     */
    private class BrandGridItemClickListener implements View.OnClickListener{

        private AdsMap data;

        public BrandGridItemClickListener(AdsMap data){
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Any exception from the handler is printed and swallowed, so it does not propagate
            // out of the click.
            try {
                adsHelper.handle(activity, data, new BrandGridAdsCallback(BrandGridViewAdapter.this, activity, data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

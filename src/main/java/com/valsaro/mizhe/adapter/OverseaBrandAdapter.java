/*
 * Shows brand ads as cells with a title and an image, in one of two sizes. setLayoutMode works out
 * the image size from the screen width: square images in large mode, and smaller 2:1 images with
 * tighter title margins otherwise. getView applies that size and the mode's text style and margins
 * to every bound cell. Each cell gets a BrandClickListener, which uses this adapter's activity to
 * log the tap and route it.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public final class OverseaBrandAdapter extends BaseAdapter {
    /**
     * Package-private so BrandClickListener can pass it to analytics and routing.
     */
    Activity mActivity;

    private List<AdsMap> mBrand;
    private boolean isLarge;
    private int itemWidth;
    private int itemHeight;
    private LayoutInflater mInflater;
    /**
     * This is the pixel size of 1 dp, multiplied to get every margin and spacing in pixels.
     */
    private int dp;

    public OverseaBrandAdapter(Activity activity, List<AdsMap> brand) {
        mInflater = LayoutInflater.from(activity);
        mActivity = activity;
        mBrand = brand;
        mAdsRouter = AdsRouter.getInstance();
        dp = MizheUtils.dpToPx(1.0F);
    }

    protected AdsRouter mAdsRouter;

    @Override
    public int getCount() {
        // A null brand list counts as empty.
        return mBrand == null ? 0 : mBrand.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Call this before rows are bound, because itemWidth and itemHeight stay 0 until then. Mode 1
     * turns large mode on, and any other value leaves isLarge as it was.
     */
    public void setLayoutMode(int mode) {
        if (mode == 1) {
            isLarge = true;
        }
        // Worked example with screenWidth 1080 and dp 3: 90 dp is 270 px, so large mode gives
        // (1080 - 270) / 5 = 162 px square. Small mode gives 162 * 2 / 3 = 108 px wide and 54 px
        // high. Each integer division drops any remainder.
        int screenWidth = MizheUtils.getScreenWidth();
        if (isLarge) {
            itemWidth = (screenWidth - dp * 15 * 6) / 5;
            itemHeight = itemWidth;
        } else {
            itemWidth = (screenWidth - dp * 15 * 6) / 5 * 2 / 3;
            itemHeight = itemWidth / 2;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // mBrand is non-null here, because getCount returns 0 for a null list.
        final AdsMap brand = mBrand.get(position);
        BrandViewHolder holder;
        if (view == null) {
            holder = new BrandViewHolder();
            view = mInflater.inflate(R.layout.layout_oversea_standard_brands, null);
            holder.title = (TextView) view.findViewById(R.id.tv_brand);
            holder.image = (CustomDraweeView) view.findViewById(R.id.iv_brand);
            holder.container = (LinearLayout) view.findViewById(R.id.ll_oversea_adapter_item);
            view.setTag(holder);
        } else {
            holder = (BrandViewHolder) view.getTag();
        }
        String title = brand.get("title");
        String img = brand.get("img");
        if (isLarge) {
            // setTextSize with one argument uses sp units.
            holder.title.setTextSize(11);
            holder.title.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.text_main_33));
            if (!TextUtils.isEmpty(title)) {
                holder.title.setText(title);
            } else {
                holder.title.setText("  ");
            }
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, dp * 8, 0, dp * 8);
            holder.title.setLayoutParams(lp);
            // Title and image params are replaced on every bind, so a recycled cell always gets
            // this mode's sizing and margins.
            ViewGroup.LayoutParams lp2 = new LayoutParams(itemWidth, itemHeight);
            ((LayoutParams) lp2).setMargins(0, dp * 8, 0, 0);
            holder.image.setLayoutParams(lp2);
            // An empty URL clears the drawable so a recycled cell does not keep the previous
            // brand's image.
            if (TextUtils.isEmpty(img)) {
                holder.image.setImageDrawable(null);
            } else {
                FrescoHelper.loadSmallImage(img, holder.image);
            }
        } else {
            holder.title.setTextSize(10);
            holder.title.setTextColor(MizheApplication.getApp().getResources()
                    .getColor(R.color.text_main_33));
            holder.title.setText(title);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, dp * 1, dp * 1);
            // Only small mode resets the container's params. In large mode the container keeps the
            // params it was inflated with.
            holder.container.setLayoutParams(layoutParams);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, dp * 3, 0, dp * 9);
            holder.title.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = new LayoutParams(itemWidth, itemHeight);
            ((LayoutParams) lp2).setMargins(0, dp * 9, 0, 0);
            holder.image.setLayoutParams(lp2);
            // An empty URL clears the drawable here too, for the same recycling reason.
            if (TextUtils.isEmpty(img)) {
                holder.image.setImageDrawable(null);
            } else {
                FrescoHelper.loadSmallImage(img, holder.image);
            }
        }

        // A new listener per bind holds the brand shown in this cell.
        view.setOnClickListener(new BrandClickListener(this, brand));
        return view;
    }

    private static final class BrandViewHolder {
        TextView title;
        CustomDraweeView image;
        LinearLayout container;
    }

}

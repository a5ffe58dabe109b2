/*
 * Shortcut entry row, shown only when there are four or five ads. Each refresh rebuilds the root
 * LinearLayout with one icon view per ad, separated by equal-weight spacer views. Each icon gets a
 * click listener that carries its ad.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.base.ads.AdsEvent;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

public class ShortCutAdsHolder extends BaseAdsHolder {

    public ShortCutAdsHolder(Context context) {
        super(context);
    }

    @Override
    public void initAdsView(int adsId, String mapKey) {
        // Only the id is stored; mSubKey is not set here.
        mAdsId = adsId;
        mView = View.inflate(mContext, R.layout.pintuan_layout_shortcut_header, null);
        mView.setVisibility(View.GONE);
    }

    @Override
    public void refreshAdsView(AdsEvent event) {
        List<AdsMap> ads = event.ads;
        // Any count outside 4 to 5, for example 3 or 6, hides the row and leaves the old icons in
        // place.
        if (ads == null || ads.size() < 4 || ads.size() > 5) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);

            // Casts the inflated root, so the shortcut header layout's root must be a
            // LinearLayout.
            LinearLayout llContainer = (LinearLayout) mView;
            // Clearing the views first makes a refresh replace the icons rather than append to
            // them.
            llContainer.removeAllViews();
            for (AdsMap map : ads) {
                View v = View.inflate(mContext, R.layout.pintuan_item_shortcut_icon, null);
                TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                CustomDraweeView mIvIcon = (CustomDraweeView) v.findViewById(R.id.iv_icon);

                tvTitle.setText(map.get("title"));
                FrescoHelper.newRequestWrapper().load(map.get("img")).withDefaultOptions().into(mIvIcon);

                v.setTag(map);
                v.setOnClickListener(new ShortCutClickListener(this,map));

                // A spacer with width 0, height MATCH_PARENT (-1) and weight 1 goes before each
                // icon. With the trailing spacer, 4 icons get 5 equal gaps.
                View vLeftSpace = new View(mContext);
                vLeftSpace.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1));
                llContainer.addView(vLeftSpace);

                llContainer.addView(v);
            }

            // The closing spacer balances the leading ones, so the icons are spread evenly across
            // the row.
            View vRightSpace = new View(mContext);
            vRightSpace.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1));
            llContainer.addView(vRightSpace);
        }
    }

}

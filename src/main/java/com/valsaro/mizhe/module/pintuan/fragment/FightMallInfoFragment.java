/*
 * Shows one seller's shop card from a JSON string passed in the fragment arguments. onCreate
 * parses that string into sellerInfo, onCreateView only looks up the views, and onViewCreated
 * fills them, so the model and the views must both exist before binding. The three summary cells
 * and the three rating rows are parallel arrays indexed 0 to 2. Each rating row is coloured and
 * flagged by comparing its score with a configured edge. When parsing yields null, the layout
 * stays unfilled and no click listener is attached.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.model.FightLotteryRecomList;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.minebex.analyse.annotation.TrackedFragment;

@TrackedFragment
public class FightMallInfoFragment extends BaseFragment {

    private TextView shopTitle;
    private TextView salesCount;
    private CustomDraweeView shopLogo;
    private TextView[] ratingScoreNums;
    private TextView[] ratingScoreFlags;
    private TextView[] summaryNums;
    private TextView summaryDesc;
    private TextView goShop;
    /**
     * Parsed once in onCreate and read in onViewCreated; null means nothing is bound.
     */
    FightLotteryRecomList.MallInfo sellerInfo;

    public FightMallInfoFragment() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only references the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstaceState){
        super.onCreate(savedInstaceState);
        // getArguments() must be non-null here; a missing key falls back to an empty string before
        // parsing.
        String infoStr = getArguments().getString("key_seller_info", "");
        sellerInfo = JsonUtils.fromJson3(infoStr, FightLotteryRecomList.MallInfo.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView =  inflater.inflate(R.layout.fight_sellerinfo_layout, container, false);
        shopLogo = (CustomDraweeView) mFragmentView.findViewById(R.id.iv_shop_logo);
        shopTitle = (TextView) mFragmentView.findViewById(R.id.tv_shop_title);
        salesCount = (TextView) mFragmentView.findViewById(R.id.tv_sales_count);
        summaryDesc = (TextView) mFragmentView.findViewById(R.id.summary_num2_desc);
        goShop = (TextView) mFragmentView.findViewById(R.id.tv_go_shop);

        // Each of these three arrays holds exactly three views, and the binding loops index them 0
        // to 2 in the same order as their value arrays.
        ratingScoreNums = new TextView[]{(TextView)mFragmentView.findViewById(R.id.rating_score_num1),
                (TextView)mFragmentView.findViewById(R.id.rating_score_num2), (TextView)mFragmentView.findViewById(R.id.rating_score_num3)};
        ratingScoreFlags = new TextView[]{(TextView)mFragmentView.findViewById(R.id.rating_score_flag1),
                (TextView)mFragmentView.findViewById(R.id.rating_score_flag2), (TextView)mFragmentView.findViewById(R.id.rating_score_flag3)};
        summaryNums = new TextView[]{(TextView)mFragmentView.findViewById(R.id.summary_num1),
        (TextView)mFragmentView.findViewById(R.id.summary_num2),(TextView)mFragmentView.findViewById(R.id.summary_num3)};


        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (sellerInfo != null) {
            shopTitle.setText(sellerInfo.sellerName);
            // salesCount is formatted with %d, so it must be an integer type; for example 230
            // shows as 已售230.
            salesCount.setText(String.format("已售%d", sellerInfo.salesCount));

            int scoreNormalColor = getActivity().getResources().getColor(R.color.fight_score_level_high);
            int scoreHighColor = getActivity().getResources().getColor(R.color.fight_score_level_middle);
            int scoreLowColor = getActivity().getResources().getColor(R.color.fight_score_level_low);

            // Scores at or above this value get the high colour and flag, and everything below it
            // gets the low ones.
            float edge = ConfigManager.getInstance().getRatingEdge();

            FrescoHelper.newRequestWrapper().load(sellerInfo.avatarImg).withDefaultOptions().into(shopLogo);

            String desc= "";
            // Counts of 10000 and more are shown in units of 万 with one decimal: 12345 becomes
            // 1.2万, while 9999 stays 9999.
            if(sellerInfo.fansCount >=10000){
                desc = String.format("%.1f万",  sellerInfo.fansCount/10000.0);
            }else{
                desc= String.format("%d", sellerInfo.fansCount);
            }

            // The order matches summaryNums: product count, new item count, then the fan count
            // text.
            String[] summaryStr = new String[]{Integer.toString(sellerInfo.productCount),
                    Integer.toString(sellerInfo.itemNewCount), desc};
            for (int index = 0; index < 3; index++) {
                summaryNums[index].setText(summaryStr[index]);
            }

            // Each empty rate string becomes -1, which shows as -1.0 and lands in the low branch
            // whenever edge is above -1; a non-numeric string makes Float.valueOf throw
            // NumberFormatException.
            float[] scores = new float[]{TextUtils.isEmpty(sellerInfo.brandRate)?-1:Float.valueOf(sellerInfo.brandRate),
                TextUtils.isEmpty(sellerInfo.shippingRate)?-1:Float.valueOf(sellerInfo.shippingRate), TextUtils.isEmpty(sellerInfo.shipmentRate)?-1:Float.valueOf(sellerInfo.shipmentRate)};
            for (int index = 0; index < 3; index++) {
                float score = scores[index];
                String scoreStr = Float.toString(score);
                SpannableStringBuilder sb = new SpannableStringBuilder(scoreStr);
                // Equality counts as high: a score of 4.8 with an edge of 4.8 gets the 高 flag.
                if (score >= edge) {
                    sb.setSpan(new ForegroundColorSpan(scoreNormalColor), 0, scoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ratingScoreFlags[index].setBackgroundResource(R.drawable.bg_score_high);
                    ratingScoreFlags[index].setText("高");
                } else {
                    sb.setSpan(new ForegroundColorSpan(scoreLowColor), 0, scoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ratingScoreFlags[index].setBackgroundResource(R.drawable.bg_score_low);
                    ratingScoreFlags[index].setText("低");
                }
                ratingScoreNums[index].setText(sb);


            }
            // The whole card becomes clickable only after a successful bind.
            mFragmentView.setOnClickListener(new FightMallShopClickListener(this));
        }
    }
}

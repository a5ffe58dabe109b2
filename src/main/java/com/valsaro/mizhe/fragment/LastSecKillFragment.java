/*
 * Builds the "最后疯抢" screen. A top bar carries a custom header that shows only a title and a back
 * button, and LimitSecKillFragment is placed below it through FragmentNavigator. That child
 * receives "last_buy" set to true in its argument bundle.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.limittuan.fragment.LimitSecKillFragment;
import com.valsaro.mizhe.views.SimpleTopBar;

/**
 * 最后疯抢：顶部栏加自定义头部，内容为 LimitSecKillFragment
 */
@AnalyticsPage(value = "最后疯抢")
public class LastSecKillFragment extends BaseFragment {

    private View rootView;
    private SimpleTopBar topBar;
    private FragmentNavigator fragmentJumper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_palm_seckill_last_buy, container, false);
        topBar = (SimpleTopBar) rootView.findViewById(R.id.top_bar);
        topBar.showUnderLine();
        topBar.setUnderLineColor("#f9f9f9");

        // Reuses the seckill header layout: its tip and logo are hidden, and its title is shown
        // with this page's text.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_palm_seckill_header_new, null);
        header.findViewById(R.id.tv_tip).setVisibility(View.GONE);
        header.findViewById(R.id.iv_centen_logo).setVisibility(View.GONE);
        header.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        ((TextView) header.findViewById(R.id.tv_title)).setText("最后疯抢");
        View mBackBtn = header.findViewById(R.id.iv_btn_back);
        mBackBtn.setVisibility(View.VISIBLE);
        // The back tap is handled by LastSecKillBackClickListener, which holds this fragment.
        mBackBtn.setOnClickListener(new LastSecKillBackClickListener(this));
        topBar.setCustomMode(true);
        topBar.setCustomView(header);

        fragmentJumper = new FragmentNavigator(this);
        Bundle data = new Bundle();
        data.putBoolean("last_buy", true);
        fragmentJumper.replaceFragment(LimitSecKillFragment.class.getName(), data);
        return rootView;
    }

}

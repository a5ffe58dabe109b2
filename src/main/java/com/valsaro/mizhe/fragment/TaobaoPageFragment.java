/*
 * Shows a menu page with rows for the external order web page, rebate orders and arrival
 * reminders, plus a badge with the pending order notification count. The badge is re-read from
 * preferences on each onResume. TaobaoRebateOrderFragment removes the same preference key when it
 * opens, so the value is read again when the user returns here. Each row's target is set in
 * onClick, and one shared navigator call starts it.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.CollectionActivity;
import com.valsaro.mizhe.activity.TaobaoOrderFragmentActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.PreferenceUtils;

/**
 * 淘宝返利
 *
 */
public class TaobaoPageFragment extends BaseFragment implements View.OnClickListener {

    private View taobaoOrderView;   // 淘宝订单
    private View rebateOrderView;   // 返利订单
    private View remindView;        // 到货提醒

    private TextView taobaoCountText;   // 淘宝返利订单数需要通知用户

    public TaobaoPageFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        setTitle("淘宝返利");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_taobao_page, null);
        taobaoOrderView = view.findViewById(R.id.rl_taobao_order);
        rebateOrderView = view.findViewById(R.id.rl_rebate_order);
        remindView = view.findViewById(R.id.rl_remind);
        // The reminder row is hidden at creation, though it still gets a click listener.
        remindView.setVisibility(View.GONE);
        taobaoCountText = (TextView) view.findViewById(R.id.my_page_taobao_count);
        taobaoOrderView.setOnClickListener(this);
        rebateOrderView.setOnClickListener(this);
        remindView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is read only when the application reference is present.
        if (mApp != null) {
            int taoCount = PreferenceUtils.getInt3(mApp, "mizhe_pref_push_taobao_order");
            if (taoCount == 0) {
                taobaoCountText.setVisibility(View.GONE);
            } else {
                taobaoCountText.setVisibility(View.VISIBLE);
                // Zero hides the badge; above 9 it is capped. Example: 12 shows "9+", 4 shows "4".
                taobaoCountText.setText(taoCount > 9 ? "9+" : String.valueOf(taoCount));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is filled by the matching case and started once after the switch.
        Intent intent = new Intent();
        switch (v.getId()) {

            /**
             * 淘宝订单
             */
            case R.id.rl_taobao_order:
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("url", ConfigManager.getSharedInstance().getMyTaobaoUrl());
                intent.putExtra("title", "淘宝订单");
                // Opens the configured order URL in a web view with sharing turned off.
                intent.putExtra("display_share", false);
                break;

            /**
             * 返利订单
             */
            case R.id.rl_rebate_order:
                intent.setClass(getActivity(), TaobaoOrderFragmentActivity.class);
                // type 1 is passed to the order activity.
                intent.putExtra("type", 1);
                break;

            /**
             * 到货提醒
             */
            case R.id.rl_remind:
                intent.setClass(getActivity(), CollectionActivity.class);
                break;
        }
        ActivityNavigator.startActivityHold(getActivity(), intent);
    }
}

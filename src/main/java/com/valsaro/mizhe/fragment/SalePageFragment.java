/*
 * Shows a page of four tappable rows and a balance label. The rows open address management, saved
 * sale items, balance withdrawal or balance history, each through
 * ActivityNavigator.startActivityHold. The balance is recomputed from the cached user info on
 * every onResume, so it picks up changes made on screens opened from here. Withdrawal is gated: a
 * user without a phone is sent to bind one first, then a user without a payout account is sent to
 * bind that. Nothing happens when no user info is cached.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AddressActivity;
import com.valsaro.mizhe.activity.MibeiWithDrawActivity;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 特卖商城
 *
 */
public class SalePageFragment extends BaseFragment implements View.OnClickListener {

    private View balanceWithdrawalView;      // 余额提现
    private View collectionView;             // 特卖收藏
    private View addressView;                // 地址管理
    private View balanceRecordView;          // 余额记录

    /**
     * Shows mBalance divided by 100 with two decimals.
     */
    private TextView balanceText;           // 余额

    public SalePageFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        setTitle("特卖商城");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_sale_page, null);
        balanceWithdrawalView = view.findViewById(R.id.rl_balance_withdrawal);
        collectionView = view.findViewById(R.id.rl_collection_product);
        addressView = view.findViewById(R.id.rl_address);
        balanceRecordView = view.findViewById(R.id.rl_balance_record);
        balanceText = (TextView) view.findViewById(R.id.tv_balance_num);
        // All four rows share this fragment as their listener; onClick tells them apart by view
        // id.
        balanceWithdrawalView.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        balanceRecordView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MIUserInfo uInfo = UserInfoManager.getInstance().getUserInfo();
        // A missing user or a negative balance shows 0. Example: mBalance 12345 becomes 123.45 and
        // is displayed as "123.45元".
        double total = uInfo == null || uInfo.mBalance < 0 ? 0 : uInfo.mBalance;
        balanceText.setText(String.format("%1$.2f元", total / 100));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /**
             * 地址管理
             */
            case R.id.rl_address:
                Intent addressIntent = new Intent(getActivity(), AddressActivity.class);
                ActivityNavigator.startActivityHold(getActivity(), addressIntent);
                break;

            /**
             * 特卖收藏
             */
            case R.id.rl_collection_product:
                Intent collectionIntent = new Intent(getActivity(), CollectionMiBeiActivity.class);
                ActivityNavigator.startActivityHold(getActivity(), collectionIntent);
                break;

            /**
             * 余额提现
             */
            case R.id.rl_balance_withdrawal:
                MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                // The checks run in order. A missing phone opens BindActivity with type 1; only
                // once a phone exists is a missing payout account checked, which opens type 3.
                if (userInfo != null && TextUtils.isEmpty(userInfo.tel)) {
                    ToastUtils.showToast(R.string.bind_phone_first);
                    Intent bindPhoneIntent = new Intent(getActivity(), BindActivity.class);
                    bindPhoneIntent.putExtra("type", 1);
                    ActivityNavigator.startActivityHold(getActivity(), bindPhoneIntent);
                } else if (userInfo != null && TextUtils.isEmpty(userInfo.alipay)) {
                    ToastUtils.showToast(R.string.bind_alipay_first);
                    Intent bindAliPayIntent = new Intent(getActivity(), BindActivity.class);
                    bindAliPayIntent.putExtra("type", 3);
                    ActivityNavigator.startActivityHold(getActivity(), bindAliPayIntent);
                } else if (userInfo != null) {
                    Intent withDrawIntent = new Intent(getActivity(), MibeiWithDrawActivity.class);
                    withDrawIntent.putExtra("type", 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("alipay", userInfo.alipay);
                    // Passes the raw mBalance, not the divided figure shown in balanceText.
                    bundle.putInt("amt", userInfo.mBalance);
                    bundle.putString("phone", userInfo.tel);
                    withDrawIntent.putExtra("bundle", bundle);
                    ActivityNavigator.startActivityHold(getActivity(), withDrawIntent);
                }
                break;

            /**
             * 余额记录
             */
            case R.id.rl_balance_record:
                // Opens the same activity as withdrawal, but with type 0 instead of 1 and without
                // the user bundle.
                Intent balanceRecordIntent = new Intent(getActivity(), MibeiWithDrawActivity.class);
                balanceRecordIntent.putExtra("type", 0);
                ActivityNavigator.startActivityHold(getActivity(), balanceRecordIntent);
                break;
            default:
                break;
        }
    }
}

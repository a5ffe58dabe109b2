/*
 * Lets the user pick a coupon from a list passed in the fragment's arguments, or type a code and
 * check it, and hands the chosen coupon back to the calling activity. onActivityCreated reads the
 * total fee and the coupon list, sets up the adapter and wires the select and apply listeners.
 * returnCoupon ends the flow, and isUnavailableCoupon lets callers reject a code that matches a
 * listed coupon with status 3.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.MyCouponAdapter;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.net.request.CheckCouponRequest;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UseCouponFragment extends BaseFragment {
    EditText couponInput;//卡券
    private Button checkButton;//卡券检查应用按钮
    private ListView listView;
    private EmptyView emptyView;
    int totalFee;
    CheckCouponRequest checkRequest;

    public UseCouponFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Puts the coupon under "coupon", sets RESULT_OK and finishes the host activity, so the
     * launching activity receives it in onActivityResult.
     */
    static void returnCoupon(UseCouponFragment fragment, Coupon coupon) {
        Intent intent = new Intent();
        intent.putExtra("coupon", coupon);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }

    // shows the tip of a listed coupon with this serial number and status 3
    static boolean isUnavailableCoupon(List list, String serialNumber) {
        // Stops at the first match; an empty list returns false without a toast. serialNumber must
        // be non-null because equals is called on it, and every element must be a Coupon.
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            Coupon coupon = (Coupon) list.get(i);
            if (serialNumber.equals(coupon.serial_number) && coupon.status == 3) {
                ToastUtils.showToast(coupon.tip, Toast.LENGTH_SHORT);
                found = true;
                break;
            }
        }
        return found;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setTitle(R.string.title_coupon_use);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_use_coupon, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // The empty view is configured before it is attached, so an empty coupon list shows the
        // no-coupon image and text.
        emptyView.showWithDefaults(R.mipmap.ic_quan_nothing, R.string.no_coupon, -1, -1, null);
        listView.setEmptyView(emptyView);
        
        couponInput = (EditText) view.findViewById(R.id.ed_coupon);
        checkButton = (Button) view.findViewById(R.id.btn_check_coupon);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // getInt returns 0 when "total_fee" is absent; the adapter uses this fee to set its
        // display mode.
        totalFee = args.getInt("total_fee");
        final ArrayList<Coupon> coupons = args.getParcelableArrayList("coupons");

        final MyCouponAdapter adapter = new MyCouponAdapter(getActivity(), coupons);
        adapter.setDisplayMode(totalFee);
        listView.setAdapter(adapter);
        
        adapter.setOnCouponClickListener(new UseCouponSelectListener(this));
        // The apply listener is given the same coupon list that the adapter shows.
        checkButton.setOnClickListener(new CouponApplyClickListener(this, coupons));
    }

    RequestListener<CommonData> checkListener = new UseCouponRequestListener(this);
}

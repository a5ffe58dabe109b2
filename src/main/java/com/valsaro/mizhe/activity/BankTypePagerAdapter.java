/*
 * Pager adapter with two fixed pages, debit cards then credit cards, each built from the same
 * layout and bound to the matching list adapter held by the activity. Building a page also stores
 * that page's empty view in the activity, which is where the bank list callback later reaches it
 * to show errors.
 */
package com.valsaro.mizhe.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;

final class BankTypePagerAdapter extends PagerAdapter {

    final BankTypeSelectorActivity activity;

    BankTypePagerAdapter(BankTypeSelectorActivity bankTypeSelectorActivity) {
        activity = bankTypeSelectorActivity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is the debit page; every other position gets the credit label.
        return position == 0 ? activity.getString(R.string.c_label_deposit_card) : activity
                .getString(R.string.c_label_credit_card);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so it can be added to the container explicitly below and
        // returned as the page key.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_bank_types, container,
                false);
        ListView bankTypeListView = (ListView) view.findViewById(R.id.bank_type_listview);
        if (position == 0) {
            bankTypeListView.setAdapter(activity.firstPageAdapter);
            activity.firstPageEmptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        } else {
            bankTypeListView.setAdapter(activity.secondPageAdapter);
            activity.secondPageEmptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        }
        // The list shows this empty view whenever its adapter holds no items.
        bankTypeListView.setEmptyView(view.findViewById(R.id.ev_empty));

        container.addView(view);
        return view;
    }
}

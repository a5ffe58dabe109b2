/*
 * Lets the user pick a bank from a list fetched by a GetTenpayBankRequest, spread over two tabbed
 * pages of a ViewPager. Each page has its own list of BankType and its own BankTypeItemHolder
 * adapter given that list. The pager adapter and the request callback are built with this
 * activity, so they can reach the package-private holders, empty views and lists. loadBankTypes
 * runs from onCreate and shows the loading dialog while the request is queued. A tap on a row
 * passes that row's BankType to a BankTypeSelectClickListener.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.model.BankType;
import com.valsaro.mizhe.model.TenpayBankList;
import com.valsaro.mizhe.model.net.request.GetTenpayBankRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class BankTypeSelectorActivity extends BaseSwipeBackActivity {

    private ViewPager viewPager;
    /**
     * Created during field initialisation, before onCreate, so the pager adapter already exists
     * when setAdapter is called.
     */
    private PagerAdapter pagerAdapter = new BankTypePagerAdapter(this);
    private PagerSlidingTabStrip tabStrip;

    BankTypeItemHolder firstPageAdapter;
    EmptyView firstPageEmptyView;
    BankTypeItemHolder secondPageAdapter;
    EmptyView secondPageEmptyView;

    /**
     * These list objects are handed to the two holders in onCreate, one per page.
     */
    List<BankType> firstPageBanks = new ArrayList<BankType>();
    List<BankType> secondPageBanks = new ArrayList<BankType>();

    private GetTenpayBankRequest tenpayBankRequest;

    public BankTypeSelectorActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_type_selector);
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            setSupportProgressBarIndeterminateVisibility(false);
        }
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        // Selected tabs use the red colour and the others the main text colour. setShouldExpand
        // makes the tabs share the width of the strip.
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setShouldExpand(true);

        firstPageAdapter = new BankTypeItemHolder(this, firstPageBanks);
        secondPageAdapter = new BankTypeItemHolder(this, secondPageBanks);
        loadBankTypes();
    }

    private RequestListener<TenpayBankList> bankListListener = new BankListCallback(this);

    public final void loadBankTypes() {
        // Any previous request is finished, done or not, before the new one replaces it.
        if (tenpayBankRequest != null) {
            tenpayBankRequest.finish();
        }
        tenpayBankRequest = new GetTenpayBankRequest();
        tenpayBankRequest.setRequestListener(bankListListener);
        addRequestToQueue(tenpayBankRequest);
        showLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Runs the zoom-out finish for the back key but still passes the event to the base
            // class, whose return value is used.
            ActivityNavigator.finishZoomOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    public final class BankTypeItemHolder extends InflaterAdapter<BankType> {

        public BankTypeItemHolder(Activity activity, List<BankType> bankTypes) {
            super(activity, bankTypes);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard holder reuse: a new row is inflated with its two views cached in its tag,
            // and a recycled row gets them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_bank, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.logoView = (ImageView) convertView.findViewById(R.id.img_bank_logo);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            BankType bank = items.get(position);
            // The logo is hidden on every bind, so each row shows only the bank's description
            // text.
            viewHolder.logoView.setVisibility(View.GONE);
            viewHolder.nameView.setText(bank.mDesc);
            // A new listener is set on every bind, so a recycled row always carries the bank now
            // at this position.
            convertView.setOnClickListener(new BankTypeSelectClickListener(this, bank));

            return convertView;
        }

        private final class ViewHolder {
            ImageView logoView;
            TextView nameView;

            private ViewHolder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }
    }


    @Override
    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading, false);
    }
}

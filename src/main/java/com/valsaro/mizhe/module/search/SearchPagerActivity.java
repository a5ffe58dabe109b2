/*
 * Hosts the search screen in a swipe-back activity and switches between two fragments with a pair
 * of tab buttons. onCreate inflates the layout, wires both buttons to onClick and loads
 * SearchPagerFragment through a FragmentNavigator. onClick restyles the buttons so the tapped one
 * looks filled and swaps in the matching fragment. The tab container starts hidden.
 */
package com.valsaro.mizhe.module.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.module.search.fragment.FanliPagerFragment;
import com.valsaro.mizhe.module.search.fragment.SearchPagerFragment;

public class SearchPagerActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private FrameLayout tabContainer;
    private Button tabTemaiButton;
    private Button tabFanliButton;
    /**
     * Replaces the hosted fragment. It is created in onCreate, so onClick depends on onCreate
     * having run first.
     */
    private FragmentNavigator fragmentSwitcher;

    public SearchPagerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉toolbar
        useToolBarHelper(false);
        setContentView(R.layout.activity_search_pager);
        tabContainer = (FrameLayout) findViewById(R.id.fl_tab_container);
        tabTemaiButton = (Button) findViewById(R.id.btn_tab_temai);
        tabFanliButton = (Button) findViewById(R.id.btn_tab_fanli);
        tabTemaiButton.setOnClickListener(this);
        tabFanliButton.setOnClickListener(this);
        // The tabs start out GONE, and SearchPagerFragment is shown without any tab being tapped.
        tabContainer.setVisibility(View.GONE);
        fragmentSwitcher = new FragmentNavigator(this);
        fragmentSwitcher.replaceFragment(SearchPagerFragment.class.getName(),null);
    }

    @Override
    public void onClick(View v) {
        // Moves the tapped button to the top of the container's drawing order before it is
        // restyled.
        tabContainer.bringChildToFront(v);
        switch (v.getId()){
            case R.id.btn_tab_fanli:
                // The chosen tab gets white text on the img_search_tab_fill background; the other
                // gets text_main_66 on img_search_tab_empty.
                tabFanliButton.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.white));
                tabFanliButton.setBackgroundResource(R.mipmap.img_search_tab_fill);
                tabTemaiButton.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_66));
                tabTemaiButton.setBackgroundResource(R.mipmap.img_search_tab_empty);
                // Each tap replaces the fragment again, even when that tab is already the active
                // one.
                fragmentSwitcher.replaceFragment(FanliPagerFragment.class.getName(),null);
                break;
            case R.id.btn_tab_temai:
                tabTemaiButton.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.white));
                tabTemaiButton.setBackgroundResource(R.mipmap.img_search_tab_fill);
                tabFanliButton.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_66));
                tabFanliButton.setBackgroundResource(R.mipmap.img_search_tab_empty);
                fragmentSwitcher.replaceFragment(SearchPagerFragment.class.getName(),null);
                break;
        }

    }
}

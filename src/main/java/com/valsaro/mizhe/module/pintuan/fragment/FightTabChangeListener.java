/*
 * Tracks page changes of the group-buying ViewPager. It stores the selected position on the
 * FightFrameFragment, asks that fragment to redraw its tabs, and reports a tab-click analytics
 * event with the position and the tab's description. The scroll callbacks are left empty, so only
 * a completed selection has any effect.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.analytics2.EventReporter;

import java.util.HashMap;
import java.util.Map;

final class FightTabChangeListener implements ViewPager.OnPageChangeListener {
    
    final FightFrameFragment fightFrame;

    FightTabChangeListener(FightFrameFragment frame) {
        fightFrame = frame;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The index is stored before showTabs is called, so the fragment's field already holds the
        // new position when the tabs are redrawn.
        fightFrame.currentTabIndex = position;
        fightFrame.showTabs();
        // Any exception while building or sending the event, such as the lookup in tabs failing
        // for this position, is printed and swallowed, so the tab state set above stays in place.
        try{
            Map<String,String> params = new HashMap<>();
            params.put("position",String.valueOf(position));
            params.put("顶部类目的名称",fightFrame.tabs.get(position).mDesc);
            //统计点击第几个Tab
            EventReporter.onEventWithParams("kPintuanTabClicks",params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

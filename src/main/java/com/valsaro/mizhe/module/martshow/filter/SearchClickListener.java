/*
 * Opens the search screen from the category fragment with a fade transition, after logging a Umeng
 * event and a search_key_word event that names CateListSelectFragment as the page.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.content.Intent;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.search.SearchPagerActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

final class SearchClickListener implements View.OnClickListener
{
    final CateListSelectFragment fragment;

    SearchClickListener(CateListSelectFragment fragment)
    {
        this.fragment = fragment;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v)
    {
        MobclickAgent.onEvent(fragment.getActivity(), "kSearchCommission");
        AnalyticsManager.peekInstance().trackEventInstant("search_key_word", new ParamsBuilder().put("page", CateListSelectFragment.class.getSimpleName()).getParams());
        Intent intent = new Intent(fragment.getActivity(), SearchPagerActivity.class);
        // The fragment's current searchKeyword goes to the search screen as the default_keyword
        // extra.
        intent.putExtra("default_keyword", fragment.searchKeyword);
        ActivityNavigator.startActivityFade(fragment.getActivity(), intent);
    }
}

package com.valsaro.mizhe.home;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.hometab.fragment.HomeFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 10: a daily feed row shows how many have bought its item (人已团), as the server counts them. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the feed lays out its rows below the ads
@Config(qualifiers = "w400dp-h4000dp")
public class HomeBuyCountTest {

    @Test
    public void aFeedRowShowsItsItemsBuyers() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        Store.find("items", "iid", 101).put("sold", 57);
        HomeFragment tab = (HomeFragment) HomePath.shown(HomePath.home());
        View feed = HomePath.page((ViewPager) tab.getView().findViewById(R.id.vp_sales), 0);
        List<String> texts = HomePath.textsWith(feed, "57人已团");
        assertTrue(texts.toString(), texts.contains("57人已团"));
    }
}

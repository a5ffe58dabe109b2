/*
 * Tests guide fragments, each given a page argument through page and shown inside Home by
 * BrandTabTest.show. For each page it checks which indicator drawable loads, read through
 * Robolectric's shadow as its source resource id, and that the guide image's layout width equals
 * its height.
 */
package com.valsaro.mizhe.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.fragment.GuideFragment;
import com.valsaro.mizhe.fragment.TaobaoGuideFragment;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rebate guide pages, each shown with the "page" argument it reads. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    /**
     * Replaces any arguments with a fresh Bundle holding only page, and returns the same fragment
     * so it can be passed straight to show; it runs before the fragment is added.
     */
    static <F extends Fragment> F page(F fragment, int page) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Test
    public void aGuidePageShowsItsIndicatorAndASquareImage() throws Exception {
        HomeActivity home = HomePath.home();
        // Page 6 of the mall guide must use point_2 as its indicator.
        GuideFragment mall = BrandTabTest.show(home, page(new GuideFragment(), 6));
        ImageView point = (ImageView) mall.getView().findViewById(R.id.page_point);
        assertEquals(R.drawable.point_2, shadowOf(point.getDrawable()).getCreatedFromResId());
        ImageView image = (ImageView) mall.getView().findViewById(R.id.guide_img);
        assertEquals(image.getLayoutParams().width, image.getLayoutParams().height);

        // The same Home hosts the next fragment; page 3 of the Taobao guide must use point_4.
        TaobaoGuideFragment taobao = BrandTabTest.show(home, page(new TaobaoGuideFragment(), 3));
        ImageView taobaoPoint = (ImageView) taobao.getView().findViewById(R.id.point_tao);
        assertEquals(R.drawable.point_4, shadowOf(taobaoPoint.getDrawable()).getCreatedFromResId());
    }
}

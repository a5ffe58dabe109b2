package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.mizhe.module.product_detail.ProductDetailActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group-buy popup ("someone just joined") that the product detail attaches. */
@RunWith(RobolectricTestRunner.class)
public class FightRecomTest {

    @Test
    public void productDetailShowsTheLatestJoinOfAGroup() throws Exception {
        FightPath.signIn(90009);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openProductDetailById(list, 102);
        Intent next = FightPath.nextStarted();
        assertNotNull(next);
        Activity detail = FightPath.open(next);
        assertTrue(detail instanceof ProductDetailActivity);
        // the first notice comes five seconds after the page shows
        FightPath.idle(5000);
        // (the popup breaks a long line with Latin letters with a space)
        assertTrue(FightPath.texts(detail).toString(), FightPath.showsSoon(detail, "团长小米 参加了纯棉短袖"));
        assertTrue(FightPath.shows(detail, "1小时前"));
    }
}

/*
 * Opens the tuan list for subject 10yuan and category all on a very tall screen, then reads two
 * pages of its pager. The first page must list 纯棉短袖T恤 without any 已抢光 label. The last page must
 * list 儿童雨靴 with a start label. Both pages are polled through the stub server's answers.
 */
package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.TuanMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * The tuan list marks an item on sale with stock by its buyers (not 已抢光), and its
 * 下期预告 tab lists the item that starts later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class TuanTabsTest {

    @Before
    public void setUp() {
        DetailPath.serverFresh();
    }

    /**
     * Returns the root view of the fragment at index: the pager jumps there without animation and
     * is idled so the page can be attached, then the adapter is asked for that position's item and
     * finishUpdate lets a pending fragment transaction complete before getView is read.
     */
    static View page(ViewPager pager, int index) {
        pager.setCurrentItem(index, false);
        DetailPath.idle(300);
        Object item = pager.getAdapter().instantiateItem(pager, index);
        pager.getAdapter().finishUpdate(pager);
        return ((Fragment) item).getView();
    }

    @Test
    public void onSaleItemsAreBuyableAndTheNextTabListsWhatStartsLater() throws Exception {
        TuanMoreActivity tuan = Robolectric.buildActivity(TuanMoreActivity.class,
                new Intent(MizheApplication.getApp(), TuanMoreActivity.class)
                        .putExtra("subject", "10yuan").putExtra("cate", "all")).setup().get();
        final ViewPager pager = (ViewPager) tuan.findViewById(R.id.vp_content);
        final View onSale = page(pager, 0);
        DetailPath.waitFor("the items on sale", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(onSale, "纯棉短袖T恤") != null;
            }
        });
        assertNull(DetailPath.find(onSale, "已抢光"));

        // getCount() - 1 picks the last tab, the 下期预告 one; with three tabs that is index 2.
        final View next = page(pager, pager.getAdapter().getCount() - 1);
        DetailPath.waitFor("the next tuan", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DetailPath.find(next, "儿童雨靴") != null;
            }
        });
        // A start on a whole hour shows that hour instead, e.g. "14点开抢" (GroupBuyingAdapter).
        String hour = new SimpleDateFormat("HH").format(new Date());
        // The hour comes from the local clock when the test runs, so either label passes: 即将开抢, or
        // the current hour's label, e.g. 14点开抢 at 14:05.
        assertTrue(DetailPath.find(next, "即将开抢") != null || DetailPath.find(next, hour + "点开抢") != null);
    }
}

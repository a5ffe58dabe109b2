/*
 * Tests PagerSlidingTabStrip bound to a three-page ViewPager in a vertical layout. setUp builds an
 * adapter over the static TITLES array, sets the grey and red text colours, and binds the strip to
 * the pager. After that it sets the screen's page listener on the strip, and the tests expect page
 * selections to reach that listener. Tests read the strip's contentView children as the tabs and
 * its selectedPosition field directly. They idle the main looper after each change so posted
 * updates land. TITLES is shared by all tests, so the test that edits it restores it in a finally
 * block.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tab strip over a pager: one tab per page title, the shown page's tab in the selected
 * colour, a tap on a tab shows its page, and the screen's own page listener still hears it all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabStripTest {

    /**
     * Titles of the tabs and the text of each page. The array is static and mutable, so any edit
     * must be undone for the other tests.
     */
    private static final String[] TITLES = {"今日必拼", "10元购", "品牌团"};

    private ViewPager pager;
    private PagerSlidingTabStrip strip;
    /**
     * Last position handed to the screen's listener; -1 until one arrives.
     */
    private int selectedReported = -1;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        strip = new PagerSlidingTabStrip(activity);
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(TITLES[position]);
                // The page view is added to the container and returned as its own key, which
                // isViewFromObject matches by identity.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        root.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        activity.setContentView(root);

        // as the tab screens set it up
        strip.setTextColor(Color.GRAY);
        strip.setTabTextColorSelected(Color.RED);
        strip.setViewPager(pager);
        // Set through the strip rather than the pager, after binding; the tests expect selections
        // made on the pager or by a tab tap to reach it.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedReported = position;
            }
        });
        // Idling lets the strip build its tabs and apply the first selection's colour before any
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView tab(int i) {
        // Tabs are TextView children of the strip's contentView, in page order.
        return (TextView) strip.contentView.getChildAt(i);
    }

    @Test
    public void oneTabPerPageWithTheFirstSelected() {
        assertEquals(3, strip.contentView.getChildCount());
        assertEquals("10元购", tab(1).getText().toString());
        assertEquals(0, strip.selectedPosition);
        assertEquals(Color.RED, tab(0).getCurrentTextColor());
        assertEquals(Color.GRAY, tab(1).getCurrentTextColor());
    }

    @Test
    public void showingAnotherPageMovesTheSelection() {
        // With smooth scroll off, the page changes in one step, and the strip recolours tab 2 red
        // and tab 0 back to grey.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, strip.selectedPosition);
        assertEquals(Color.RED, tab(2).getCurrentTextColor());
        assertEquals(Color.GRAY, tab(0).getCurrentTextColor());
        assertEquals("the screen's listener is told too", 2, selectedReported);
    }

    @Test
    public void tappingATabShowsItsPage() {
        // Tapping tab 1 must move the pager, the strip's selection and the screen's listener all
        // to position 1.
        tab(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, strip.selectedPosition);
        assertEquals(1, selectedReported);
    }

    @Test
    public void changedTitlesRebuildTheTabs() {
        // Both the adapter and the strip are notified, so the strip rebuilds its tabs from the
        // edited title.
        TITLES[1] = "秒杀";
        try {
            pager.getAdapter().notifyDataSetChanged();
            strip.notifyDataSetChanged();
            assertEquals("秒杀", tab(1).getText().toString());
        } finally {
            TITLES[1] = "10元购";
        }
    }
}

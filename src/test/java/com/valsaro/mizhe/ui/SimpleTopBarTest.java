/*
 * Tests SimpleTopBar in a bare activity. Items added under an id can be found by that id. Taps go
 * to whichever TopBarCallback was set last, through either setter. reset removes the items and a
 * custom centre view, and adding an item under an id already in use replaces the old view. Each
 * test builds a fresh bar as the activity's content view, and two lists record the ids passed to
 * each callback method.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.views.SimpleTopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab screens' top bar: items carry the id they were added with and report taps to the
 * screen under either callback name; a reset bar has no items and shows its title again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleTopBarTest {

    private Activity activity;
    private SimpleTopBar bar;
    /**
     * Ids delivered to onTopBarClick.
     */
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Ids delivered to onTopBarItemClick.
     */
    private final List<Integer> itemClicks = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new SimpleTopBar(activity);
        activity.setContentView(bar);
    }

    @Test
    public void itemTapReachesTheScreenWithItsId() {
        // the home tab implements onTopBarClick, the cart and mine tabs onTopBarItemClick
        bar.setTopBarLitener(new SimpleTopBar.TopBarCallback() {
            @Override
            public void onTopBarClick(View view) {
                clicks.add(view.getId());
            }
        });
        bar.addRightButton(4, R.drawable.ic_back_to_top, 0, 0);
        bar.findViewById(4).performClick();
        assertEquals(1, clicks.size());
        assertEquals(4, (int) clicks.get(0));

        // A callback set through the second setter replaces the first. Later taps reach only
        // onTopBarItemClick, so clicks stays at one.
        bar.setOnTopBarClickListener(new SimpleTopBar.TopBarCallback() {
            @Override
            public void onTopBarItemClick(View view) {
                itemClicks.add(view.getId());
            }
        });
        bar.addMenu(1, 0, R.string.dialog_ok, 0);
        // The menu item is a TextView found by its id, showing the text of the string resource it
        // was added with.
        TextView edit = (TextView) bar.findViewById(1);
        assertEquals("确定", edit.getText().toString());
        edit.performClick();
        assertEquals(1, (int) itemClicks.get(0));
        assertEquals("the first listener was replaced", 1, clicks.size());
    }

    @Test
    public void resetRemovesItemsAndCustomView() {
        bar.addMenu(1, 0, R.string.dialog_ok, 0);
        bar.addLeftMenu(2, R.drawable.ic_back_to_top, 0, 0);
        TextView logo = new TextView(activity);
        bar.setCenterView(logo);
        assertEquals(View.VISIBLE, logo.getVisibility());

        // After reset, setTitle must bring the title view back, visible and showing the new text.
        bar.reset();
        assertNull(bar.findViewById(1));
        assertNull(bar.findViewById(2));
        // The custom centre view is detached from the bar, not just hidden.
        assertNull(logo.getParent());
        bar.setTitle("购物车");
        assertNotNull(bar.getTitleView());
        assertEquals(View.VISIBLE, bar.getTitleView().getVisibility());
        assertEquals("购物车", bar.getTitleView().getText().toString());
    }

    @Test
    public void aBarStartedClearFadesInItsOwnColour() {
        // the Mine tab starts its bar see-through and fades it in as its page scrolls
        bar.setBarBackgroundColor(android.graphics.Color.TRANSPARENT);
        // At full alpha 255 the background is a white ColorDrawable, not the transparent colour
        // set before.
        bar.updateAlpha(255);
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void sameIdReplacesTheItem() {
        bar.setMessageIcon(R.drawable.ic_back_to_top);
        // setMessageIcon puts its item under id 1, as this lookup shows.
        View first = bar.findViewById(1);
        TextView badge = new TextView(activity);
        // Adding a view under the same id 1 takes the old item's place and detaches the old one.
        bar.addItemView(1, badge, 0);
        assertEquals(badge, bar.findViewById(1));
        assertNull(first.getParent());
    }
}

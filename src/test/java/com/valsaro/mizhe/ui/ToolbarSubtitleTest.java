/*
 * Opens the expose hots screen with type 1 against the stub server and checks that its toolbar
 * shows the subtitle in full. The subtitle view must be at least as tall as its laid-out text and
 * must end within the toolbar's height.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ExposeHotsActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The expose screens' toolbar shows its title with the page's subtitle whole. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarSubtitleTest {

    @Test
    public void theHotTagsSubtitleFitsInTheToolbar() {
        ApiServer.ensureStarted();
        Store.reset();
        android.app.Activity hots = Robolectric.buildActivity(ExposeHotsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExposeHotsActivity.class).putExtra("type", 1)).setup().get();
        // Gives the screen's load and layout time to fill the toolbar before it is searched and
        // measured.
        AppTime.idle(1000, 5);
        View toolbar = hots.findViewById(R.id.toolbar);
        assertTrue(VisibleTexts.of(toolbar).toString(), VisibleTexts.of(toolbar).contains("热门标签"));
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The first view whose text contains the subtitle is taken as the subtitle; the assertion
        // above already showed that some view has it.
        toolbar.findViewsWithText(found, "热门标签", View.FIND_VIEWS_WITH_TEXT);
        android.widget.TextView subtitle = (android.widget.TextView) found.get(0);
        // the subtitle keeps its whole line, inside the bar
        assertTrue(subtitle.getHeight() + "px for " + subtitle.getLayout().getHeight(),
                subtitle.getHeight() >= subtitle.getLayout().getHeight() && subtitle.getBottom() <= toolbar.getHeight());
    }
}

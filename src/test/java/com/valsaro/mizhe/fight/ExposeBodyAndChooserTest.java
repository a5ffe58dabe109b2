/*
 * Covers two expose screens. The first test edits the stub store's first post so its body carries
 * an img tag, opens the post, and calls the page's JavaScript bridge by reflection, the way the
 * body's tap script would. It then checks the image browser Intent that the call starts. The
 * second test opens the category screen, taps the action bar's filter icon, which is found by its
 * content description, and picks a grid cell. The new category must replace the old list and the
 * bar's title.
 */
package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ExposeCategoryActivity;
import com.valsaro.mizhe.activity.ExposeDetailActivity;
import com.valsaro.mizhe.activity.ImageWebViewBrowserActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/** A picture in an expose post's body opens full screen; the category chooser switches tabs. */
@RunWith(RobolectricTestRunner.class)
public class ExposeBodyAndChooserTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aPictureInThePostBodyOpensTheImageBrowser() throws Exception {
        // The store is changed before the post opens, so the detail request already returns the
        // edited body.
        FightPath.signIn(90026);
        ((List<Map<String, Object>>) Store.map("older_screens").get("expose_posts")).get(0)
                .put("desc", "<p>实拍</p><img src=\"http://img.cdn.example/zhi/5001.jpg!640x480.jpg\"/>");
        // the post as the body's deal links open it
        Activity post = FightPath.open(new Intent(RuntimeEnvironment.getApplication(), ExposeDetailActivity.class)
                .putExtra("item_id", "5001"));
        assertTrue(FightPath.showsSoon(post, "保温杯500ml 第二件半价"));
        // Equality rather than a contains check, so a title shown with extra text fails.
        assertEquals("the promotion once", "保温杯500ml 第二件半价", ((TextView) post.findViewById(R.id.tv_expose_title)).getText().toString());
        // the vote button says what it does
        FightPath.withText(post.findViewById(R.id.expose_like_container), "觉得值");
        // the status badge (its tap goes back to the top) carries its word
        FightPath.withText((View) post.findViewById(R.id.img_expose_list_status).getParent(), "状态");
        View body = post.findViewById(R.id.wv_expose_desc);
        // The body is loaded as HTML through loadDataWithBaseURL, so the check reads the data
        // string given to it rather than a URL.
        assertTrue(shadowOf((android.webkit.WebView) body).getLastLoadDataWithBaseURL().data.contains("5001.jpg"));

        // the body's tap script calls show_image.showImage; page script reaches only annotated methods
        Object bridge = shadowOf((android.webkit.WebView) body).getJavascriptInterface("show_image");
        // getMethod finds only public methods with exactly this signature: a URL and two ints.
        Method showImage = bridge.getClass().getMethod("showImage", String.class, int.class, int.class);
        // WebView exposes to page script only those bridge methods that carry this annotation, so
        // without it the body's tap would reach nothing.
        assertTrue(showImage.isAnnotationPresent(JavascriptInterface.class));
        // Lets the reflective call through even when the bridge's class is not accessible from
        // this package.
        showImage.setAccessible(true);
        showImage.invoke(bridge, "http://img.cdn.example/zhi/5001.jpg!640x480.jpg", 640, 480);

        Intent next = FightPath.nextStarted();
        assertEquals(ImageWebViewBrowserActivity.class.getName(), next.getComponent().getClassName());
        // Worked case: the bridge received the URL ending in "5001.jpg!640x480.jpg", and the
        // Intent carries it cut at the "!", ending in "5001.jpg".
        assertEquals("http://img.cdn.example/zhi/5001.jpg", next.getStringExtra("image_url"));
        // Opens the browser to check that it starts with this Intent.
        FightPath.open(next);
    }

    @Test
    public void pickingACategoryInTheChooserSelectsItsTab() throws Exception {
        FightPath.signIn(90026);
        ExposeCategoryActivity category = (ExposeCategoryActivity) FightPath.open(new Intent(
                RuntimeEnvironment.getApplication(), ExposeCategoryActivity.class).putExtra("pos", 2));
        assertTrue(FightPath.showsSoon(category, "纯棉短袖T恤"));

        VisibleTexts.tap(described(category.getWindow().getDecorView(), "筛选"));
        FightPath.idle(500);
        // The category name is looked up inside the chooser's grid so that text elsewhere can't
        // match, and its parent cell is tapped.
        View house = FightPath.withText(category.findViewById(R.id.choose_gridview), "居家");
        VisibleTexts.tap((View) house.getParent());
        FightPath.idle(500);

        assertTrue(FightPath.showsSoon(category, "保温杯500ml"));
        // The action bar title follows the chosen category.
        assertEquals("居家", String.valueOf(category.getSupportActionBar().getTitle()));
        assertFalse(FightPath.shows(category, "纯棉短袖T恤"));
        assertFalse(VisibleTexts.seen(category.findViewById(R.id.top_view)));
    }

    /** The shown view under root whose content description is text (an action bar icon), or null. */
    private static View described(View root, String text) {
        // isShown is false if the view or any ancestor is hidden. String.valueOf turns a missing
        // description into "null", so such a view never matches a real label.
        View found = root.isShown() && text.contentEquals(String.valueOf(root.getContentDescription())) ? root : null;
        // Stops at the first match, checking the root before its children in order.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = described(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }
}

/*
 * Drives the expose screens against the stub server. Tag, hot-tag and category screens are built
 * from intents and polled until the expected post text is seen, and a second post's text is
 * checked absent to show the list is filtered. A row tap goes through the ListView's own click
 * path, and the started detail screen is followed and checked for its comments, its share menu and
 * the drawn pixels of its images. The last test edits the store's posts and refreshes to reach the
 * empty page.
 */
package com.valsaro.mizhe.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.ExposeChooseActivity;
import com.valsaro.mizhe.activity.ExposeDetailActivity;
import com.valsaro.mizhe.activity.ExposeHotsActivity;
import com.valsaro.mizhe.activity.ExposeTagActivity;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.fragment.HotTagsDetailFragment;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Expose posts: a tag lists its posts; a post opens with its detail and comments; hot tags and a category list theirs. */
@RunWith(RobolectricTestRunner.class)
public class ExposePostTest {

    @Test
    public void tagListsItsPostsAndAPostShowsItsComments() throws Exception {
        DetailPath.serverFresh();
        // The "tag" extra selects whose posts the screen asks the server for.
        final ExposeTagActivity tag = Robolectric.buildActivity(ExposeTagActivity.class,
                new Intent(MizheApplication.getApp(), ExposeTagActivity.class).putExtra("tag", "保温杯")).setup().get();
        DetailPath.waitFor("the tag's post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seen(tag.getWindow().getDecorView(), "保温杯500ml 第二件半价") != null;
            }
        });
        // A post under another tag must not be listed, which shows the list is filtered by the
        // tag.
        assertEquals(null, DetailPath.find(tag.getWindow().getDecorView(), "儿童雨靴 满99减10"));
        View postRow = seen(tag.getWindow().getDecorView(), "保温杯500ml 第二件半价");
        android.widget.ListView list = listIn(tag.getWindow().getDecorView());
        // getPositionForView maps the row to its adapter position, and performItemClick sends it
        // through the list's item-click listener with that position and id, as a real tap does.
        int position = list.getPositionForView(postRow);
        list.performItemClick(postRow, position, list.getItemIdAtPosition(position));
        // follow fails unless the intent the app started names ExposeDetailActivity.
        final ExposeDetailActivity post = DetailPath.follow(ExposeDetailActivity.class);
        DetailPath.waitFor("the post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seen(post.getWindow().getDecorView(), "感谢 省钱小能手 的爆料") != null;
            }
        });
        // the comments are below the post: scroll to them
        final android.widget.ListView comments = listIn(post.getWindow().getDecorView());
        DetailPath.waitFor("the comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scrolling inside the condition repeats on each poll, so rows that load later and
                // lengthen the list are still brought into view before both comment texts are
                // checked.
                comments.setSelection(comments.getCount() - 1);
                return seen(post.getWindow().getDecorView(), "刚买了，确实好用") != null
                        && seen(post.getWindow().getDecorView(), "@演示用户 同感") != null;
            }
        });
        // a commenter's avatar is the app's solid placeholder (it was a library's robot, clear at its corners)
        assertEquals(255, android.graphics.Color.alpha(drawn(post.findViewById(com.valsaro.mizhe.R.id.iv_userIcon)).getPixel(1, 1)));
        // Scrolling back to the top lays out the post's header row again so its like count can be
        // seen.
        comments.setSelection(0);
        DetailPath.idle(100);
        assertNotNull(seen(post.getWindow().getDecorView(), "12人觉得值"));
        // the post's picture fills its box's height (it sat small in the middle)
        android.graphics.Bitmap picture = drawn(post.findViewById(com.valsaro.mizhe.R.id.iv_expose_img));
        // Alpha 255 at the horizontal centre, 2 pixels below the top edge, means the picture is
        // drawn up to the top of its box.
        assertEquals(255, android.graphics.Color.alpha(picture.getPixel(picture.getWidth() / 2, 2)));
    }

    /** The share item in the post's top bar offers the share channels. */
    @Test
    public void theTopBarShareItemOffersTheShareChannels() throws Exception {
        DetailPath.serverFresh();
        final ExposeTagActivity tag = Robolectric.buildActivity(ExposeTagActivity.class,
                new Intent(MizheApplication.getApp(), ExposeTagActivity.class).putExtra("tag", "保温杯")).setup().get();
        DetailPath.waitFor("the tag's post", () -> seen(tag.getWindow().getDecorView(), "保温杯500ml 第二件半价") != null);
        View postRow = seen(tag.getWindow().getDecorView(), "保温杯500ml 第二件半价");
        android.widget.ListView list = listIn(tag.getWindow().getDecorView());
        int position = list.getPositionForView(postRow);
        list.performItemClick(postRow, position, list.getItemIdAtPosition(position));
        final ExposeDetailActivity post = DetailPath.follow(ExposeDetailActivity.class);
        // Cleared on each poll because findViewsWithText adds to the list rather than replacing
        // it.
        final java.util.ArrayList<View> share = new java.util.ArrayList<View>();
        DetailPath.waitFor("the share item", () -> {
            share.clear();
            // The share action is matched by its content description within the toolbar, not by
            // visible text.
            post.findViewById(R.id.toolbar).findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return seen(post.getWindow().getDecorView(), "感谢 省钱小能手 的爆料") != null
                    && !share.isEmpty() && VisibleTexts.seen(share.get(0));
        });
        // tap fails if the item cannot be seen and returns performClick's result, which is true
        // only when a click listener handled it.
        assertTrue(VisibleTexts.tap(share.get(0)));
        // The 300 ms idle lets the channel dialog appear before the latest dialog is read.
        DetailPath.idle(300);
        android.app.Dialog channels = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(channels != null && channels.isShowing());
        assertNotNull(seen(channels.getWindow().getDecorView(), "QQ空间"));
    }

    @Test
    public void hotTagsLeadToTheirPostsAndTheChooserListsACategory() throws Exception {
        DetailPath.serverFresh();
        final ExposeHotsActivity hots = Robolectric.buildActivity(ExposeHotsActivity.class,
                new Intent(MizheApplication.getApp(), ExposeHotsActivity.class).putExtra("type", 1)).setup().get();
        DetailPath.waitFor("the hot tags", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seen(hots.getWindow().getDecorView(), "童鞋") != null;
            }
        });
        View tagRow = seen(hots.getWindow().getDecorView(), "童鞋");
        android.widget.ListView tags = listIn(hots.getWindow().getDecorView());
        int position = tags.getPositionForView(tagRow);
        // The tag's posts open on the same hots screen, so the wait below polls hots and no
        // started activity is followed.
        tags.performItemClick(tagRow, position, tags.getItemIdAtPosition(position));
        DetailPath.waitFor("the tag's post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seen(hots.getWindow().getDecorView(), "儿童雨靴 满99减10") != null;
            }
        });

        // cat_id and cat_name pick the category; its list must hold the post from the first tag
        // and not the one from the other tag.
        final ExposeChooseActivity chooser = Robolectric.buildActivity(ExposeChooseActivity.class,
                new Intent(MizheApplication.getApp(), ExposeChooseActivity.class).putExtra("cat_id", "jujia")
                        .putExtra("cat_name", "居家")).setup().get();
        DetailPath.waitFor("the category's post", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seen(chooser.getWindow().getDecorView(), "保温杯500ml 第二件半价") != null;
            }
        });
        assertEquals(null, DetailPath.find(chooser.getWindow().getDecorView(), "儿童雨靴 满99减10"));
    }

    /** A hot tag whose posts are gone when the user pulls to refresh shows its empty page. */
    @Test
    @SuppressWarnings("unchecked")
    public void aHotTagRefreshedToNoPostsShowsItsEmptyPage() throws Exception {
        DetailPath.serverFresh();
        final ExposeHotsActivity hots = Robolectric.buildActivity(ExposeHotsActivity.class,
                new Intent(MizheApplication.getApp(), ExposeHotsActivity.class).putExtra("type", 1)).setup().get();
        DetailPath.waitFor("the hot tags", () -> seen(hots.getWindow().getDecorView(), "童鞋") != null);
        View tagRow = seen(hots.getWindow().getDecorView(), "童鞋");
        android.widget.ListView tags = listIn(hots.getWindow().getDecorView());
        int position = tags.getPositionForView(tagRow);
        tags.performItemClick(tagRow, position, tags.getItemIdAtPosition(position));
        DetailPath.waitFor("the tag's post", () -> seen(hots.getWindow().getDecorView(), "儿童雨靴 满99减10") != null);

        ((java.util.List<java.util.Map<String, Object>>) Store.map("older_screens").get("expose_posts"))
                .removeIf(p -> ((java.util.List<Object>) p.get("tags")).contains("童鞋"));
        // The detail page is found through the fragment registered under its class name.
        final View page = hots.getSupportFragmentManager().findFragmentByTag(HotTagsDetailFragment.class.getName()).getView();
        ((PullToRefreshListView) page.findViewById(R.id.pull_listview_hot)).setRefreshing();
        // The message view becoming visible is the empty-page state; the old post must also be
        // gone.
        DetailPath.waitFor("the empty page", () -> VisibleTexts.seen(page.findViewById(R.id.message)));
        assertEquals(null, seen(page, "儿童雨靴 满99减10"));
    }

    static android.graphics.Bitmap drawn(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out: a zero
        // width or height makes createBitmap throw.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        return b;
    }

    /** The text view under root showing text that a user sees, or null. */
    static View seen(View root, String text) {
        // Returns the matching text view only when a user can see it, otherwise null.
        View v = DetailPath.find(root, text);
        return v != null && VisibleTexts.seen(v) ? v : null;
    }

    static android.widget.ListView listIn(View v) {
        // Depth-first search that returns the first ListView in child order, the root itself
        // included, or null if there is none.
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.ListView l = listIn(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }
}

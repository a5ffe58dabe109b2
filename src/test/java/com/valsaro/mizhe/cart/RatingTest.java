package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.RateShareActivity;
import com.valsaro.mizhe.activity.RatingActivity;
import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;
import com.valsaro.mizhe.views.UploadImageView;
import com.valsaro.stubserver.Store;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;


/**
 * An order being received is rated from its detail; the server's reward opens the share
 * offer. A photo picked for the rating is checked, uploaded and rated with; it is the share's picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class RatingTest {

    @Test
    public void ratedOrderOffersTheShare() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900);
        Activity share = rate(openRating(oid));
        assertTrue(share instanceof RateShareActivity);
        assertTrue(CartPath.texts(share).toString(), CartPath.shows(share, "20枚返现米币"));
        assertTrue(CartPath.texts(share).toString(), CartPath.shows(share, "晒单赚米币"));
        // off the screen's edge
        int[] at = new int[2];
        share.findViewById(R.id.tv_mibi_tips).getLocationInWindow(at);
        assertTrue(at[0] > 0);
        assertEquals("DONE", CartPath.order(oid).get("status"));
    }

    /** The share button offers the platforms that the server's reward names. */
    @Test
    public void theShareButtonOffersTheRewardsPlatforms() throws Exception {
        CartPath.signIn();
        Store.map("rate_reward").put("share_platform", "weixin_weibo");
        Activity share = rate(openRating(CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900)));
        // the offer that opens with the page is closed first
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(VisibleTexts.tap(share.findViewById(R.id.btn_share)));
        CartPath.idle(300);
        List<String> offered = VisibleTexts.of(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(offered.toString(), offered.containsAll(java.util.Arrays.asList("微信好友", "新浪微博")));
    }

    @Test
    public void ratingWithAPhotoUploadsItAndSharesIt() throws Exception {
        CartPath.signIn();
        String oid = CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900);
        Activity rating = openRating(oid);
        CartPath.pickPhoto(rating, R.id.uiv_image_0);
        // the slot asks for the upload's form first, then uploads: a second answer
        AppTime.until(() -> Store.list("uploads").size() == 1);
        assertEquals(1, Store.list("uploads").size());
        // the rating sends the slot's address, which the app has from the upload's answer
        AppTime.until(() -> ((UploadImageView) rating.findViewById(R.id.uiv_image_0)).getImageUrl() != null);

        Activity share = rate(rating);
        String uploaded = "http://img.shop.example" + Store.list("uploads").get(0).get("path");
        assertTrue(Store.str(CartPath.order(oid).get("rate")), Store.str(CartPath.order(oid).get("rate")).contains(uploaded));
        assertEquals(uploaded, share.getIntent().getStringExtra("share_img"));
    }

    /** A photo still uploading when an earlier one is deleted moves up with the rest and is kept. */
    @Test
    public void deletingAPhotoKeepsTheOneStillUploading() throws Exception {
        CartPath.signIn();
        Activity rating = openRating(CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900));
        UploadImageView first = rating.findViewById(R.id.uiv_image_0), second = rating.findViewById(R.id.uiv_image_1);
        CartPath.pickPhoto(rating, R.id.uiv_image_0);
        AppTime.until(() -> first.getImageUrl() != null);
        // the second slot's upload waits until the first photo is deleted (the user closes its dialog)
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            if (second.getState() == UploadImageView.State.Uploading) held.add(r); else AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        });
        CartPath.pickPhoto(rating, R.id.uiv_image_1);
        assertEquals(1, held.size());
        ShadowDialog.getLatestDialog().cancel();
        VisibleTexts.tap(first.getChildAt(2));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CartPath.idle(500);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(held.get(0));
        AppTime.until(() -> first.getImageUrl() != null);
        assertEquals(2, Store.list("uploads").size());
        assertEquals("http://img.shop.example" + Store.list("uploads").get(1).get("path"), first.getImageUrl());
        assertEquals(UploadImageView.State.Ready, second.getState());
    }

    /** A photo's slot shows the picture, and still does when the screen is made again (the phone turned). */
    @Test
    public void aPhotoStillShowsInItsSlotAfterTheScreenTurns() throws Exception {
        CartPath.signIn();
        Activity rating = openRating(CartPath.putTrade("WAIT_FOR_RECEIVING", 102, 1021, 5900));
        CartPath.pickPhoto(rating, R.id.uiv_image_0);
        AppTime.until(() -> middle(rating, R.id.uiv_image_0) != middle(rating, R.id.uiv_image_1));
        // Android keeps the screen's state and makes it again
        Bundle saved = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(rating, saved);
        Activity turned = Robolectric.buildActivity(RatingActivity.class, rating.getIntent()).setup(saved).get();
        CartPath.idle(300);
        AppTime.until(() -> middle(turned, R.id.uiv_image_0) != middle(turned, R.id.uiv_image_1));
        // the photo's slot shows a picture, not the add mark of the empty slot beside it
        assertTrue(middle(turned, R.id.uiv_image_0) != middle(turned, R.id.uiv_image_1));
    }

    /** The colour a user sees in the middle of a photo slot. */
    private static int middle(Activity screen, int slotId) {
        View picture = ((ViewGroup) screen.findViewById(slotId)).getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        return drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private static Activity openRating(String oid) throws Exception {
        Activity detail = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("oid", oid));
        CartPath.idle(1500);
        VisibleTexts.tap(((ListView) detail.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.btn_quick_watch));
        Activity rating = CartPath.follow(detail);
        assertTrue(rating instanceof RatingActivity);
        assertEquals("发表评价", rating.getTitle().toString());
        assertTrue(CartPath.texts(rating).toString(), CartPath.texts(rating).containsAll(java.util.Arrays.asList("卖家服务", "物流服务")));
        // the comment box says what the app asks of it (at least 10 characters)
        assertTrue(String.valueOf(((EditText) rating.findViewById(R.id.et_rating)).getHint()).contains("10"));
        return rating;
    }

    /** Rates the item, the seller and the shipment; returns the page the server's answer opens. */
    private static Activity rate(Activity rating) throws Exception {
        ((RatingBar) rating.findViewById(R.id.rb_rating)).setRating(5);
        ((EditText) rating.findViewById(R.id.et_rating)).setText("杯子很保温，做工也不错，推荐购买");
        ((RatingBar) rating.findViewById(R.id.rb_seller)).setRating(5);
        ((RatingBar) rating.findViewById(R.id.rb_shipment)).setRating(4);
        rating.onOptionsItemSelected(new RoboMenuItem(1));
        CartPath.idle(1500);
        return CartPath.follow(rating);
    }
}

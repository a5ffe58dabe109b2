package com.valsaro.mizhe.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.module.accountandsecurity.identify.activity.CommitIdentityInfoActivity;
import com.valsaro.mizhe.module.accountandsecurity.identify.activity.IdInfoActivity;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The ID certificates of the account are listed and a new one is entered on its form; an
 * order with an oversea item asks on the pay page for the receiver's ID photos, is not sent without
 * them, and the photos taken there are uploaded and kept with the card.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

    @Test
    public void certificatesAreListedAndAddedOnTheForm() throws Exception {
        CartPath.signIn();
        addCard();

        Activity list = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), IdInfoActivity.class));
        CartPath.idle(1500);
        assertTrue(CartPath.texts(list).toString(), CartPath.shows(list, "张三"));

        VisibleTexts.tap(list.findViewById(R.id.ll_add_id_info));
        Activity form = CartPath.follow(list);
        assertTrue(form instanceof CommitIdentityInfoActivity);
        assertTrue(CartPath.texts(form).toString(), CartPath.shows(form, "身份证正面"));
    }

    @Test
    public void overseaOrderAsksForTheReceiversIdPhotos() throws Exception {
        CartPath.signIn();
        CartPath.putInCart(102, 1021, 1);
        CartPath.putAddress("张三");
        Map<String, Object> card = addCard();

        HomeActivity home = CartPath.openCartTab();
        VisibleTexts.tap(home.findViewById(R.id.btn_goto_exchange));
        Activity pay = CartPath.follow(home);
        View verifyRow = pay.findViewById(R.id.layout_oversea_jump);
        assertEquals(View.VISIBLE, verifyRow.getVisibility());
        VisibleTexts.tap(pay.findViewById(R.id.btn_pay_order));
        CartPath.idle(500);
        assertTrue("no trade without the receiver's ID", CartPath.trades().isEmpty());

        VisibleTexts.tap(verifyRow);
        Activity form = CartPath.follow(pay);
        assertTrue(form instanceof CommitIdentityInfoActivity);
        CartPath.idle(1000);
        pickIdPhoto(form, R.id.iv_id_front);
        pickIdPhoto(form, R.id.iv_id_back);
        ((CheckBox) form.findViewById(R.id.cb_user_agree)).setChecked(true);
        VisibleTexts.tap(form.findViewById(R.id.bt_cmt_info));
        CartPath.idle(3000);

        // one upload after the other, then the card's images: each its own answer
        AppTime.until(() -> Store.list("uploads").size() == 2);
        assertEquals(2, Store.list("uploads").size());
        AppTime.until(() -> Store.str(card.get("front_img")).startsWith("http://img.shop.example/upload/"));
        assertTrue(Store.str(card.get("front_img")), Store.str(card.get("front_img")).startsWith("http://img.shop.example/upload/"));
        AppTime.until(() -> form.isFinishing());
        assertTrue(form.isFinishing());
        assertEquals(View.GONE, verifyRow.getVisibility());
    }

    @Test
    public void photosTheServerRefusesForACardTellWhy() throws Exception {
        CartPath.signIn();
        addCard();
        Activity list = CartPath.open(new Intent(RuntimeEnvironment.getApplication(), IdInfoActivity.class));
        CartPath.idle(1500);
        VisibleTexts.tap((View) list.findViewById(R.id.tv_certificate_name).getParent());
        Activity form = CartPath.follow(list);
        pickIdPhoto(form, R.id.iv_id_front);
        pickIdPhoto(form, R.id.iv_id_back);
        ((CheckBox) form.findViewById(R.id.cb_user_agree)).setChecked(true);
        Store.list("cards").clear(); // the card was deleted meanwhile on another phone

        VisibleTexts.tap(form.findViewById(R.id.bt_cmt_info));
        AppTime.until(() -> "证件不存在".equals(lastToast()));
        assertEquals("证件不存在", lastToast());
    }

    /** The signed-in user's ID card for 张三, with no photos yet, on the server. */
    private static Map<String, Object> addCard() {
        Map<String, Object> card = Json.obj("cid", 301, "uid", CartPath.UID, "name", "张三",
                "number", "11010519491231002X", "front_img", "", "back_img", "");
        Store.list("cards").add(card);
        return card;
    }

    /** The text of the last toast shown (the app's toasts are a styled TextView). */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** An ID photo picked from the gallery for one side of the card. */
    private static void pickIdPhoto(Activity form, int side) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id" + side + ".png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        VisibleTexts.tap(form.findViewById(side));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = CartPath.nextStarted(500);
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CartPath.idle(300);
    }
}

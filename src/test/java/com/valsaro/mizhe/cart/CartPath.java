package com.valsaro.mizhe.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.core.AppTime;
import com.valsaro.mizhe.core.Launcher;
import com.valsaro.mizhe.core.VisibleTexts;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import java.util.List;
import java.util.Map;

/**
 * The cart area's way through the app in Robolectric: a signed-in shopper (the test's own call puts
 * an account and its session into the API server stand-in and the app's session preferences), the
 * program's own start from the launcher to Home, and the screens the app opens from there.
 */
final class CartPath {
    static final long UID = 70001;

    private CartPath() {
    }

    /** A fresh server state with one signed-in shopper; returns the account. */
    static Map<String, Object> signIn() {
        ApiServer.ensureStarted();
        Store.reset();
        Map<String, Object> account = Json.obj("uid", UID, "user_name", "cart_tester", "nick", "cart_tester",
                "tel", "13800000001", "balance", 0);
        Store.list("accounts").add(account);
        String token = Store.newSession(UID);
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_session", token);
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_user", "{\"uid\":" + UID + "}");
        return account;
    }

    /** Puts sku_id x num of an item of data.json into the shopper's cart (server state). */
    static long putInCart(long iid, long skuId, long num) {
        long id = Store.nextId("cart_id");
        Store.list("cart").add(Json.obj("cart_id", id, "uid", UID, "iid", iid, "sku_id", skuId, "num", num));
        return id;
    }

    /** An after-sale request of the first item of a paid order, in a given state (server state). */
    @SuppressWarnings("unchecked")
    static long putRefund(String oid, int status, String statusDesc) {
        Map<String, Object> product = null;
        for (Map<String, Object> t : trades()) {
            for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
                if (oid.equals(Store.str(o.get("oid")))) {
                    product = ((List<Map<String, Object>>) o.get("items")).get(0);
                }
            }
        }
        long orid = Store.nextId("orid") + 600;
        Store.list("refunds").add(Json.obj("orid", orid, "uid", UID, "oid", oid, "oiid", product.get("oiid"),
                "status", status, "status_desc", statusDesc, "refund_type", "return", "refund_type_desc", "退货退款",
                "reason", 1, "reason_desc", "商品质量问题", "num", 1, "refund", product.get("price"), "desc", "有破损",
                "imgs", "", "gmt_create", System.currentTimeMillis() / 1000, "title", product.get("title"),
                "img", product.get("img"), "price", product.get("price"), "return_address", "杭州市退货仓",
                "contacts", "售后部", "tel", "0571-0000000"));
        return orid;
    }

    /** Gives the shopper a cash coupon (server state). */
    static void putCoupon(String title, long denominations, boolean used) {
        long now = System.currentTimeMillis() / 1000;
        Store.list("coupons").add(Json.obj("uid", UID, "coupon_id", Store.nextId("coupon_id") + 500,
                "serial_number", "T" + now, "title", title, "denominations", denominations, "condition", 0,
                "start_time", now - 60, "end_time", now + 86400, "used", used ? 1 : 0));
    }

    /** Gives the shopper a default delivery address (server state). */
    static long putAddress(String name) {
        long aid = Store.nextId("aid") + 1000;
        Store.list("addresses").add(Json.obj("aid", aid, "uid", UID, "name", name, "mobile", "13800000001",
                "province", 4, "city", 54, "area", 503, "address", "文三路 1 号", "zip", "",
                "is_default", 1, "shipping_type", 0, "card_number", "", "card_status", 0));
        return aid;
    }

    /**
     * A trade of one item in the given state, as the server keeps it (the test's own call is what
     * makes it paid or shipped); returns its order id.
     */
    static String putTrade(String status, long iid, long skuId, long price) {
        long tid = Store.nextId("tid") + 10000;
        String oid = String.valueOf(Store.nextId("oid") + 50000);
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> item = Store.find("items", "iid", iid);
        Map<String, Object> product = Json.obj("iid", iid, "oiid", Store.nextId("oiid") + 80000, "sku_id", skuId,
                "sku_props", "", "title", item.get("title"), "img", item.get("img"), "price", price,
                "origin_price", price, "num", 1, "subtotal", price);
        Map<String, Object> order = Json.obj("oid", oid, "event_id", item.get("event_id"), "status", status,
                "event_type", item.get("event_type"), "gmt_create", now, "total_fee", price, "origin_fee", price,
                "point_fee", 0, "shipping_fee", 0, "payment", price, "shipment_id", oid,
                "items", Json.arr(product));
        Store.list("trades").add(Json.obj("tid", tid, "uid", UID, "status", status, "gmt_create", now,
                "gmt_payed", now, "total_fee", price, "origin_fee", price, "point_fee", 0, "shipping_fee", 0,
                "balance_fee", 0, "payment", price, "aid", 0, "remark", "", "bank_id", "alipay",
                "orders", Json.arr(order)));
        return oid;
    }

    /** An order of the shopper's trades (server state). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> order(String oid) {
        for (Map<String, Object> t : trades()) {
            for (Map<String, Object> o : (List<Map<String, Object>>) t.get("orders")) {
                if (oid.equals(Store.str(o.get("oid")))) {
                    return o;
                }
            }
        }
        return null;
    }

    static List<Map<String, Object>> trades() {
        return Store.where("trades", "uid", UID);
    }

    /** Lets app time pass on the main looper while the app's background threads run. */
    static void idle(long millis) {
        AppTime.idle(millis, 5);
    }

    /** The next activity the app starts within millis of app time, or null. */
    static Intent nextStarted(long millis) {
        // the update SDK's prompt that Home opens on its own (a newer version is served) is passed over
        return AppTime.nextStarted(millis, true, CartPath::idle);
    }

    /** Starts the activity an intent names, as the system would. */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    /** The next screen the app opens, started; fails when none comes. */
    static Activity follow(Activity from) throws Exception {
        Intent next = nextStarted(5000);
        if (next == null) {
            throw new AssertionError("nothing opened from " + from.getClass().getSimpleName()
                    + " showing " + texts(from));
        }
        return open(next);
    }

    /**
     * Puts a picture in a photo slot as the shopper does: the slot's 本地图库, a picture picked in the
     * gallery, then OK on the app's check page (the slot then uploads it).
     */
    static void pickPhoto(Activity form, int slotId) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        VisibleTexts.tap(((ViewGroup) form.findViewById(slotId)).getChildAt(0));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = nextStarted(500);
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent checkIntent = nextStarted(500);
        Activity check = open(checkIntent);
        idle(1000);
        if (!check.findViewById(R.id.btn_ok).isEnabled()) {
            throw new AssertionError("the check page did not decode the picture");
        }
        VisibleTexts.tap(check.findViewById(R.id.btn_ok));
        shadowOf(form).receiveResult(checkIntent, Activity.RESULT_OK, shadowOf(check).getResultIntent());
        idle(2000);
    }

    /** The launcher activity, then the screens it opens, until Home. */
    static HomeActivity launchToHome() throws Exception {
        HomeActivity home = Launcher.toHome(CartPath::idle);
        idle(500);
        return home;
    }

    /** Home's cart tab, tapped. */
    static HomeActivity openCartTab() throws Exception {
        HomeActivity home = launchToHome();
        VisibleTexts.tap(home.findViewById(R.id.tab_cart));
        idle(1500);
        return home;
    }

    static List<String> texts(Activity activity) {
        return VisibleTexts.of(activity.getWindow().getDecorView());
    }

    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }
}

package com.valsaro.mizhe.fight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

/**
 * The group-buy, shake and web-page area's way through the app in Robolectric: a fresh API server
 * stand-in, an account the test's own call signs in, and the app's own mizhe:// links resolved
 * through the manifest as the system would.
 */
final class FightPath {

    private FightPath() {
    }

    /** Fresh server state; signs in the account uid (the test's own call). */
    static void signIn(long uid) {
        ApiServer.ensureStarted();
        Store.reset();
        Store.list("accounts").add(Json.obj("uid", uid, "mibei_uid", uid, "user_name", "fight" + uid,
                "nick", "fight" + uid, "tel", "1390000" + uid % 10000));
        String token = Store.newSession(uid);
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_session", token);
        PreferenceUtils.setString(MizheApplication.getApp(), "mizhe_pref_user",
                "{\"uid\":" + uid + ",\"mibei_uid\":" + uid + "}");
    }

    /** Puts another app (QQ, WeChat, Weibo) on the device. */
    static void installApp(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.versionName = "8.0.0";
        // a recent app (WeChat checks its API level by it)
        info.versionCode = 0x27000000;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A Weibo sign-in the Weibo SDK has kept (its token in the app's Weibo preferences). */
    static void signInWeibo() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com_weibo_sdk_android", android.content.Context.MODE_PRIVATE)
                .edit().putString("uid", "5500001").putString("access_token", "weibo-token").commit();
    }

    /** The activity the manifest gives the link to, started with it. */
    static Activity openLink(String link) throws Exception {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** The launcher activity, then the screens it opens (a first run's guide paged to its end and tapped), until Home. */
    static HomeActivity launchToHome() throws Exception {
        return Launcher.toHome(FightPath::idle);
    }

    /** The activity of an intent the app started; a link goes to the activity the manifest gives it. */
    static Activity open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no screen for " + intent);
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(1500);
        return activity;
    }

    /** The next screen the app starts, or null. */
    static Intent nextStarted() {
        idle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets app time pass on the main looper while the app's background threads run. */
    static void idle(long millis) {
        AppTime.idle(millis, 5);
    }

    /**
     * Lets app time pass until the condition holds (the app's requests to the API server stand-in
     * run on real background threads), for at most about ten seconds of real time.
     */
    static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits until text shows under root; true when it does. */
    static boolean showsSoon(final View root, final String text) {
        await(() -> indexOf(texts(root), text) >= 0);
        return indexOf(texts(root), text) >= 0;
    }

    static boolean showsSoon(Activity activity, String text) {
        return showsSoon(activity.getWindow().getDecorView(), text);
    }

    /** The texts shown under root, in layout order. */
    static List<String> texts(View root) {
        return VisibleTexts.of(root);
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static boolean shows(Activity activity, String text) {
        return indexOf(texts(activity), text) >= 0;
    }

    static int indexOf(List<String> texts, String text) {
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The seen view whose text contains text, or fails. */
    static View withText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("\"" + text + "\" not shown in " + texts(root));
        }
        return v;
    }

    private static View find(View view, String text) {
        if (!VisibleTexts.seen(view)) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Opens the shake screen by its link, on a phone with an accelerometer. */
    static Activity openShake() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return openLink("mizhe://shake?mizhe_ads=true");
    }

    /** Shakes the phone on activity and returns the dialog that answers the shake. */
    static Dialog shake(Activity activity) throws InterruptedException {
        final Dialog before = ShadowDialog.getLatestDialog();
        sendShake(activity);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() > 1);
        return ShadowDialog.getLatestDialog();
    }

    /** A still phone, then a jolt 150 ms later: the accelerometer samples of one shake. */
    static void sendShake(Activity activity) throws InterruptedException {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        Thread.sleep(150);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{40f, 40f, 49.8f}).build());
    }
}

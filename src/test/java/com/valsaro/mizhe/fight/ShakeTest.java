package com.valsaro.mizhe.fight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.valsaro.mizhe.module.shake.ShakeActivity;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Job 116: shake for rewards (link shake): a shake sends one request and shows its result. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    private static Dialog shake(Activity activity) throws InterruptedException {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        Thread.sleep(150);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{40f, 40f, 49.8f}).build());
        FightPath.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && FightPath.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() > 1);
        return ShadowDialog.getLatestDialog();
    }

    private static Activity openShake() throws Exception {
        SensorManager sensors = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Activity activity = FightPath.openLink("mizhe://shake?mizhe_ads=true");
        assertTrue(activity instanceof ShakeActivity);
        return activity;
    }

    @Test
    public void aShakeWinsTheDaysFirstReward() throws Exception {
        FightPath.signIn(90009);
        Activity activity = openShake();
        Dialog result = shake(activity);
        assertTrue(result != null && result.isShowing());
        assertTrue(FightPath.texts(result.getWindow().getDecorView()).toString(),
                FightPath.indexOf(FightPath.texts(result.getWindow().getDecorView()), "￥5") >= 0);
    }

    @Test
    public void pastTheDailyLimitTheShakeIsRefused() throws Exception {
        FightPath.signIn(90009);
        long day = System.currentTimeMillis() / 1000L / 86400L;
        for (int i = 0; i < 3; i++) {
            Store.list("shakes").add(Json.obj("uid", 90009, "day", day, "time", 0));
        }
        Dialog result = shake(openShake());
        assertTrue(FightPath.indexOf(FightPath.texts(result.getWindow().getDecorView()), "今天的机会用完了") >= 0);
    }
}

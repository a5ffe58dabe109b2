package com.valsaro.mizhe.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that throttles samples and reports strong changes to its OnShakeListener.
 */
public class ShakeActivity$ShakeListener
  implements SensorEventListener
{
  private Sensor accelerometer;
  private Context context = null;
  private float lastX;
  private float lastY;
  private float lastZ;
  private long lastTime;
  ShakeActivity$ShakeListener$OnShakeListener listener = null;
  private SensorManager sensorManager;

  public ShakeActivity$ShakeListener(Context paramContext)
  {
    this.context = paramContext;
    start();
  }

  public void start()
  {
    // "sensor" is Context.SENSOR_SERVICE, type 1 is Sensor.TYPE_ACCELEROMETER and rate 1 is
    // SENSOR_DELAY_GAME. Without an accelerometer, nothing is registered and no shake fires.
    this.sensorManager = ((SensorManager)this.context.getSystemService("sensor"));
    if (this.sensorManager != null)
      this.accelerometer = this.sensorManager.getDefaultSensor(1);
    if (this.accelerometer != null)
      this.sensorManager.registerListener(this, this.accelerometer, 1);
  }

  public void stop()
  {
    this.sensorManager.unregisterListener(this);
  }

  public void setOnShakeListener(ShakeActivity$ShakeListener$OnShakeListener paramOnShakeListener)
  {
    this.listener = paramOnShakeListener;
  }

  public void onAccuracyChanged(Sensor paramSensor, int paramInt)
  {
  }

  @Override
  public void onSensorChanged(SensorEvent paramSensorEvent)
  {
    long l = System.currentTimeMillis();
    long time=l-lastTime;
    // Samples closer than 100 ms to the last accepted one are skipped. The first sample sees a
    // huge interval, so its score is near 0.
    if (time >= 100)
    {
      lastTime = l;
      float f1 = paramSensorEvent.values[0];
      float f2 = paramSensorEvent.values[1];
      float f3 = paramSensorEvent.values[2];
      float f4 = f1 - lastX;
      float f5 = f2 - lastY;
      float f6 = f3 - lastZ;
      lastX = f1;
      lastY = f2;
      lastZ = f3;
      // The score is the change per millisecond times 10000, so it needs |delta| >= 0.3 * time. At
      // 100 ms that means a change of 30 across the three axes.
      double d = Math.sqrt(f4 * f4 + f5 * f5 + f6 * f6) / time * 10000.0D;
      if (d < 3000.0D)
        return;
      // setOnShakeListener must have been called before the first strong movement.
      listener.onShake();
    }
  }
}

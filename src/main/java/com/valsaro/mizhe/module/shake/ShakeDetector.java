/*
 * Watches the accelerometer and calls its ShakeListener when the change between samples at least
 * 100 ms apart is large enough. register and unregister switch sensor delivery on and off, and the
 * constructor registers at once. triggerShake fires the listener without any motion, as
 * DialogMenuListener does for "shake_again".
 */
package com.valsaro.mizhe.module.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Context context;
	private ShakeListener listener;

	private long lastUpdateTime;
	private float lastX, lastY, lastZ;

	public interface ShakeListener {
		void onShake();
	}

	public ShakeDetector(Context context) {
		this.context = context;
		register();
	}
	
    /* 传感器注册  */
	public final void register() {
		// Each register call fetches the manager again. Without a manager or an accelerometer,
		// nothing is registered.
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}
	
	/* 传感器反注册  */
	public final void unregister() {
		sensorManager.unregisterListener(this);
	}
	
	public final void triggerShake(){
		if(listener!=null){
			listener.onShake();
		}
	}

	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long diffTime = currentTime - lastUpdateTime;
		// Samples less than 100 ms after the last accepted one are dropped. On the first sample
		// lastUpdateTime is 0, so diffTime is the full clock value and the speed comes out near
		// zero, which only seeds lastX, lastY and lastZ.
		if (diffTime < 100) {
			return;
		}

		lastUpdateTime = currentTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Change in acceleration per sample interval, scaled to a speed-like value
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ diffTime * 10000;
		// Example: a combined change of 40 over 120 ms gives 40 / 120 * 10000 ≈ 3333, which fires.
		// The same change over 150 ms gives ≈ 2667, which does not.
		if (speed >= 3000) {
			listener.onShake();
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}

package com.valsaro.mizhe.activity;

/**
 * Called from ShakeListener.onSensorChanged once a sample's movement reaches the shake threshold.
 */
public abstract interface ShakeActivity$ShakeListener$OnShakeListener
{
  public abstract void onShake();
}

/*
 * Receives drag deltas, negated fling velocities, pinch scale steps and pinch end.
 */
package com.valsaro.mizhe.fresco.zoom;

public interface ZoomListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onGestureEnd();
}

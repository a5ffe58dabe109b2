/*
 * Turns raw touch events into zoom gestures for a ZoomListener. Every event first goes to a
 * ScaleGestureDetector, which reports pinch steps through onScale and the end of a pinch through
 * onGestureEnd. Single-pointer logic then follows one active pointer: it reports drag deltas once
 * movement passes the touch slop, and a fling when the finger lifts fast enough. handleTouch must
 * see the whole event stream from ACTION_DOWN onward, because the velocity tracker, the dragging
 * flag and the last position are all set up on DOWN.
 */
package com.valsaro.mizhe.fresco.zoom;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.valsaro.android.nuwa.Hack;

public final class TouchGestureDetector implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector scaleDetector;
    private final ZoomListener listener;
    private final float touchSlop;
    private final float minFlingVelocity;
    /**
     * -1 means no active pointer; handleTouch then looks up pointer ID 0 instead.
     */
    private int activePointerId = -1;
    /**
     * Recomputed on every event from activePointerId. It is -1 when that ID isn't in the event,
     * which makes getEventX and getEventY fall back to the first pointer.
     */
    private int activePointerIndex = 0;
    /**
     * Obtained on each ACTION_DOWN and recycled and nulled on UP or CANCEL, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;
    // 拖动标志位
    private boolean dragging;
    // touch point
    float lastX;
    /**
     * lastX and lastY hold the last reported position of the active pointer; drag deltas are
     * measured from here.
     */
    float lastY;

    public TouchGestureDetector(Context context, ZoomListener listener) {
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.touchSlop = configuration.getScaledTouchSlop();
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor;
        scaleFactor = scaleGestureDetector.getScaleFactor();

        boolean effect = true;
        // Returning false for a NaN or infinite factor leaves the step unconsumed, so
        // ScaleGestureDetector keeps accumulating from the previous baseline instead of resetting
        // it.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            effect = false;
        } else {
            listener.onScale(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        }

        return effect;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Accepting the start is what lets the detector go on to deliver onScale and onScaleEnd.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // This is the only place onGestureEnd fires; drags and flings end without it.
        listener.onGestureEnd();
    }

    public final boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    public final boolean isDragging() {
        return dragging;
    }

    private float getEventX(MotionEvent ev) {
        float x;
        try {
            // If activePointerIndex is out of range this call throws, and the catch falls back to
            // the first pointer's coordinate.
            x = MotionEventCompat.getX(ev, activePointerIndex);
        }
        catch (Exception e) {
            x = ev.getX();
        }
        return x;
    }

    private float getEventY(MotionEvent ev) {
        float y;
        try {
            y = MotionEventCompat.getY(ev, activePointerIndex);
        }
        catch (Exception e) {
            y = ev.getY();
        }
        return y;
    }

    /**
     * 手势分发
     */
    public final boolean handleTouch(MotionEvent event) {
        // 双指手势
        scaleDetector.onTouchEvent(event);

        // 单指手势判断
        float x, y,dx, dy;
        // Events are handled in two passes. This first switch keeps activePointerId current, and
        // only then is activePointerIndex derived, so the second switch reads the right pointer.
        final int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;

            // When the active finger lifts, another finger takes over: index 1 if the lifted one
            // was index 0, else index 0. Example: fingers at indices 0 and 1, index 0 lifts, so
            // index 1 becomes active.
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                if (pointerId == activePointerId) {
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                    // Resetting lastX and lastY to the new finger keeps the next MOVE delta from
                    // jumping by the distance between the two fingers.
                    lastX = MotionEventCompat.getX(event, newPointerIndex);
                    lastY = MotionEventCompat.getY(event, newPointerIndex);
                }
                break;

			default:
				break;
        }

        // After UP or CANCEL the ID is -1, and the index of pointer ID 0 is used instead.
        activePointerIndex =
                MotionEventCompat.findPointerIndex(event, activePointerId != -1 ? activePointerId : 0);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each gesture gets a fresh tracker, seeded with the DOWN event.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }

                lastX = getEventX(event);
                lastY = getEventY(event);

                // dragging stays false until the slop is passed, and this is the only place it is
                // reset.
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                x = getEventX(event);
                y = getEventY(event);

                dx = x - lastX;
                dy = y - lastY;

                // While not dragging, lastX and lastY stay at the down point, so the slop test
                // uses the total distance. Example: with slop 8, a first move of (3,4) gives 5 and
                // no drag; a later move to (6,8) gives 10, so dragging starts and onDrag gets the
                // full (6,8) at once.
                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                // isScaling isn't checked here, so a pinch with moving fingers also produces
                // drags. Movements are fed to the tracker only while dragging.
                if (dragging) {
                	listener.onDrag(dx, dy);

                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // A fling is only considered after a drag has started; a tap or a sub-slop move
                // just recycles the tracker.
                if (dragging && velocityTracker != null) {
                    lastX = getEventX(event);
                    lastY = getEventY(event);

                    // Velocity in pixels per second
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);

                    // The faster axis decides. Example: vX -1200, vY 300 and minimum 50 give 1200
                    // ≥ 50, so onFling(1200, -300) is called with both signs flipped.
                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                    // If the velocity is at least minVelocity, perform a fling
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(-vX, -vY);
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

			default:
				break;
        }

        // The event is always claimed, whatever happened above.
        return true;
    }

}

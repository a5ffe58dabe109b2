/*
 * Adds pinch zoom, drag, fling, double-tap zoom and long-press handling to a DraweeView, keeping a
 * single matrix, suppMatrix, that every gesture post-multiplies. onTouch feeds each event first to
 * TouchGestureDetector, which calls back onScale, onDrag, onFling and onGestureEnd, and then to a
 * GestureDetectorCompat for taps and long presses. After a change, checkMatrixBounds maps the
 * image rect through the matrix, centers or pins it against the view and records which horizontal
 * edge is reached. onDrag uses that edge to decide when the parent may take the touch. Bounds
 * checks, tap hit tests and flings do nothing until setImageSize supplies an image size.
 */
package com.valsaro.mizhe.fresco.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ScrollerCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

/**
 * DraweeView的绑定类，用于实现图片的 缩放、拖拽、单/双/长 点击、缩放或拖拽事件监听 等操作；<br>
 *
 * @see TouchGestureDetector
 * @see ZoomListener
 */
public final class ZoomAttacher implements View.OnTouchListener, ZoomListener {
    // 图片在水平方向上到达的边缘
    private static final int EDGE_NONE = -1;
    /**
     * These are the values of scrollEdge, set by checkMatrixBounds, telling which horizontal image
     * edges touch the view's edges; EDGE_NONE means the image overflows on both sides.
     */
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    /** 绑定的DraweeView */
    private WeakReference<DraweeView<GenericDraweeHierarchy>> viewRef;
    /**
     * Scratch buffer for getMatrixValue, refilled on every read, so a value must be used before
     * the next read.
     */
    private final float[] matrixValues = new float[9];

    // 触摸事件监听器
    private TouchGestureDetector scaleDragDetector;
    private GestureDetectorCompat gestureDetector;
    /**
     * Package-visible so LongPressListener can read it; null means long presses are ignored.
     */
    View.OnLongClickListener longClickListener;

    private ViewTapListener viewTapListener;
    private ZoomTag photoTapListener;
    // Private instance variables
    private final RectF displayRect = new RectF();
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * The most recent fling, kept so a touch-down or onDetach can abort it; null when there is
     * none.
     */
    private FlingRunnable flingRunnable;

    // 图片的原始宽高，-1表示未设置
    private int imageWidth = -1, imageHeight = -1;

    // 缩放范围
    private float minScale = 1f, midScale = 1.75f, maxScale = 3.0f;

    private long animationDuration = 200;

    // 上一次触摸事件前后既没有缩放也没有拖动时为true，
    // 此时拖动图片不允许父视图拦截触摸事件
    private boolean dragging = false;

    // 为true时，图片拖到边缘后允许父视图（ListView、ScrollView、ViewPager等）拦截触摸事件
    private boolean allowParentIntercept = true;

    private int scrollEdge = EDGE_BOTH;

    // Matrix管理
    private final Matrix suppMatrix = new Matrix();

    /**
     * Holds the view weakly so the attacher does not keep it alive, and makes itself the view's
     * touch listener. It wires both gesture detectors, with DoubleTapDetector as the default tap
     * handler.
     */
    public ZoomAttacher(DraweeView<GenericDraweeHierarchy> draweeView) {
        viewRef = new WeakReference<DraweeView<GenericDraweeHierarchy>>(draweeView);
        //图片按FIT_CENTER显示，缩放和平移都在此基础上进行
        draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        draweeView.setOnTouchListener(this);
        scaleDragDetector = new TouchGestureDetector(draweeView.getContext(), this);
        gestureDetector = new GestureDetectorCompat(draweeView.getContext(), new LongPressListener(this));
        //如果开发者没有主动设置双击监听事件，就用自带的实现类
        gestureDetector.setOnDoubleTapListener(new DoubleTapDetector(this));
    }

    /**
     * 设置双击监听，传null时使用自带的双击缩放实现
     */
    public final void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        // Passing null installs a fresh DoubleTapDetector rather than clearing the listener.
        if (null != onDoubleTapListener) {
            gestureDetector.setOnDoubleTapListener(onDoubleTapListener);
        } else {
            gestureDetector.setOnDoubleTapListener(new DoubleTapDetector(this));//如果开发者没有主动设置双击监听事件，就用自带的实现类
        }
    }

    public final DraweeView<GenericDraweeHierarchy> getView() {
        return viewRef.get();
    }

    public final float getMinScale() {
        return minScale;
    }

    public final float getMidScale() {
        return midScale;
    }

    public final float getMaxScale() {
        return maxScale;
    }

    /**
     * 返回当前图像的缩放比例。
     * Returns the current scale value<br>
     * from the Matrix raw values.
     */
    public final float getScale() {
        // This is the length of the matrix's first column, so a rotation does not change the
        // result; an unrotated matrix at 2x gives sqrt(4 + 0) = 2.
        return (float) Math.sqrt((float) Math.pow(getMatrixValue(suppMatrix, Matrix.MSCALE_X), 2) +
                (float) Math.pow(getMatrixValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    /**
     * 以指定的缩放系数、缩放中心进行动画缩放。
     * 缩放系数须在 {@link #getMinScale()} 与 {@link #getMaxScale()} 之间，否则忽略。
     *
     * @param scale - 目标缩放系数
     * @param focalX - 中心缩放点的X坐标
     * @param focalY - 中心缩放点的Y坐标
     */
    public final void zoomTo(float scale, float focalX, float focalY) {
        DraweeView<GenericDraweeHierarchy> imageView = getView();

        if (null != imageView) {
            // Targets outside [minScale, maxScale] are dropped; otherwise the zoom animates from
            // the current scale through the view's message queue.
            if (scale < minScale || scale > maxScale) {
                return;
            }

            imageView.post(new AnimatedZoomRunnable(getScale(), scale, focalX, focalY));
        }
    }

    public final void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    public final ViewTapListener getViewTapListener() {
        return viewTapListener;
    }

    public final ZoomTag getPhotoTapListener() {
        return photoTapListener;
    }

    /**
     * 设置图片的原始宽高，重置Matrix并按新尺寸校正显示区域。
     *
     * @param width - Image width
     * @param height - Image Height
     */
    public final void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;

        // Only a call with both dimensions set to -1 skips this. Otherwise the matrix returns to
        // identity, losing any zoom or pan, and the image is re-centered for the new size.
        if (imageWidth != -1 || imageHeight != -1) {
            suppMatrix.reset();

            // Update display data
            checkMatrixBounds();

            // Refresh ImageView's bounds
            DraweeView<GenericDraweeHierarchy> view = getView();

            if (null != view)
                view.invalidate();
        }
    }

    private int getViewWidth() {
        DraweeView<GenericDraweeHierarchy> view = getView();

        if (null != view)
            return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();

        return 0;
    }

    private int getViewHeight() {
        DraweeView<GenericDraweeHierarchy> view = getView();

        if (null != view)
            return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();

        return 0;
    }

    private float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /**
     * 所有对图片的缩放、平移操作 都基于此Matrix；
     */
    public final Matrix getSuppMatrix() {
        return suppMatrix;
    }

    /**
     * 获取图片当前的显示RECT，Helper method that simply checks the Matrix, and then displays the result
     *
     * @return - RectF containing the current bounds
     */
    public final RectF getDisplayRect() {
        // Not a pure getter: it first corrects the matrix, then returns the shared displayRect
        // object, which the next call overwrites.
        checkMatrixBounds();
        return computeDisplayRect(suppMatrix);
    }

    /**
     * 校正Matrix的边界，能算出显示区域时刷新视图。
     */
    private void updateAndInvalidate() {
        DraweeView<GenericDraweeHierarchy> draweeView = getView();
        // Redraws only when the bounds check ran, which needs the view to exist and an image size
        // to be set.
        if (null != draweeView && checkMatrixBounds()) {
            draweeView.invalidate();
        }
    }

    /**
     * Translates the matrix so the mapped image is centered on any axis where it fits and leaves
     * no gap at an edge where it overflows; returns false, changing nothing, when no display rect
     * exists.
     */
    private boolean checkMatrixBounds() {
        final RectF rect = computeDisplayRect(suppMatrix);
        if (null == rect) {
            return false;
        }

        float deltaX = 0, deltaY = 0;
        final float height = rect.height();
        final float width = rect.width();
        final int viewHeight = getViewHeight();
        if (height <= viewHeight) {//图片高度不超过View时竖直居中
            // Example: with view height 1000, an image of height 600 with top 100 gives deltaY =
            // 200 - 100 = 100, which moves the top to 200.
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {//防止放大、拖动过程中，图片在竖直方向上有空隙
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }

        final int viewWidth = getViewWidth();
        if (width <= viewWidth) {//图片宽度不超过View时水平居中
            deltaX = (viewWidth - width) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;//两侧都已到边缘
        } else if (rect.left > 0) {//防止放大、拖动过程中，图片在水平方向上有空隙
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;//图片左边已到边缘
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }

        // Finally actually translate the matrix
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /**
     * Helper method that maps the supplied Matrix
     * to the current Drawable；
     * 视图已释放或未设置图片尺寸时返回null。
     *
     * @param matrix
     *            - Matrix to map Drawable against
     * @return RectF - rectF Displayed Matrix Rectangle
     */
    private RectF computeDisplayRect(Matrix matrix) {
        final DraweeView<GenericDraweeHierarchy> mDraweeView = getView();

        if (null != mDraweeView) {
            // Fills the rect with the hierarchy's actual image bounds, then maps it through the
            // matrix; the same displayRect field is returned every time.
            if (imageWidth != -1 || imageHeight != -1) {//如果设置了图片的原始大小属性，应用之
                displayRect.set(0, 0, imageWidth, imageHeight);
                mDraweeView.getHierarchy().getActualImageBounds(displayRect);
                matrix.mapRect(displayRect);
                return displayRect;
            }
        }
        return null;
    }

    // Interface Implementation Code
    @Override
    public final void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in stops once the scale reaches maxScale, but a single step can overshoot it
        // (2.9 times 1.2 gives 3.48). Zooming out is not blocked here, and onGestureEnd restores
        // minScale.
        if (getScale() < maxScale || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            updateAndInvalidate();
        }
    }

    @Override
    public final void onGestureEnd() {
        DraweeView<GenericDraweeHierarchy> view = getView();
        // After a gesture only an under-zoom is corrected, by animating back to minScale around
        // the image's current center.
        if (null != view && getScale() < minScale) {
            RectF rect = getDisplayRect();
            if (null != rect) {
                view.post(new AnimatedZoomRunnable(getScale(), minScale, rect.centerX(), rect.centerY()));
            }
        }
    }

    @Override
    public final void onDrag(float dx, float dy) {
        DraweeView<GenericDraweeHierarchy> draweeView = getView();
        if (null == draweeView || scaleDragDetector.isScaling()) {
            return;//正在缩放就不能拖
        }

        // The step translates first and then clamps, so scrollEdge reflects the position after
        // this step when the intercept decision below is made.
        suppMatrix.postTranslate(dx, dy);
        updateAndInvalidate();

        final ViewParent parent = draweeView.getParent();
        if (null != parent) {
            // 限制父类接管touch事件
            if (!allowParentIntercept || scaleDragDetector.isScaling() || dragging) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else {//有必要的时候，要让父类接管touch事件
                // When interception is allowed and dragging is false, the parent may take over in
                // three cases. These are when the image fits horizontally, when it is pinned left
                // and the finger moves right by at least 1 px, or when it is pinned right and the
                // finger moves left.
                if (EDGE_BOTH == scrollEdge || (EDGE_LEFT == scrollEdge && dx >= 1f) || (EDGE_RIGHT == scrollEdge && dx <= -1f)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        }
    }

    @Override
    public final void onFling(float velocityX, float velocityY) {
        DraweeView<GenericDraweeHierarchy> imageView = getView();
        if (null != imageView) {
            flingRunnable = new FlingRunnable(imageView.getContext());
            flingRunnable.fling(getViewWidth(), getViewHeight(), (int) velocityX, (int) velocityY);
            imageView.post(flingRunnable);
        }
    }

    @Override
    public final boolean onTouch(View draweeView, MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = draweeView.getParent();
                if (null != parent)
                    parent.requestDisallowInterceptTouchEvent(true);

                // First, disable the Parent from intercepting the touch
                // event
                // If we're flinging, and the user presses down, cancel
                // fling
                cancelFling();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // Ending the gesture returns to the parent its right to intercept.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                parent = draweeView.getParent();
                if (null != parent) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }

        // Status is sampled before and after handleTouch, so dragging is true only when neither
        // scaling nor dragging was active on either side of this event.
        boolean wasScaling = scaleDragDetector.isScaling();
        boolean wasDragging = scaleDragDetector.isDragging();

        scaleDragDetector.handleTouch(event);

        // Getting sorted out the current scaling/draging status
        final boolean noScalingInProgress = !wasScaling && !scaleDragDetector.isScaling();
        final boolean noDraggingInProgress = !wasDragging && !scaleDragDetector.isDragging();
        dragging = noScalingInProgress && noDraggingInProgress;

        // Tap and long-press detection runs after the scale/drag detector, and returning true
        // keeps every event of the gesture coming to this listener.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void cancelFling() {
        if (null != flingRunnable) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
    }

    protected final void onDetach() {
        cancelFling();
    }

    /**
     * Animates the scale from zoomStart to zoomEnd around a fixed focus, one step per frame, until
     * the interpolated time reaches 1.
     */
    private final class AnimatedZoomRunnable implements Runnable {
        private final float focalX, focalY;
        private final long startTime;
        private final float zoomStart, zoomEnd;

        public AnimatedZoomRunnable(float currentZoom, float mTargetZoom, float focalX, float focalY) {
            this.focalX = focalX;
            this.focalY = focalY;
            startTime = System.currentTimeMillis();
            zoomStart = currentZoom;
            zoomEnd = mTargetZoom;
        }

        @Override
        public final void run() {
            DraweeView<GenericDraweeHierarchy> mDraweeView = getView();
            if (null == mDraweeView) {
                return;
            }

            float t = interpolate();
            float scale = zoomStart + t * (zoomEnd - zoomStart);
            // onScale post-multiplies, so it needs the ratio to the current scale. From 1 to 1.75
            // at t = 0.5 the target is 1.375; with a current scale of 1.2 the step is 1.375 / 1.2
            // ≈ 1.146.
            float deltaScale = scale / getScale();

            onScale(deltaScale, focalX, focalY);

            // We haven't hit our target scale yet, so post ourselves
            // again
            if (t < 1f) {
                // postOnAnimation waits for the next display frame on API 16 and later; older
                // versions use a fixed 16 ms delay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mDraweeView.postOnAnimation(this);
                } else {
                    mDraweeView.postDelayed(this, 16);
                }
            }
        }

        private float interpolate() {
            // Elapsed time divided by animationDuration, capped at 1: 100 ms of 200 gives 0.5
            // before easing.
            float t = 1f * (System.currentTimeMillis() - startTime) / animationDuration;
            t = Math.min(1f, t);
            t = interpolator.getInterpolation(t);
            return t;
        }
    }

    /**
     * Drives a fling with a ScrollerCompat in scroll coordinates, where x grows as the image moves
     * left, and applies each frame's change as a matrix translation.
     */
    private final class FlingRunnable implements Runnable {
        private final ScrollerCompat scroller;
        private int lastX;
        private int lastY;

        public FlingRunnable(Context context) {
            scroller = ScrollerCompat.create(context);
        }

        public final void cancel() {
            scroller.abortAnimation();
        }

        public final void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            final RectF rect = getDisplayRect();
            if (null == rect)
                return;

            // The scroll position is the negated rect offset. For example, left -200, width 2000
            // and view 1000 give startX 200 and a range of 0 to 1000, while an axis whose image
            // fits gets min = max = start and cannot move.
            final int startX = Math.round(-rect.left);
            final int minX, maxX, minY, maxY;

            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }

            final int startY = Math.round(-rect.top);
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            } else {
                minY = maxY = startY;
            }

            lastX = startX;
            lastY = startY;

            // If we actually can move, fling the scroller
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public final void run() {
            if (scroller.isFinished()) {
                return; // remaining post that should not be handled
            }

            DraweeView<GenericDraweeHierarchy> imageView = getView();

            if (null != imageView && scroller.computeScrollOffset()) {

                final int newX = scroller.getCurrX();
                final int newY = scroller.getCurrY();
                // Scroll offsets grow as the image moves left or up, so the matrix moves by the
                // negated change, kept within the range that fling computed.
                suppMatrix.postTranslate(lastX - newX, lastY - newY);
                imageView.invalidate();

                lastX = newX;
                lastY = newY;

                // Reposts itself each frame while the scroller runs; cancel makes isFinished true,
                // so a pending post exits.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.postOnAnimation(this);
                } else {
                    imageView.postDelayed(this, 16);
                }
            }
        }
    }
}

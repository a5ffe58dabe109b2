/*
 * Shows a bitmap that can be dragged with one finger and pinch-scaled with two, with a white
 * square outline drawn over it. onTouchEvent only records the gesture (mode, drag delta, focus
 * point, scale) and calls invalidate(). onDraw then applies it to the matrix and stores the new
 * top-left corner and scaled size, so the next draw consumes each touch step. setBitmap returns to
 * the centered mode, which fits the image to the view.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;

public class ZoomImageView extends View {

	/**
	 * -1 means no drag position is recorded yet. The next one-finger move takes its own position
	 * as the start, so its first delta is 0.
	 */
	private float lastTouchX = -1f;
	private float lastTouchY = -1f;

	private static final int MODE_CENTER = 1; // 直接显示图片并居中
	private static final int MODE_ZOOM_OUT = 3; // 手指两指捏缩小
	private static final int MODE_ZOOM_IN = 2; // 手指两指捏放大
	private static final int MODE_DRAG = 4; // 拖动图片

	private Bitmap bitmap; // 要显示的图片
	private int mode = MODE_CENTER;

	private int viewWidth, viewHeight; // 当前ZoomImageView宽度和高度
	private float focusX, focusY; // 手指两指捏放时所在中心点位置
	private float scaledWidth, scaledHeight; // 手势缩放后图片宽度和高度
	private float translateX, translateY; // 图片左上角坐标
	private float dragX, dragY; // 手指拖动相对位移距离
	private float scale, scaleRatio, baseScale; // scale为缩放比例，scaleRatio为相对缩放比例，baseScale为初始缩放比例
	private double lastSpan; // 上次两指之间的距离

	private Paint paint = new Paint();
	private Matrix matrix = new Matrix();

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#ffffff"));
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 将要显示的图片传入
	 * 
	 * @param bitmap
	 *            要显示的图片
	 */
	public final void setBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
		// MODE_CENTER makes the next draw recompute the fitted scale and centered offset for the
		// new bitmap.
		mode = MODE_CENTER;
		translateX = translateY = 0;
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The size is stored only when the layout bounds change; before the first layout both
		// values are 0.
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastTouchX = -1;
			lastTouchY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// With one finger, the delta from the last point goes into dragX and dragY for onDraw.
			// For example, moving from (100,200) to (110,195) gives dragX 10 and dragY -5.
			if (event.getPointerCount() == 1) {
				float touchX = event.getX();
				float touchY = event.getY();
				if (lastTouchX == -1 && lastTouchY == -1) {
					lastTouchX = touchX;
					lastTouchY = touchY;
				}
				mode = MODE_DRAG;
				dragX = touchX - lastTouchX;
				dragY = touchY - lastTouchY;
				invalidate();
				lastTouchX = touchX;
				lastTouchY = touchY;
			} else if (event.getPointerCount() == 2) {
				float pointX_0 = event.getX(0);
				float pointY_0 = event.getY(0);
				float pointX_1 = event.getX(1);
				float pointY_1 = event.getY(1);
				focusX = (pointX_0 + pointX_1) / 2;
				focusY = (pointY_0 + pointY_1) / 2;
				double span = getSpan(event);
				// A growing span means zoom in; an equal or shrinking span means zoom out.
				if (span > lastSpan) {
					mode = MODE_ZOOM_IN;
				} else {
					mode = MODE_ZOOM_OUT;
				}
				// A step is taken only while the scale is inside baseScale/4 to baseScale*4, and
				// the result is clamped to that range. For example, baseScale 0.5 and scale 1.8
				// with span 300 over lastSpan 250 gives ratio 1.2 and 2.16, clamped to 2.0.
				if ((mode == MODE_ZOOM_IN && scale < baseScale * 4)
						|| (mode == MODE_ZOOM_OUT && scale > baseScale / 4)) {
					scaleRatio = (float) (span / lastSpan);
					scale = scale * scaleRatio;
					if (scale > baseScale * 4) {
						scale = baseScale * 4;
					} else if (scale < baseScale / 4) {
						scale = baseScale / 4;
					}
					invalidate();
					// lastSpan advances only when a step is taken, so at a limit the next ratio is
					// measured from the last accepted span.
					lastSpan = span;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				// When the second finger lands, its count is already 2, so the starting span is
				// taken here and the first pinch move is measured against it.
				lastSpan = getSpan(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifting pointer is still counted, so 2 means one finger remains. Clearing the
			// drag start keeps that finger from jumping by the gap between the fingers.
			if (event.getPointerCount() == 2) {
				lastTouchX = -1;
				lastTouchY = -1;
			}
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no bitmap, the centered branch runs and only the outline is drawn.
		switch (bitmap == null ? MODE_CENTER : mode) {
		case MODE_CENTER:
			if (bitmap != null) {
				matrix.reset();
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// 判断若图片长或宽大于手机屏幕，则缩小图片尺寸以适应屏幕
				if (w > viewWidth || h > viewHeight) {
					// Compares aspect ratios by cross-multiplying; when the image is relatively
					// wider, the width sets the fit. For example, 2000x1000 in a 1000x1500 view
					// gives ratio 0.5, a drawn size of 1000x500 and dy 500.
					if (w * 1.0f * viewHeight > h * 1.0f * viewWidth) {
						float ratio = viewWidth / (w * 1.0f);
						matrix.postScale(ratio, ratio);
						float dy = (viewHeight - h * ratio) / 2;
						matrix.postTranslate(0, dy);
						translateY = dy;
						baseScale = scale = ratio;
					} else {
						float ratio = viewHeight / (h * 1.0f);
						matrix.postScale(ratio, ratio);
						float dx = (viewWidth - w * ratio) / 2;
						matrix.postTranslate(dx, 0);
						translateX = dx;
						baseScale = scale = ratio;
					}
					// baseScale is the fit scale that the pinch limits are measured from.
					scaledWidth = w * baseScale;
					scaledHeight = h * baseScale;
				} else {
					// 将图片移动至手机屏幕中居中位置
					float dx = (viewWidth - bitmap.getWidth()) / 2.0f;
					float dy = (viewHeight - bitmap.getHeight()) / 2.0f;
					matrix.postTranslate(dx, dy);
					translateX = dx;
					translateY = dy;
					baseScale = scale = 1;
					scaledWidth = w;
					scaledHeight = h;
				}
				canvas.drawBitmap(bitmap, matrix, null);
			}
			// The outline is a square 40 dp in from each side and centered vertically; its height
			// equals its width, viewWidth minus 80 dp.
			canvas.drawRect(new RectF(MizheUtils.dpToPx(40f), viewHeight / 2
					- ((viewWidth - MizheUtils.dpToPx(80f)) / 2), viewWidth
					- MizheUtils.dpToPx(40f), viewHeight / 2
					+ ((viewWidth - MizheUtils.dpToPx(80f)) / 2)), paint);
			break;
		case MODE_ZOOM_IN:
		case MODE_ZOOM_OUT:
			matrix.reset();
			matrix.postScale(scale, scale);
			// These locals hold the size at the new scale, while the checks below use
			// this.scaledWidth and this.scaledHeight from the previous draw.
			float scaledWidth = bitmap.getWidth() * scale;
			float scaledHeight = bitmap.getHeight() * scale;
			float dx = 0, dy = 0;
			// 如果宽度小于屏幕宽度，则禁止左右移动
			if (this.scaledWidth < viewWidth) {
				dx = (viewWidth - scaledWidth) / 2;
			} else {
				// Keeps the focus point fixed on screen: new left = old left * ratio + focus * (1
				// - ratio). For example, left -100, focus 300 and ratio 1.5 give -300, which is
				// then kept inside the view's edges.
				dx = translateX * scaleRatio + focusX * (1 - scaleRatio);
				// 禁止左移
				if (dx > 0) {
					dx = 0;
				} else if (viewWidth - dx > scaledWidth) {
					// 禁止右移
					dx = viewWidth - scaledWidth;
				}
			}
			// 如果高度小于屏幕高度，则禁止上下移动
			if (this.scaledHeight < viewHeight) {
				dy = (viewHeight - scaledHeight) / 2;
			} else {
				float temp_dy = translateY * scaleRatio + focusY
						* (1 - scaleRatio);
				// 禁止下移
				if (temp_dy > 0) {
					dy = 0;
				} else if (viewHeight - temp_dy > scaledHeight) {
					// 禁止上移
					dy = viewHeight - scaledHeight;
				} else {
					dy = temp_dy;
				}
			}
			matrix.postTranslate(dx, dy);
			translateX = dx;
			translateY = dy;
			// The ratio returns to 1 so a redraw without a new pinch step does not scale the
			// offset again.
			scaleRatio = 1;
			this.scaledWidth = scaledWidth;
			this.scaledHeight = scaledHeight;
			canvas.drawBitmap(bitmap, matrix, null);
			canvas.drawRect(new RectF(MizheUtils.dpToPx(40f), viewHeight / 2
					- ((viewWidth - MizheUtils.dpToPx(80f)) / 2), viewWidth
					- MizheUtils.dpToPx(40f), viewHeight / 2
					+ ((viewWidth - MizheUtils.dpToPx(80f)) / 2)), paint);
			break;
		case MODE_DRAG:
			matrix.reset();
			// The drag adds the stored delta to the top-left corner with no edge clamping in this
			// branch. dragX and dragY are then zeroed so a redraw without a new move does not
			// shift the image again.
			float width = translateX + dragX;
			float height = translateY + dragY;
			matrix.postScale(scale, scale);
			LogUtils.debug("dev_y", "translateX" + width + "  translateY"
					+ height);
			matrix.postTranslate(width, height);
			translateX = width;
			translateY = height;
			dragX = 0;
			dragY = 0;
			canvas.drawBitmap(bitmap, matrix, null);
			canvas.drawRect(new RectF(MizheUtils.dpToPx(40f), viewHeight / 2
					- ((viewWidth - MizheUtils.dpToPx(80f)) / 2), viewWidth
					- MizheUtils.dpToPx(40f), viewHeight / 2
					+ ((viewWidth - MizheUtils.dpToPx(80f)) / 2)), paint);
			break;
		default:
			break;
		}
	}

	/**
	 * 计算两指之间的距离
	 * 
	 * @param event
	 * @return 两指之间的距离
	 */
	private static double getSpan(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. The
		// event must hold at least two pointers.
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt((x * x + y * y));
	}

}

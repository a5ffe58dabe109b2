/*
 * Image view that skips drawables whose bitmap is gone. Before drawing, it clears a BitmapDrawable
 * whose bitmap is null or recycled, then runs the normal drawing and swallows any RuntimeException
 * it throws. When needBorder is set, it strokes a light grey rectangle around the canvas clip
 * bounds.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.valsaro.mizhe.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CustomImageView extends LockableImageView {

	private final int borderFlag=0;
	private boolean needBorder;
	private float strokeWidth;
	private Context appContext;

	private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	public CustomImageView(Context context) {
		super(context);
		this.strokeWidth = 0;
		initContext(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The border settings exist only through XML: the one-argument constructor leaves
		// needBorder false and strokeWidth 0.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
		needBorder = ta.getBoolean(R.styleable.CustomImageView_need_border, false);
		// The default width of 1 is in pixels, because getDimension returns pixels.
		strokeWidth = ta.getDimension(R.styleable.CustomImageView_stroke_width, 1);
		ta.recycle();

		initContext(context);
	}

	private void initContext(Context context) {
		appContext = context.getApplicationContext();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		// Canvas throws when asked to draw a recycled bitmap. Clearing the drawable first makes
		// the super call below draw nothing instead.
		if(d != null && d instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) d;
			if(bd.getBitmap() == null || bd.getBitmap().isRecycled()) {
				// Bitmap 不可用，不进行绘制
				setImageDrawable(null);
			}
		}


		// 忽略绘制时的运行时异常
		try {
			super.onDraw(canvas);
		} catch (RuntimeException e) {
		}

		// The rectangle follows the clip bounds, and a STROKE paint is centred on the edge, so
		// part of the stroke falls outside the clipped area.
		if(needBorder){
			Rect clip = canvas.getClipBounds();
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#F0F0F0"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			canvas.drawRect(clip, paint);
		}
	}
}

/*
 * An image view built on CustomDraweeView that can draw a thin light-gray rectangle around its
 * drawn area. Two XML attributes switch the border on and set its stroke width. Each draw first
 * clears a bitmap drawable whose bitmap is missing or recycled, then lets the parent draw, then
 * strokes the border over the clip bounds.
 */
package com.valsaro.mizhe.views;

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

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BorderedImageView extends CustomDraweeView {

  	/**
  	 * Read from the first styleable attribute. It stays false when the view is built in code, so
  	 * the one-argument constructor never draws a border.
  	 */
  	private boolean drawBorder;
  	private Context appContext;
  	private final int padding = 0;
	private HashMap<String,SoftReference<Bitmap>> bitmapCache = new HashMap<String,SoftReference<Bitmap>>();
	/**
	 * Stroke width in pixels. getDimension converts the attribute's unit to pixels, and the XML
	 * constructor defaults it to 1.
	 */
	private float borderWidth2 = 0;
	
	public BorderedImageView(Context context) {
		super(context);
		initContext(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

  	public BorderedImageView(Context context, AttributeSet attrs) {
  		super(context, attrs);
  		
  		// Indices 0 and 1 are positions in the R.styleable.CustomImageView array, so they must
  		// match where the border flag and the width sit in it.
  		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
  		
  		this.drawBorder = a.getBoolean(0, false);
  		borderWidth2 = a.getDimension(1, 1.0f);
  		
  		a.recycle();
  		
  		initContext(context);
  		if (Boolean.FALSE) {
  			System.out.println(Hack.class);
  		}
	}
  	
  	private void initContext(Context context){
  		appContext = context.getApplicationContext();
  	}
  	
  	@Override
  	protected void onDraw(Canvas canvas) {
  		Drawable drawable = getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;		
			// The drawable is removed before drawing, because drawing a recycled bitmap makes
			// Canvas throw.
			if (bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled()) {
				setImageDrawable(null);
			}
		}
		// A RuntimeException from the parent's drawing is swallowed, so the border below is still
		// drawn and the frame does not crash.
		try{
			super.onDraw(canvas);
		} catch (RuntimeException e) {
			//ignore
		}        
        
        //draw border
        if(drawBorder){
            // A stroke is centred on the rectangle's edge, and the rectangle is the clip bounds,
            // so with width 4 only the inner 2 pixels show.
            Rect rect = canvas.getClipBounds();
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#F0F0F0"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth2);
            canvas.drawRect(rect, paint);
        }
	}
  	
}

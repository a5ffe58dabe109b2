/*
 * Draws an image span centred vertically on the text line instead of resting it on the baseline.
 */
package com.valsaro.mizhe.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.valsaro.android.nuwa.Hack;

public final class CenteredImageSpan extends ImageSpan { 
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	public CenteredImageSpan(Drawable b) { 
		super(b); 
	} 

	@Override
	public final void draw(Canvas canvas, CharSequence text,
			int start, int end, float x, int top, int y,
			int bottom, Paint paint) { 
		Drawable b = getDrawable(); 
		// Save and restore keep the translation from affecting any later drawing on the canvas.
		canvas.save(); 
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Centre of the text is the midpoint of baseline + ascent and baseline + descent. With y =
		// 40, ascent -30 and descent 8 that is 29; a drawable with bounds bottom 20 is moved to 19
		// and spans 19 to 39.
		int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2); 
		canvas.translate(x, transY); 
		b.draw(canvas); 
		canvas.restore(); 
	} 

}

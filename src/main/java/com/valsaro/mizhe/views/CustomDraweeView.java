/*
 * Draws an image through DraweeImageView and can stroke a rectangular border over it. Only the
 * two-argument constructor reads the border settings: show flag and width from the CustomImageView
 * attributes and colour from the CustomDraweeView attributes. The other constructors leave
 * showBorder false. setBorder2 is separate: it sets the border of the hierarchy's rounding params,
 * if there are any.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

public class CustomDraweeView extends DraweeImageView {
    private boolean showBorder;
    private float borderWidth = 0.0f;
    private int borderColor = Color.parseColor("#F0F0F0");

    public CustomDraweeView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomDraweeView(Context context, GenericDraweeHierarchy h) {
        super(context, h);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView);
        showBorder = typedArray.getBoolean(0, false);
        // With the attribute absent, the width is 1 px.
        borderWidth = typedArray.getDimension(1, 1.0f);
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomDraweeView);
        borderColor = typedArray.getColor(0, borderColor);
        typedArray.recycle();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A draw failure in super is swallowed, so the border below is still drawn.
            super.onDraw(canvas);
        }catch (RuntimeException ex){
            // 绘制异常直接忽略
        }

        if (showBorder) {
            Rect boundsRect = canvas.getClipBounds();
            // Insetting each side by 1 px keeps the stroke, which is centred on the rect edge,
            // inside the clip.
            boundsRect.bottom -= 1;
            boundsRect.right -= 1;
            boundsRect.left += 1;
            boundsRect.top += 1;

            // A new Paint is built on every draw with the border colour and width.
            Paint myPaint = new Paint();
            myPaint.setColor(borderColor);
            myPaint.setStyle(Paint.Style.STROKE);
            myPaint.setStrokeWidth(borderWidth);
            canvas.drawRect(boundsRect, myPaint);
        }
   }

    /**
     * 设置当前圆形图片的边框颜色和宽度。
     *
     * @param borderColor 边框颜色。
     * @param borderWidth 边框宽度。
     *
     */
    public final void setBorder2(int borderColor, float borderWidth) {
        // Does nothing unless the hierarchy has rounding params; this border is independent of the
        // showBorder rectangle.
        if (getHierarchy() != null && getHierarchy().getRoundingParams() != null) {
            getHierarchy().setRoundingParams(getHierarchy().getRoundingParams().
                    setBorder(borderColor, borderWidth));
            // Redraws so that the new rounding border shows.
            invalidate();
        }
    }
}

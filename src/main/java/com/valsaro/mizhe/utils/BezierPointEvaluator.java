/*
 * Evaluator for nineoldandroids animations that moves a PointF along a cubic Bezier curve from the
 * start value to the end value. Both control points are computed from the two endpoints on every
 * call, so callers supply only the start and end points.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.graphics.PointF;

import com.valsaro.android.nuwa.Hack;
import com.nineoldandroids.animation.TypeEvaluator;

public final class BezierPointEvaluator implements TypeEvaluator
{
    private Context context;

    public BezierPointEvaluator(Context context)
    {
        super();
        this.context = context;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    // Cubic Bezier between the two points, with control points derived from them
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue)
    {
        PointF startPoint = (PointF)startValue;
        PointF endPoint = (PointF)endValue;
        float oneMinusFraction = 1.0F - fraction;
        PointF result = new PointF();
        AppUtils.getScreenHeight();
        AppUtils.getScreenWidth();
        PointF fp1 = new PointF();
        PointF fp2 = new PointF();
        // First control point: two thirds of the way from start to end in x, and pushed one third
        // of the vertical span away from the end in y. For example, start (0,300) and end (300,0)
        // give (200,400).
        fp1.set(startPoint.x - 2.0F * (startPoint.x - endPoint.x) / 3.0F, startPoint.y - (endPoint.y - startPoint.y) / 3.0F);
        // Second control point keeps the end's x and moves its y one third of the span back toward
        // the start; the same points give (300,100).
        fp2.set(endPoint.x, endPoint.y - (endPoint.y - startPoint.y) / 3.0F);
        // Bernstein form (1-t)^3·P0 + 3(1-t)^2·t·P1 + 3(1-t)·t^2·P2 + t^3·P3. Fraction 0 returns
        // the start x and fraction 1 returns the end x.
        result.x = oneMinusFraction * oneMinusFraction * oneMinusFraction * startPoint.x + 3.0F * oneMinusFraction * oneMinusFraction * fraction * fp1.x + 3.0F * oneMinusFraction * fraction * fraction * fp2.x + fraction * fraction * fraction * endPoint.x;
        // y uses the same four weights as x; the terms are summed in y4.
        float y1 = oneMinusFraction * oneMinusFraction * oneMinusFraction * startPoint.y;
        float y2 = fp1.y * (3.0F * oneMinusFraction * oneMinusFraction * fraction);
        float y3 = 3.0F * oneMinusFraction * fraction * fraction * fp2.y;
        float y4 = y1 + y2 + y3 + fraction * fraction * fraction * endPoint.y;
        result.y = y4;
        return result;
    }
}

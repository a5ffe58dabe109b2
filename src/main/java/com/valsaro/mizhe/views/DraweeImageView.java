/*
 * Subclass of Fresco's SimpleDraweeView that adds no behaviour; every constructor forwards its
 * arguments unchanged to the matching superclass constructor.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsaro.android.nuwa.Hack;

public class DraweeImageView extends SimpleDraweeView{
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	public DraweeImageView(Context context) {
		super(context);
	}

	public DraweeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraweeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public DraweeImageView(Context context, AttributeSet attrs, int defStyle, int styleRes) {
		super(context, attrs, defStyle, styleRes);
	}

	/**
	 * Construct a new SimpleDraweeView and set hierarchy.
	 */
	public DraweeImageView(Context context, GenericDraweeHierarchy hierarchy) {
		// Takes the given hierarchy directly instead of building one from XML attributes.
		super(context, hierarchy);
	}

}

/*
 * Click handler for one picture tab: it moves the strip's pager to the stored position, with
 * smooth scrolling.
 */
package com.valsaro.mizhe.views;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class PictureTabClickListener implements View.OnClickListener {
	
	final PagerSlidingPictureTabStrip tabStrip;
	final int position;
	
	PictureTabClickListener(PagerSlidingPictureTabStrip tabStrip, int position) {
		this.tabStrip = tabStrip;
		this.position = position;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		tabStrip.pager.setCurrentItem(position,true); 
	}
}

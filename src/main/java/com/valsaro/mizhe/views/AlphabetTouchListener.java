/*
 * Turns touches on an alphabet sidebar into list jumps. The touch y is mapped to a letter slot,
 * the indexer looks up that letter's first position, and if one exists the list scrolls there
 * while a popup shows the letter. Each hit cancels and reposts the hide task, so the popup stays
 * up while the finger keeps moving.
 */
package com.valsaro.mizhe.views;

import android.view.MotionEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;

final class AlphabetTouchListener implements View.OnTouchListener{
	final AlphabetListView list;
	final String[] letters;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	AlphabetTouchListener(AlphabetListView list, String[] letters){
		super();
		this.list = list;
		this.letters = letters;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			AlphabetListView.showSidebar(list, true);

			// Slot height uses integer division. With a 260 px sidebar and 26 letters the slot is
			// 10 px, so y = 37 gives index 3.
			final int l = (int) (event.getY() / (list.sidebar
					.getHeight() / letters.length));
			// A finger can move above or below the sidebar, so the index is clamped to
			// 0..length-1.
			int res = l;
			if (l >= letters.length)
				res = letters.length - 1;
			else if (l < 0) {
				res = 0;
			}
			LogUtils.debug("alphabet", "alphabet[l] :"
					+ letters[res] + " l ：" + res);
			final int position = list.indexer
					.positionOf(letters[res]);

			// -1 means no entry for that letter; the list and popup are left as they are.
			if (position != -1) {
				list.popupText.setText(letters[res]);
				list.popupText.setVisibility(View.VISIBLE);
				list.uiHandler.removeCallbacks(list.hideTask);
				list.uiHandler.postDelayed(list.hideTask, list.hideDelay);
				
				list.listView.setSelection(position);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			AlphabetListView.scheduleHideSidebar(list, true);
			break;
		}
		case MotionEvent.ACTION_MOVE: {

			// Half a slot is added before dividing, which rounds to the nearest slot: y = 37 gives
			// (37 + 5) / 10 = 4.2, so index 4, where a down event gives 3.
			final int l = (int) ((event.getY() + list.sidebar
					.getHeight()
					/ letters.length / 2) / (list.sidebar
					.getHeight() / letters.length));
			int res = l;
			if (l >= letters.length)
				res = letters.length - 1;
			else if (l < 0) {
				res = 0;
			}
			LogUtils.debug("alphabet", "alphabet[l] :"
					+ letters[res] + " l ：" + res);
			final int position = list.indexer
					.positionOf(letters[res]);

			if (position != -1) {
				list.popupText.setText(letters[res]);
				list.popupText.setVisibility(View.VISIBLE);
				list.uiHandler.removeCallbacks(list.hideTask);
				list.uiHandler.postDelayed(list.hideTask, list.hideDelay);
				
				list.listView.setSelection(position);
			}
			break;
		}

		}
		// Every event is consumed so the sidebar keeps receiving MOVE and UP events.
		return true;
	}

}

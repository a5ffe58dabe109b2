/*
 * Listener shared by every button of a RadioGroupManager: when one button becomes checked it
 * unchecks all the others in the manager's list, then passes the event to the manager's outside
 * listener.
 */
package com.valsaro.mizhe.utils;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.valsaro.android.nuwa.Hack;

final class RadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RadioGroupManager group;
	
	RadioGroupCheckListener(RadioGroupManager group) {
		this.group = group;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The setChecked(false) calls below call this listener again with isChecked false; this
		// check makes those calls do nothing, and the outside listener only ever hears about
		// checks.
		if (isChecked) {
			for (RadioButton button : group.buttons) {
				if (button != buttonView) {
					button.setChecked(false);
				}
			}

			CompoundButton.OnCheckedChangeListener listener = group.checkedListener;
			if (listener != null) {
				listener.onCheckedChanged(buttonView, isChecked);
			}
		}
		
	}
}

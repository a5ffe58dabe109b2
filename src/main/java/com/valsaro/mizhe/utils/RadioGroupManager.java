/*
 * Makes RadioButtons act as one exclusive group without a common RadioGroup parent: addButton puts
 * the shared listener on each button, and that listener uses this object's button list and outside
 * listener.
 */
package com.valsaro.mizhe.utils;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;
import java.util.List;

public final class RadioGroupManager {
	List<RadioButton> buttons = new ArrayList<RadioButton>();
	/**
	 * One listener object serves all buttons and reads the buttons list, so it sees buttons added
	 * later.
	 */
	private CompoundButton.OnCheckedChangeListener internalListener = new RadioGroupCheckListener(this);
	CompoundButton.OnCheckedChangeListener checkedListener;

	public RadioGroupManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public final void addButton(RadioButton button) {
		// Replaces any listener the button already had; to hear about changes, callers use
		// setOnCheckedChangeListener on this manager instead.
		button.setOnCheckedChangeListener(internalListener);
		buttons.add(button);
	}

	public final void clear() {
		// Buttons removed from the list still carry the shared listener, so checking one later
		// still reaches the outside listener but unchecks nothing.
		buttons.clear();
	}
	
	public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
		checkedListener = l;
	}
}

/*
 * TextWatcher installed inside CustomAutoCompleteTextView. It passes each of the three callbacks
 * on to externalWatcher when one is set, and, while clearButtonEnabled is true, shows the clear
 * button only when the field holds text.
 */
package com.valsaro.mizhe.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valsaro.android.nuwa.Hack;

final class SearchTextWatcher implements TextWatcher{
	final CustomAutoCompleteTextView view;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	SearchTextWatcher(CustomAutoCompleteTextView view){
		super();
		this.view = view;
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if (view.externalWatcher != null)
            view.externalWatcher.beforeTextChanged(s, start, count, after);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The outer watcher is told first, before the clear button changes.
		if (view.externalWatcher != null)
            view.externalWatcher.onTextChanged(s, start, before, count);

        if (view.clearButtonEnabled)
        {
            // isEmpty treats null and zero-length text the same, so clearing the field hides the
            // button.
            if (TextUtils.isEmpty(s))
                view.setClearButtonVisible(false);
            else
            	view.setClearButtonVisible(true);
        }
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (view.externalWatcher != null)
            view.externalWatcher.afterTextChanged(s);
	}

}

/*
 * Runs SearchPagerFragment.performSearch when the keyboard's search action fires and reports the
 * action handled. Any other action returns false, so the text view's default handling applies.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchPagerFragment owner;
	
	SearchEditorActionListener(SearchPagerFragment fragment) {
		owner = fragment;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
        	case EditorInfo.IME_ACTION_SEARCH:
        		owner.performSearch();
        		return true;
		}
		return false;
	}
}

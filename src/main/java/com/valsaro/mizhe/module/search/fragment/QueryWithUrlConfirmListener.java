/*
 * Handles the positive button of the text-plus-link dialog. If the ignore box is ticked, it stores
 * the "ignore_query_with_url" preference so FanliPagerFragment skips the dialog next time. It then
 * sets the fragment's title keyword and searches the stripped query.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class QueryWithUrlConfirmListener implements DialogInterface.OnClickListener {
	final FanliPagerFragment owner;
	final CheckBox ignoreCheck;
	final String query;
	
	QueryWithUrlConfirmListener(FanliPagerFragment fragment, CheckBox ignoreCheck, String query) {
		owner = fragment;
		this.ignoreCheck = ignoreCheck;
		this.query = query;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (ignoreCheck.isChecked()) {
			PreferenceUtils.putBoolean(owner.getActivity(), "ignore_query_with_url", true);
		}
		owner.keyWord = query;
		owner.openSearchPage(query);
	}
}

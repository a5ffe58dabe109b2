/*
 * Checked exception that carries an Intent, given at construction and returned unchanged by
 * getIntent.
 */
package com.valsaro.mizhe.exception;

import android.content.Intent;

public class RebateLoginWarnException extends Exception {

	private Intent intent;

	public RebateLoginWarnException(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}

}

/*
 * No-op callback passed to the wildcard registration; both outcomes are ignored.
 */
package com.valsaro.mizhe.push;

import com.tencent.android.tpush.XGIOperateCallback;

final class XingeTagCallback implements XGIOperateCallback {

	@Override
	public final void onSuccess(Object o, int i) {

	}

	@Override
	public final void onFail(Object o, int i, String s) {

	}
}

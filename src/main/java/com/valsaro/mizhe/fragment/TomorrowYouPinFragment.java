/*
 * A TomorrowTuanFragment whose request builder also sets the subject to "youpin", so tomorrow's
 * items are fetched for that subject.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.net.request.GetTuanTomorrowItemsRequest;

public class TomorrowYouPinFragment extends TomorrowTuanFragment{

	public TomorrowYouPinFragment() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected GetTuanTomorrowItemsRequest buildRequst(
			GetTuanTomorrowItemsRequest request, String cat, int page,
			int pageSize, RequestListener<TuanItems> listener) {
		// The request object passed in is filled through the chained setters and then returned.
		request.setCat(cat).setPage(page).setPageSize(pageSize)
				.setSubject("youpin").setRequestListener(listener);
		return request;
	}

}

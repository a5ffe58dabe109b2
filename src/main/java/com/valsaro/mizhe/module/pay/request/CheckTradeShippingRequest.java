/*
 * API request whose reply is parsed as CheckShippingData; it sets no API method or request type
 * itself.
 */
package com.valsaro.mizhe.module.pay.request;

import com.valsaro.mizhe.model.net.request.MiBeiApiRequest;
import com.valsaro.mizhe.module.pay.model.CheckShippingData;

public class CheckTradeShippingRequest extends MiBeiApiRequest<CheckShippingData> {

}

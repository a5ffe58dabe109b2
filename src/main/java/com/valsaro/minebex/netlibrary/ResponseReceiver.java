/*
 * Callback pair for the outcome of a request: either a response with its decoded body string, or
 * an error.
 */
package com.valsaro.minebex.netlibrary;

import com.squareup.okhttp.Response;

public interface ResponseReceiver {

    public void deliverResponse(Response httpResponse, String body);

    public void deliverError(Exception error);
}

/*
 * An IOException whose message is meant to be shown to the user; NetClient creates one for each
 * failed HTTP status, and ResponseDelivery wraps an out-of-memory error in one.
 */
package com.valsaro.minebex.netlibrary;

import java.io.IOException;

public class ErrorTipException extends IOException {

    public ErrorTipException() {
        super();
    }

    public ErrorTipException(String detailMessage) {
        super(detailMessage);
    }

    public ErrorTipException(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorTipException(Throwable cause) {
        super(cause);
    }
}

/*
 * Requests badge data by method name alone, with no parameters, typed as Badge.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.Badge;

public class GetBadgeRequest extends MiBeiApiRequest<Badge> {
    public GetBadgeRequest() {
        setApiMethod("minebex.push.badge.get");
    }
}

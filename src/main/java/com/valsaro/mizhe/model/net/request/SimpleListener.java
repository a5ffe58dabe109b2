/*
 * Gives request listeners default callbacks so subclasses only need the success path: completion
 * does nothing, and any error goes to ExceptionHelper.handleException.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.utils.ExceptionHelper;

public abstract class SimpleListener<T> implements RequestListener<T> {

    public SimpleListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception e) {
        ExceptionHelper.handleException(e);
    }

}

package com.valsaro.android.neptune.api;

/**
 * The result of a service call: the deserialized answer, or the failure. The first argument is
 * the call's tag.
 */
public interface ApiCallBack<T> {
    void onSuccess(Object tag, T response);

    void onFailure(Object tag, ApiException e);
}

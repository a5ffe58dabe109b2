package com.valsaro.android.neptune.api;

/**
 * Marks an interface whose methods ApiNeptune turns into requests (see ApiNeptune.getApi).
 */
public interface ApiNeptuneService {
}

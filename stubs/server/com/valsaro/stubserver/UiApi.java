/*
 * Part of the API server stand-in (stubs/server): the gateway methods and REST paths of one area of
 * the app. Registered by one line in ApiServer's AREAS block; see ApiServer's top comment.
 */
package com.valsaro.stubserver;

final class UiApi {
    private UiApi() {
    }

    static void register(ApiServer s) {
    }
}

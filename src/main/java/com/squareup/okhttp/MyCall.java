package com.squareup.okhttp;

/**
 * The app's own Call, so NetClient can start one for a client and request (Call's constructor is
 * protected).
 */
public class MyCall extends Call {

    public MyCall(OkHttpClient client, Request request) {
        super(client, request);
    }
}

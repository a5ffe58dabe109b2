/*
 * Stand-in for the Weibo SDK's request base (com.sina.weibo.sdk.api.share.BaseRequest).
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}

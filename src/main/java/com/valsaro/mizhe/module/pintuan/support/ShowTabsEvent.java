/*
 * An empty marker class with no fields, so its type is the whole message.
 */
package com.valsaro.mizhe.module.pintuan.support;

public final class ShowTabsEvent {
}

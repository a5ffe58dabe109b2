package com.valsaro.mizhe.event;

/**
 * The user info changed (e.g. after a VIP upgrade).
 */
public class UserInfoUpdateEvent {
}

package com.valsaro.mizhe.data;

/**
 * The order badge was loaded, or is to be drawn again from the one held: Mine redraws its order badges.
 */
public class OrderBadgeEvent {
}

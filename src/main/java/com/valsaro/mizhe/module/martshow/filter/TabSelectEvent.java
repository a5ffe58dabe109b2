/*
 * EventBus message, posted when a sort option is chosen, that carries the view pager's current
 * position.
 */
package com.valsaro.mizhe.module.martshow.filter;

public final class TabSelectEvent {

	public int position;

	public TabSelectEvent(){}

}

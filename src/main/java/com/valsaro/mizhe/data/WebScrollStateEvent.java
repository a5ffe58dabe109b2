package com.valsaro.mizhe.data;

/**
 * The product web view of the activity (hash code) reached the top or left it.
 */
public class WebScrollStateEvent {
    public boolean atTop;
    public int hashCode;

    public WebScrollStateEvent(boolean atTop, int hashCode) {
        this.atTop = atTop;
        this.hashCode = hashCode;
    }
}

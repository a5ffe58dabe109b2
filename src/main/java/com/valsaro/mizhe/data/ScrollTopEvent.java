package com.valsaro.mizhe.data;

/**
 * Asks the views of the activity whose hash code is given to scroll to the top.
 */
public class ScrollTopEvent {
    public int hashCode;

    public ScrollTopEvent(int hashCode) {
        this.hashCode = hashCode;
    }
}

package com.valsaro.mizhe.event;

import com.valsaro.mizhe.manager.AdsPosition;

/**
 * The ads of one position were loaded; updated tells whether they changed.
 */
public class AdsChangedEvent {
    public AdsPosition position;
    public boolean updated;
}

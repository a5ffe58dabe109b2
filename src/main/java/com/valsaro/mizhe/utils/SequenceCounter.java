/*
 * Process-wide counter shared through getInstance: it starts at 1, callers read it with getCount,
 * raise it by one with increment and put it back to 1 with reset.
 */
package com.valsaro.mizhe.utils;

import com.valsaro.android.nuwa.Hack;

public final class SequenceCounter {
	/**
	 * Starts at 1, not 0, and reset restores that same starting value.
	 */
	private int count = 1;

	private static SequenceCounter instance;
	
	public SequenceCounter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static SequenceCounter getInstance() {
        if(instance == null) {
            instance = new SequenceCounter();
        }
        return instance;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final void increment() {
		count++;
	}
	
	public final void reset() {
		count = 1;
	}
}

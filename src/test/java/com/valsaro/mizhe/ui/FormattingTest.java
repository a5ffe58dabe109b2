/*
 * Pins the number parsing and money formatting helpers to fixed inputs and outputs; both are
 * static and need no Android runtime, so the class runs as plain JUnit.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertEquals;

import com.valsaro.mizhe.utils.MoneyFormatter;
import com.valsaro.mizhe.utils.NumberParser;

import org.junit.Test;

/**
 * Numbers read from server fields and links fall back to the caller's default; amounts show at
 * most two decimals without trailing zeros.
 */
public class FormattingTest {

    @Test
    public void numbersFromTextFallBackToTheDefault() {
        assertEquals(12, NumberParser.parseInt(" 12 ", 0));
        assertEquals(-1, NumberParser.parseInt(null, -1));
        // Trailing text fails the whole parse and gives the default 7, not the leading 12.
        assertEquals(7, NumberParser.parseInt("12abc", 7));
        assertEquals(0, NumberParser.parseIntOrDefault("", 0));
        assertEquals(1450000000000L, NumberParser.parseLong("1450000000000"));
        // Without a default argument, a failed long parse gives 0.
        assertEquals(0L, NumberParser.parseLong("x"));
        assertEquals(9.9f, NumberParser.parseFloat("9.9"), 0.0001f);
        // A comma as decimal separator fails the parse, which falls back to 0.
        assertEquals(0f, NumberParser.parseFloat("9,9"), 0.0001f);
    }

    @Test
    public void moneyShowsAtMostTwoDecimals() {
        assertEquals("12.5", MoneyFormatter.format(12.5f));
        assertEquals("3", MoneyFormatter.format(3.0));
        // 0.085 rounds up to 0.09, and 99.999 rounds to 100.00 before its trailing zeros are
        // dropped.
        assertEquals("0.09", MoneyFormatter.format(0.085));
        assertEquals("100", MoneyFormatter.format(99.999));
        assertEquals("0", MoneyFormatter.format(0.001));
    }
}

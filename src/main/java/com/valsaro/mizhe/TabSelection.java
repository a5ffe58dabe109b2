package com.valsaro.mizhe;

/** The tab a {@link TabManager} has selected. */
interface TabSelection {
}

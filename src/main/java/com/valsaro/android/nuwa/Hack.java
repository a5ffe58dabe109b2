package com.valsaro.android.nuwa;

/**
 * Marker class of the nuwa hot-fix scheme: every class names it in its constructor so that
 * the class is not pre-verified and a patch dex can replace it. It does nothing at run time.
 */
public class Hack {
}

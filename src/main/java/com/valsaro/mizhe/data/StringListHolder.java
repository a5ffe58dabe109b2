package com.valsaro.mizhe.data;

import java.util.ArrayList;

/**
 * Carries the paths of the images deleted.
 */
public class StringListHolder {
    public ArrayList<String> items;
}

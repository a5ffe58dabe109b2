package com.valsaro.mizhe.data;

import com.valsaro.mizhe.model.CommonData;

/**
 * Carries a favourite add (position 1) or delete (position 2) answer.
 */
public class CommonDataHolder {
    public CommonData commonData;
    public int position;
}

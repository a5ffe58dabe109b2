package com.valsaro.mizhe.adapter;

public interface NvzhuangChooseGvAdapter$OnNvzhuangCateListener {

    /**
     * Receives the chosen cid.
     */
    public void onCateChoose(int cid);
}

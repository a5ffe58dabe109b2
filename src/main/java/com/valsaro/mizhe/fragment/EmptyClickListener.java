/*
 * Retry handler for the empty view: it hides that view, shows the progress bar and reloads page 1
 * through getBrandDatas.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final BrandTuanFragment fragment;
    
    EmptyClickListener(BrandTuanFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.mEmptyView.setVisibility(View.GONE);
        fragment.mProgressBar.setVisibility(View.VISIBLE);
        fragment.getBrandDatas();
    }
}

package com.valsaro.mizhe.adapter;

import android.view.View;

/**
 * A tap on a category cell of NvzhuangChooseGvAdapter: hands the cell's position to the adapter's
 * listener, read at click time; with none set, the tap is ignored.
 */
final class CateClickListener implements View.OnClickListener {
    final NvzhuangChooseGvAdapter adapter;
    final int position;

    CateClickListener(NvzhuangChooseGvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCateChoose(position);
        }
    }
}

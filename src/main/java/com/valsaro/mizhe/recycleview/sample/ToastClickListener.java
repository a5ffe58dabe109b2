/*
 * Click handler attached to the empty view's button when the first page returns no shows. A tap
 * shows a short toast with fixed text.
 */
package com.valsaro.mizhe.recycleview.sample;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

final class ToastClickListener implements View.OnClickListener {

    final MartShowListener holder;

    ToastClickListener(MartShowListener holder) {
        this.holder = holder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast("heheh", Toast.LENGTH_SHORT);
    }
}

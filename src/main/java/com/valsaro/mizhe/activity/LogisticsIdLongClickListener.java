/*
 * Long-press handler in ShipmentActivity that copies the text of the tv_logistics_id view to the
 * clipboard under the clipboard_label string and confirms with a toast.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class LogisticsIdLongClickListener implements View.OnLongClickListener {

    final ShipmentActivity activity;

    LogisticsIdLongClickListener(ShipmentActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The view is looked up at press time, so the text the activity last set is what gets
        // copied.
        TextView logisticsId = (TextView) activity.findViewById(R.id.tv_logistics_id);
        MizheUtils.copyToClipboard(activity, logisticsId.getText().toString(),
                activity.getString(R.string.clipboard_label));
        ToastUtils.showToast(R.string.clipboard_success);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}

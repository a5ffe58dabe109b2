/*
 * A tap shows a LoadingDialog stored on the adapter and queues a GetMallOrderCoinAwardRequest for
 * the order through the hosting BaseActivity. This object receives the request's callbacks. On
 * success it updates the order and refreshes the adapter, and both success and error show a toast.
 * onComplete dismisses the dialog.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MallOrder;
import com.valsaro.mizhe.model.net.request.GetMallOrderCoinAwardRequest;
import com.valsaro.mizhe.views.LoadingDialog;

/**
 * The row's "collect coins" button: asks the server for the order's coin award; once given, the
 * row shows the coins instead of the button.
 */
final class MallOrderButtonClickListener implements View.OnClickListener, RequestListener<CommonData> {
    final MallOrdersAdapter adapter;
    final int position;
    final MallOrder order;

    MallOrderButtonClickListener(MallOrdersAdapter adapter, int position, MallOrder order) {
        this.adapter = adapter;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The dialog is kept on the adapter so that onComplete can reach it later and dismiss it.
        adapter.loadingDialog = new LoadingDialog(adapter.context);
        adapter.loadingDialog.show();
        GetMallOrderCoinAwardRequest request = new GetMallOrderCoinAwardRequest();
        request.setOrderId(order.oid);
        // adapter.context must be a BaseActivity, or the cast on the next line throws
        // ClassCastException.
        request.setRequestListener(this);
        ((BaseActivity) adapter.context).addRequestToQueue(request);
    }

    @Override
    public void onSuccess(CommonData result) {
        if (result.success) {
            // Clearing coinAward lets the next bind show the coins instead of the button, and
            // notifyDataSetChanged triggers that rebind.
            order.coinAward = false;
            // When data is "20", coin becomes 20. Non-numeric data leaves coin unchanged, but
            // coinAward is still cleared and the list still refreshes.
            try {
                order.coin = Integer.parseInt(result.data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }
        // The server's message is shown whether success is true or false.
        Toast.makeText(adapter.context, result.message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(adapter.context, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        adapter.loadingDialog.dismiss();
    }
}

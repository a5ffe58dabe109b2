/*
 * Shows a non-cancelable payment-status dialog with a progress title and one confirm button. state
 * records which message is up: showWaiting and showTimeout reuse the same AlertDialog, change its
 * message and progress bar, and show it only when hidden. Confirming while waiting just closes it.
 * After timeout or done it opens HomeActivity at tab 3 with the trade id.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.mizhe.R;

public class PayResultWaitingDialog
{
	public static final int DONE = 3;
	public static final int TIMEOUT = 2;
	public static final int WAITING = 1;

	final PayActivity activity;

	private TextView titleText;
	private ProgressBar progressBar;
	AlertDialog dialog;

	/**
	 * Read by handleConfirm; any value other than the three constants does nothing.
	 */
	int state = WAITING;

	/**
	 * 等待中点击确定关闭对话框，超时或完成后跳转到订单页
	 */
	void handleConfirm(DialogInterface dialogInterface)
	{
		switch (state)
		{
		case WAITING:
			dialogInterface.dismiss();
			break;
		case TIMEOUT:
		case DONE:
		{
			Intent intent = new Intent(activity, HomeActivity.class);
			intent.putExtra("from_pay", true);
			intent.putExtra("tab", 3);
			intent.putExtra("tid", activity.tradeInfo.tradeId);
			activity.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	public PayResultWaitingDialog(PayActivity activity)
	{
		this.activity = activity;
		LayoutInflater inflater = LayoutInflater.from(activity);
		ViewGroup titleContainer = (ViewGroup) inflater.inflate(R.layout.contact_dlg_title_layout,
				null);
		titleText = (TextView) titleContainer.findViewById(android.R.id.title);
		progressBar = (ProgressBar) titleContainer.findViewById(R.id.contact_dlg_progress_bar);
		titleText.setText("支付状态");

		// Built once here; WaitingConfirmListener gets this wrapper and the activity.
		dialog = new AlertDialog.Builder(activity).setCustomTitle(titleContainer).setCancelable(false)
				.setMessage("正在确认付款结果，请稍候...").setPositiveButton("确定", new WaitingConfirmListener(this, activity))
				.create();
	}

	public void showWaiting()
	{
		state = WAITING;
		progressBar.setVisibility(View.VISIBLE);
		dialog.setMessage("正在确认付款结果，请稍候...");
		if (!dialog.isShowing())
		{
			dialog.show();
		}
	}

	public void showTimeout()
	{
		state = TIMEOUT;
		progressBar.setVisibility(View.GONE);
		dialog.setMessage("确认超时了，如果你已完成付款，可能是支付宝未及时返回付款结果，请稍后返回我的米折查看订单状态");

		if (!dialog.isShowing())
		{
			dialog.show();
		}
	}

}

package com.valsaro.mizhe.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.valsaro.mizhe.views.LoadingDialog;

/**
 * Shows a non-cancelable loading dialog, does no background work, then dismisses it and shows a
 * short toast. The dialog lives in the activity field and is created once, then reused.
 */
public class SettingActivity$ClearCacheTask extends AsyncTask<Object, Object, Object>
{
  final SettingActivity activity;

  public SettingActivity$ClearCacheTask(SettingActivity paramSettingActivity)
  {
    this.activity = paramSettingActivity;
  }

  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    return null;
  }

  protected void onPostExecute(Object paramObject)
  {
    if (this.activity.loadingDialog != null)
      this.activity.loadingDialog.dismiss();
    Toast.makeText(this.activity, 2131230865, 0).show();
  }

  protected void onPreExecute()
  {
    super.onPreExecute();
    if (this.activity.loadingDialog == null)
      this.activity.loadingDialog = new LoadingDialog(this.activity, 2131492945, 2131230882);
    this.activity.loadingDialog.setCancelable(false);
    this.activity.loadingDialog.show();
  }
}

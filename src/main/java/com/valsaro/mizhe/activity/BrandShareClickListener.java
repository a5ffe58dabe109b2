/*
 * Opens the share dialog for a brand page, but only once the page's logo has been set.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

final class BrandShareClickListener
  implements View.OnClickListener
{
  final MiBeiBrandActivity activity;

  BrandShareClickListener(MiBeiBrandActivity paramMiBeiBrandActivity)
  {
    this.activity = paramMiBeiBrandActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    // A null or empty mLogo is treated as the brand data not having arrived yet, so a short toast
    // is shown instead of sharing; once set, showShareDialog gets the activity and null.
    if (TextUtils.isEmpty(this.activity.mLogo))
      ToastUtils.showToast("专场正在加载中...", Toast.LENGTH_SHORT);
    else
      this.activity.showShareDialog(this.activity, null);
  }
}
